/*
 * Runs the main screen: a pager of four fragments driven by four bottom tab labels, plus a title
 * bar and a status-bar spacer whose look depends on the selected tab. onCreate binds views,
 * applies the language and tab labels, then calls initListener, initView, initData, the
 * notification prompt and a network check, in that order. Tab clicks and page changes both go
 * through setSelected, which keeps the tab highlight and header look in step. Two metadata fetches
 * fill the local coin database and record success in shared preferences, so later launches skip
 * them once they have succeeded.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.receiver.ScreenBroadcastReceiver;
import com.daldera.hotwallet.UpdateChecker;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.ui.adapter.ViewPagerAdapter;
import com.daldera.hotwallet.ui.fragment.HomeWalletFragment;
import com.daldera.hotwallet.ui.fragment.MarketFragment;
import com.daldera.hotwallet.ui.fragment.NewsFragment;
import com.daldera.hotwallet.ui.fragment.UserFragment;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.utils.BarUtils;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.FixedSpeedScroller;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.NotificationUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.view.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    /**
     * Set to the newest instance in onCreate and never reset by the code here, so static access
     * sees whichever MainActivity was created last.
     */
    public static MainActivity mainActivity;

    @Bind(R.id.viewpager)
    NoScrollViewPager mViewpager;

    /**
     * setSelected takes these 1-based tab ids, while pager positions are 0-based. onPageSelected
     * and onClick map position 0 to PAGE_HOME, 1 to PAGE_MARKET, and so on.
     */
    public static final int PAGE_HOME = 1;
    public static final int PAGE_MARKET = 2;
    public static final int PAGE_NEWS = 3;
    public static final int PAGE_USER = 4;

    @Bind(R.id.tv_home)
    TextView mTvHome;
    @Bind(R.id.tv_market)
    TextView mTvMarket;
    @Bind(R.id.tv_news)
    TextView mTvNews;
    @Bind(R.id.tv_user)
    TextView mTvUser;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_img_lay)
    RelativeLayout mRightLay;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    @Bind(R.id.topView)
    LinearLayout topView;

    HomeWalletFragment mHomeWalletFragment;
    MarketFragment mMarketFragment;
    NewsFragment mNewsFragment;
    UserFragment mUserFragment;

    // 滑动的ViewPager
    private ArrayList<Fragment> mListFrags;
    ViewPagerAdapter mPagerAdapter;

    //扫描钱包地址
    private static final int REQUEST_ADDRESS_SCAN = 1;


    /**
     * True for two seconds after a first back press, during which a second press exits the app. A
     * Timer thread sets it back to false.
     */
    private Boolean isExit = false;

    /**
     * Created once in initData and released in onDestroy.
     */
    private UpdateChecker updateChecker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        ScreenBroadcastReceiver.register();
        setContentView(R.layout.activity_main);
        mContext = this;
        mainActivity = this;
        // Must run before anything below, because the language branch and every init method use
        // the bound fields.
        ButterKnife.bind(this);

        //日本地区开关
        if (FengShenVersionUtils.getJapanTag()){
            mTvNews.setVisibility(View.GONE);
            FengShenVersionUtils.setJapanLanguage(mainActivity);
        }else {
            mTvNews.setVisibility(View.VISIBLE);
            LanguageUtil.setLanguage(this);
        }
        setTabText();

        // Order matters: initView builds the fragments and adapter before initData attaches the
        // page listener, applies home styling and swaps the pager's scroller.
        initListener();
        initView();
        initData();
        initNotification();
        startEOS();
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateChecker != null) {
            updateChecker.release();
        }
        ScreenBroadcastReceiver.unregister();
    }

    private void initView() {

        // topView is a spacer exactly as tall as the status bar, so on tabs that show it, the
        // content below is not drawn under the translucent bar.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        linearParams.height = BarUtils.getStatusBarHeight();
        topView.setLayoutParams(linearParams);

        setTitl(getResources().getString(R.string.text_wallet));

        // The order of the adds fixes pager positions (home 0, market 1, news 2, user 3). onClick
        // and onPageSelected hardcode these positions, so reordering here means changing both.
        mListFrags = new ArrayList<Fragment>();
        mHomeWalletFragment = new HomeWalletFragment();
        mListFrags.add(mHomeWalletFragment);

        mMarketFragment = new MarketFragment();
        mListFrags.add(mMarketFragment);
        mNewsFragment = new NewsFragment();
        mListFrags.add(mNewsFragment);
        mUserFragment = new UserFragment();
        mListFrags.add(mUserFragment);
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                mListFrags);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setCurrentItem(0);
        // The scan button starts hidden. Its click handler is attached in initData.
        mRightLay.setVisibility(View.GONE);
    }

    private void initListener() {
        mTvHome.setOnClickListener(this);
        mTvMarket.setOnClickListener(this);
        mTvNews.setOnClickListener(this);
        mTvUser.setOnClickListener(this);
    }

    private void initData() {
        // Applies home styling directly, because setCurrentItem(0) in initView ran before this
        // page listener existed.
        setSelected(1);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int index) {
                // Positions 1 to 3 hide rl_title, and setSelected(PAGE_HOME) hides it for position
                // 0. No code here makes it visible again, so once hidden it stays hidden on every
                // tab.
                switch (index) {
                    case 0:
                        setSelected(PAGE_HOME);
                        refreshFav();
                        break;
                    case 1:
                        setSelected(PAGE_MARKET);
                        rl_title.setVisibility(View.GONE);
                        break;
                    case 2:
                        rl_title.setVisibility(View.GONE);
                        setSelected(PAGE_NEWS);
                        break;
                    case 3:
                        rl_title.setVisibility(View.GONE);
                        setSelected(PAGE_USER);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With exactly four pages, a limit of 4 keeps all four fragments attached, so switching
        // tabs does not recreate them.
        mViewpager.setOffscreenPageLimit(4);
        setViewPagerScrollSpeed();

        mRightLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR scanner for a result under REQUEST_ADDRESS_SCAN (1), with scantype
                // 0 and scan_notice 1. onActivityResult in this class only passes results on to
                // the superclass.
                Intent i = new Intent(MainActivity.this, ScanQrActivity.class);
                i.putExtra("scantype", 0);
                i.putExtra("scan_notice", 1);
                startActivityForResult(i, REQUEST_ADDRESS_SCAN);
            }
        });

        // The null check keeps one checker per activity instance, and checkUpdate starts as soon
        // as the checker exists.
        if (updateChecker == null) {
            updateChecker = new UpdateChecker(MainActivity.this, false);
            updateChecker.checkUpdate();
        }

        // Each metadata fetch runs on every launch until it succeeds once. Its handler saves the
        // preference flag only on a 200 response, so a failure leaves the flag false and the fetch
        // repeats next launch.
        if (!SpfHelper.getBoolean(mContext, "get_coinmessagenet_sucess")) {
            getCoinMessageNet();
        }

        if (!SpfHelper.getBoolean(mContext, "get_token_sucess")) {
            getEthToken();
        }
    }

    private void setViewPagerScrollSpeed() {
        try {
            Field mScroller;
            // Swaps ViewPager's private mScroller for a FixedSpeedScroller through reflection. If
            // the field is missing or inaccessible, the catches leave the default scroller in
            // place and paging still works at normal speed.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewpager.getContext());
            mScroller.set(mViewpager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public void onClick(View v) {

        // Each tab click highlights its tab, sets the title, moves the pager and logs an analytics
        // event. Moving to a different page also fires onPageSelected, which calls setSelected
        // again with the same id and so reaches the same state.
        switch (v.getId()) {
            case R.id.tv_home:
                setSelected(PAGE_HOME);
                refreshFav();
                setTitl(getResources().getString(R.string.text_home));
                mViewpager.setCurrentItem(0);
                MobclickAgent.onEvent(mContext, "wallet_activity");
                break;
            case R.id.tv_market:
                setSelected(PAGE_MARKET);
                setTitl(getResources().getString(R.string.text_main_quation));
                mViewpager.setCurrentItem(1);
                MobclickAgent.onEvent(mContext, "market_activity");
                break;
            case R.id.tv_news:
                setSelected(PAGE_NEWS);
                setTitl(getResources().getString(R.string.text_news));
                mViewpager.setCurrentItem(2);
                MobclickAgent.onEvent(mContext, "information_activity");
                break;
            case R.id.tv_user:
                setSelected(PAGE_USER);
                mViewpager.setCurrentItem(3);
                setTitl(getResources().getString(R.string.text_user));
                MobclickAgent.onEvent(mContext, "more_activity");
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back press, so the activity never finishes through the default path. Exit
        // happens only through exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: a press at 0 s shows the toast and starts a 2000 ms timer. A press at 1.5 s finds
     * isExit true and calls AppExit. A press at 2.5 s finds it reset and shows the toast again.
     * Each first press creates a new Timer.
     */
    private void exitBy2Click() {
        Timer tExit;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(mContext, getResources().getString(R.string.text_exit_application), Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);
        } else {
            AppManager.getAppManager().AppExit(mContext, true);
        }
    }

    /**
     * index is a PAGE_* id, not a pager position. One tab gets the selected state, and an id
     * outside 1 to 4 clears all four.
     */
    private void setSelected(int index) {
        mTvHome.setSelected(index == PAGE_HOME);
        mTvMarket.setSelected(index == PAGE_MARKET);
        mTvNews.setSelected(index == PAGE_NEWS);
        mTvUser.setSelected(index == PAGE_USER);
        // Home (id 1) hides the spacer and title bar and lets content draw under the status bar
        // through the layout-fullscreen flags. Other tabs show a white spacer and dark title text
        // and pass 17 to setStatusBarTextColor. The else branch does not undo the flags or the
        // fitsSystemWindows change, so they persist once home has been shown.
        if (index == 1) {
            rl_title.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
            getRootView().setFitsSystemWindows(false);
            topView.setBackgroundColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            topView.setBackgroundColor(getResources().getColor(R.color.white));
            topView.setVisibility(View.VISIBLE);
            rl_title.setBackgroundColor(getResources().getColor(R.color.white));
            mTitle.setTextColor(getResources().getColor(R.color.color_text_main));
            setStatusBarTextColor(17);
        }
    }

    private void setTabText() {
        // Labels are literal strings chosen by a numeric language code, not string resources.
        // Cases 3 and 6 set the same labels, and any code outside 1 to 6 falls back to the same
        // labels as case 2.
        switch (LanguageUtil.getAppLanguage()) {
            case 1:
                mTvHome.setText("钱包");
                mTvMarket.setText("行情");
                mTvNews.setText("资讯");
                mTvUser.setText("更多");
                break;
            case 2:
                mTvHome.setText("Wallet");
                mTvMarket.setText("Market");
                mTvNews.setText("News");
                mTvUser.setText("Account");
                break;
            case 3:
                mTvHome.setText("ウォレット");
                mTvMarket.setText("市況");
                mTvNews.setText("ニュース");
                mTvUser.setText("もっと見る");
                break;
            case 4:
                mTvHome.setText("錢包");
                mTvMarket.setText("行情");
                mTvNews.setText("資訊");
                mTvUser.setText("更多");
                break;
            case 5:
                mTvHome.setText("월렛");
                mTvMarket.setText("시세");
                mTvNews.setText("정보");
                mTvUser.setText("더 많이");
                break;
            case 6:
                mTvHome.setText("ウォレット");
                mTvMarket.setText("市況");
                mTvNews.setText("ニュース");
                mTvUser.setText("もっと見る");
                break;
            default:
                mTvHome.setText("Wallet");
                mTvMarket.setText("Market");
                mTvNews.setText("News");
                mTvUser.setText("Account");
                break;
        }
    }

    private void setTitl(String string) {
        mTitle.setText(string);
    }

    private void refreshFav() {
    }


    /**
     * Runs only when notifications are disabled for the app. The dialog's confirm button opens the
     * notification settings and cancel does nothing. The prompt returns on every creation while
     * notifications stay off.
     */
    private void initNotification(){

        if (!NotificationUtils.isNotificationEnabled(mContext)){
            DialogHelper.nomalRemind(mContext, getResources().getString(R.string.notice),
                    getResources().getString(R.string.text_permission_hint_content), false, false, new DialogHelper.onNomalClickListener() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSure() {
                            NotificationUtils.startSetting(mContext);
                        }
                    });
        }
    }

    /**
     * Only refreshes coins already stored locally. Each entry's symbol, or "0" when absent, is
     * looked up as COIN_TYPE_COIN, and entries with no local match are skipped, not inserted. Only
     * fields present in the entry overwrite stored values.
     */
    private void getCoinMessageNet() {
        HttpClient.getWithParams("https://www.wallet.example/tokenmanager/data/symbol/listAll", null, new JsonResponseHandler(
                new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onSuccess(String tag, String response) {
                        List<CoinMessageModel> mcoinModellist = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The response needs an integer code of 200 and an array under "data".
                            // A JSONException anywhere, including a missing code, stops before
                            // updateInTx, so no record changes and the flag stays unset.
                            if (!TextUtils.isEmpty(response) && ((Integer) jsonObject.getInt("code") == 200)) {
                                JSONArray object = jsonObject.getJSONArray("data");
                                for (int i = 0; i < object.length(); i++) {
                                    CoinMessageModel tempModel = new CoinMessageModel();
                                    JSONObject obj = object.getJSONObject(i);
                                    String symbol = "0";

                                    if (obj.has("symbol")) {
                                        symbol = obj.getString("symbol");
                                    }
                                    tempModel = DaoHelper.getCoinMsgManager().queryCoinMsg(symbol, CoinTypeRegistry.COIN_TYPE_COIN);
                                    if (tempModel == null) {
                                        continue;
                                    }
                                    if (obj.has("blockUrl")) {
                                        tempModel.setBlockUrl(obj.getString("blockUrl"));
                                    }
                                    if (obj.has("issueDate")) {
                                        tempModel.setIssueDate(obj.getString("issueDate"));
                                    }
                                    if (obj.has("name")) {
                                        tempModel.setCoinName(obj.getString("name"));
                                    }
                                    if (obj.has("secondname")) {
                                        tempModel.setSecondName(obj.getString("secondname"));
                                    }
                                    if (obj.has("totalsupply")) {
                                        tempModel.setTotalSupply(obj.getString("totalsupply"));
                                    }
                                    if (obj.has("websiteUrl")) {
                                        tempModel.setWebsite(obj.getString("websiteUrl"));
                                    }
                                    if (obj.has("whiteBook")) {
                                        tempModel.setWhiteBook(obj.getString("whiteBook"));
                                    }
                                    if (obj.has("abs")) {
                                        tempModel.setAbsractCn(obj.getString("abs"));
                                    }
                                    if (obj.has("absEn")) {
                                        tempModel.setAbstractEn(obj.getString("absEn"));
                                    }
                                    mcoinModellist.add(tempModel);
                                }
                                // All matched records are written in one transaction. The flag
                                // saved next stops later launches from fetching again.
                                DaoHelper.getCoinMsgManager().getCoinMsgDao().updateInTx(mcoinModellist);
                                SpfHelper.saveBoolean(mContext, "get_coinmessagenet_sucess", true);
                            }
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailure(String message) {

                        // Failures are only logged. The flag stays false, so the next launch
                        // retries.
                        AppLog.e(message);
                    }
                }));
    }

    /**
     * Unlike getCoinMessageNet, builds new token records from the "body" array and inserts each
     * one through insertDalderaForContract as it is parsed. Entries stored before a parse error
     * remain even though the flag is not saved.
     */
    private void getEthToken() {
        HttpClient.getWithParams("https://www.wallet.example/app/token/listAll", null, new JsonResponseHandler(
                new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onSuccess(String tag, String response) {
                        List<CoinMessageModel> mcoinModellist = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (!StringUtil.isEmpty(response) && (jsonObject.getString("code").equals("200"))) {
                                JSONArray object = jsonObject.getJSONArray("body");
                                for (int i = 0; i < object.length(); i++) {
                                    JSONObject obj = object.getJSONObject(i);
                                    CoinMessageModel tempModel = new CoinMessageModel();
                                    if (obj.has("symbol")) {
                                        // Symbols are stored upper-cased, and the contract address
                                        // is passed through StringUtil.exChange before it is
                                        // stored.
                                        tempModel.setCoinSymbol(StringUtil.toUpper(obj.getString("symbol")));
                                    }
                                    if (obj.has("decimals")) {
                                        tempModel.setDecimal(Integer.parseInt(obj.getString("decimals")));
                                    }
                                    if (obj.has("secondname")) {
                                        tempModel.setSecondName(obj.getString("secondname"));
                                    }
                                    if (obj.has("enname")) {
                                        tempModel.setCoinName(obj.getString("enname"));
                                    }
                                    if (obj.has("totalsupply")) {
                                        tempModel.setTotalSupply(obj.getString("totalsupply"));
                                    }
                                    if (obj.has("status")) {
                                        int tempStatus;
                                        // Only the string "1" stores support as 1; any other
                                        // status stores 0. A missing status leaves the model's
                                        // default unchanged.
                                        if (obj.getString("status").equals("1")) {
                                            tempStatus = 1;
                                        } else {
                                            tempStatus = 0;
                                        }
                                        tempModel.setSupport(tempStatus);
                                    }
                                    if (obj.has("imageurl")) {
                                        tempModel.setTokenLogo(obj.getString("imageurl"));
                                    }
                                    if (obj.has("contractaddress")) {
                                        tempModel.setContract(StringUtil.exChange(obj.getString("contractaddress")));
                                    }
                                    if (obj.has("updateTime")) {
                                        tempModel.setUpdateTime(obj.getString("updateTime"));
                                    }
                                    // Every token gets an empty coin id, the token type and a
                                    // price of -1, whatever the response holds.
                                    tempModel.setCoinID("");
                                    tempModel.setIsCoin(CoinTypeRegistry.COIN_TYPE_TOKEN);
                                    tempModel.setCoinPrice(-1);
                                    mcoinModellist.add(tempModel);
                                    DaoHelper.getCoinMsgManager().insertDalderaForContract(tempModel);
                                }
                                // Saved only after the whole loop completes. After a partial run,
                                // the next launch repeats the fetch and sends every entry through
                                // insertDalderaForContract again.
                                SpfHelper.saveBoolean(mContext, "get_token_sucess", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                        AppLog.e(message);
                    }
                }));
    }

    private void startEOS() {

        // Runs on every creation, unlike the two metadata fetches, and only records a preference
        // flag.
        HttpClient.getWithParams("https://www.wallet.example/app/eos/get", null, new JsonResponseHandler(
                new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onSuccess(String tag, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An empty response or a code other than 200 returns without writing,
                            // so any earlier eos_map_finished value stays as it was.
                            if (StringUtil.isEmpty(response) || !jsonObject.getString("code").equals("200")) {
                                return;
                            }
                            // Status "1" stores eos_map_finished as false. Any other status,
                            // including an absent one (optString then gives an empty string),
                            // stores true. A missing body object throws, is caught, and writes
                            // nothing.
                            if ("1".equals(jsonObject.getJSONObject("body").optString("status"))) {
                                SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "eos_map_finished", false);
                            } else {
                                SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "eos_map_finished", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                        // Only logged, so the flag keeps its previous value.
                        AppLog.e(message);
                    }
                }));
    }

}

/*
 * Shows the coins of one selected account as a list with a collapsing header that holds its total
 * value, and a right-hand drawer that lists stored accounts so one can be checked. setData runs on
 * every resume, after imports and after a drawer choice. It reloads the accounts, takes the
 * checked one, filters coins by its batch and starts a BalanceLoader whose replies reach mHandler
 * on the UI thread. Scan results come back through onActivityResult. A monitoring scan is stored
 * by dealScan on a worker thread, which posts its outcome to mHandler. Any other scan goes through
 * resultInfoParse and its fallbacks (scanAddressResult, parseAddress, onAddressTypeNone,
 * dealUnkown) and opens a balance, broadcast or import flow.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.core.util.GenericUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldera.hotwallet.BitcoinChain;
import org.bitcoinj.core.Base58;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.CoinAddressFactory;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.BalanceLoader;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.base.ColdBaseActivity;
import com.daldera.hotwallet.dialog.ChoiceCoinDialog;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.MonitorAddModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.EthTokenModel;
import com.daldera.hotwallet.ui.adapter.DalderaAccountAdapter;
import com.daldera.hotwallet.ui.adapter.SelectorCoinAdapter;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.BarUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.ExchangeRateUtils;
import com.daldera.hotwallet.utils.JpushUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ScreenUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.view.DividerLine;
import com.umeng.analytics.MobclickAgent;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CoinChoiceListener so that ChoiceCoinDialog, which parseAddress shows when an address
 * fits several coin types, can call back into onAddressTypeSelected with the chosen type.
 */
public class ColdWalletActivity extends ColdBaseActivity implements ChoiceCoinDialog.CoinChoiceListener {
    private RelativeLayout.LayoutParams params;
    private RecyclerView recyclerView;
    private RecyclerView rightRecyclerView;
    private DalderaAccountAdapter rightAdapter;
    /**
     * This starting empty list is replaced in initRightView by the list loaded from the database.
     * From then on setData only clears and refills that object.
     */
    private List<DalderaMsgModel> dalderaList = new ArrayList<>();
    private Intent mIntent = null;
    private DrawerLayout drawerlayout;
    private RelativeLayout right_img_lay;
    /**
     * Read from the "qt_type" extra, defaulting to 0. A value of 3 selects the account-import JSON
     * format and 0 the plain address format; dealScan treats any other value as an unreadable
     * code.
     */
    private int mQtType;
    /**
     * Holds the last scanned text, set in onActivityResult. resultInfoParse, scanAddressResult,
     * onAddressTypeNone and dealUnkown read it directly instead of taking a parameter, and the
     * worker thread started for ADD_ADDRESS_SCAN reads it too.
     */
    private String mScanResult;
    /**
     * Request codes tell onActivityResult which scan returned: 1 comes from the drawer's scan
     * entry and 3 from its monitoring entry.
     */
    private final static int REQUEST_ADDRESS_SCAN = 1;
    private final static int ADD_ADDRESS_SCAN = 3;
    private final static int IMPORT_ADDRESS = 2;
    /**
     * Message codes posted by dealScan from its worker thread so that the toasts and the reload
     * run on the UI thread.
     */
    private final static int MONITOR_QR_ERROR = 96;
    private final static int MONITOR_ETH_ONE_ADDRESS = 97;
    private final static int MONITOR_SUCESS = 98;
    private TextView tvName;
    private TextView tvCoinNum;
    private TextView tvUnit;
    private TextView tvBalance;
    private ImageView ivIcon;
    private ImageView ivEye;
    private DalderaMsgModel mDalderaMsg;
    private Button btn_impoort;
    private ProgressDialog pd;
    private SelectorCoinAdapter mAdapter;
    private List<CoinMessageModel> coinList;
    private View headerView;
    private RelativeLayout rl_small;
    private TextView tv_title_account_name;
    private TextView tv_title_balance;
    private ImageView iv_title_eye;
    private Context mContext;
    private RelativeLayout rl_big;
    private LinearLayout ll_account_detail;
    private LinearLayout llTop;
    private View include_title;
    private LinearLayout ll_title;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs on the main looper. That is why the worker thread in onActivityResult and
     * BalanceLoader report here instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 17 carries one updated CoinMessageModel. It replaces the equal element
                // in coinList, and refreshtime counts these replies. Once as many replies as coins
                // have arrived, the swipe spinner stops. Message 18 is a coin whose query failed; it
                // carries the model as it was and counts as a reply too.
                case 17:
                case 18:
                    // indexOf relies on CoinMessageModel's equals, so which element gets replaced
                    // is decided by that method. A reply with no equal element is ignored but
                    // still counted below.
                    CoinMessageModel coin = (CoinMessageModel) msg.obj;
                    if (-1 != coinList.indexOf(coin)) {
                        coinList.set(coinList.indexOf(coin), coin);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (coinList.indexOf(coin) == coinList.size()) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    // refreshtime is reset to 0 only by the swipe listener. Loads started from
                    // setData keep adding to the old count, so it only limits the spinner of a
                    // pull-to-refresh.
                    refreshtime++;
                    if (refreshtime >= coinList.size()) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    // The header total is recomputed over the whole coinList after each reply, so
                    // it grows as prices and amounts arrive. Example: with four coins, the total
                    // reflects one coin after the first reply and all four after the fourth.
                    setBalanceShow();
                    break;
                case MONITOR_ETH_ONE_ADDRESS:
                    // pd was shown in onActivityResult before dealScan started. Each outcome
                    // message dismisses it.
                    pd.dismiss();
                    Toast.makeText(mContext, "Ether" + getResources().getString(R.string.text_address_one), Toast.LENGTH_SHORT).show();
                    break;
                case MONITOR_QR_ERROR:
                    pd.dismiss();
                    Toast.makeText(mContext, getResources().getString(R.string.text_qr_error), Toast.LENGTH_SHORT).show();
                    break;
                // addressSize was written on the worker thread and is read here after dealScan has
                // finished counting. The value is the number of addresses not stored before this
                // import. setData then reloads so the new account and addresses appear.
                case MONITOR_SUCESS:
                    pd.dismiss();
                    importRemind(addressSize);
                    setData();
                    break;
                default:

                    break;
            }
        }
    };
    private RelativeLayout.LayoutParams accountParams;
    /**
     * Counts balance replies since the last pull-to-refresh. It is compared against
     * coinList.size() in mHandler.
     */
    int refreshtime = 0;
    private SwipeRefreshLayout mSwipeLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Sum of amount times price over coinList, recomputed from zero by getTotalBalance. It is
     * passed to the USD conversion helper for display and divided by the BTC price for the BTC
     * line.
     */
    double totalBalance = 0;

    @Override
    protected void initListener() {
        // The remaining click targets register in initView, intRecyclerView and initRightView. All
        // of their ids are handled in processClick's switch.
        this.right_img_lay.setOnClickListener(this);
        this.btn_impoort.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Shown only while a monitoring scan is imported on a worker thread. Cancelable, so the
        // user can close it before mHandler dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(true);
        mContext = this;
        // Reports a screen event to the analytics library. initRightView and processClick send
        // further events.
        MobclickAgent.onEvent(mContext, "wallet_account");
        drawerlayout = (DrawerLayout) this.findViewById(R.id.drawerlayout);
        mSwipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeContainer);
        ((TextView) this.findViewById(R.id.title)).setText(getResources().getString(R.string.text_title_accountz));
        this.right_img_lay = (RelativeLayout) this.findViewById(R.id.right_img_lay);
        this.btn_impoort = (Button) this.findViewById(R.id.btn_import);
        setupSwipeContainer();
        llTop = (LinearLayout) this.findViewById(R.id.llTop);
        // The top spacer takes the status bar's height so the title sits below it. A height of 100
        // px or more is capped at 80; for example 72 stays 72 and 120 becomes 80.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        if (BarUtils.getStatusBarHeight() >= 100) {
            params.height = 80;
        } else {
            params.height = BarUtils.getStatusBarHeight();
        }
        llTop.setLayoutParams(params);
        // Together with the two flags below, this draws the content under the status bar. The
        // llTop spacer and the transparent bar color from setStatusBarColor keep the title
        // readable.
        getRootView().setFitsSystemWindows(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        iv_title_eye = (ImageView) this.findViewById(R.id.iv_title_eye);
        iv_title_eye.setOnClickListener(this);
        include_title = this.findViewById(R.id.include_title);
        tv_title_balance = (TextView) this.findViewById(R.id.tv_title_Balance);
        tv_title_account_name = (TextView) this.findViewById(R.id.tv_title_account_name);
        // Kept so the scroll listener can slide the compact title's account name by changing its
        // top margin.
        accountParams = (RelativeLayout.LayoutParams) tv_title_account_name.getLayoutParams();
        // Starts empty so that mHandler, setBalanceShow and the refresh listener have a non-null
        // list before the first setData replaces it.
        coinList = new ArrayList<>();
        intRecyclerView();
        initRightView();
    }

    protected void intRecyclerView() {
        // The compact title's account name starts 50dp below its final spot and moves up to 0 as
        // the header scrolls away.
        final int headerTopMargin = ScreenUtil.dip2px(this, 50);
        ll_title = (LinearLayout) this.findViewById(R.id.ll_title);
        // Inflated without a parent and added to mAdapter as a list header. The name, icon, eye
        // and balance views therefore live inside headerView and are looked up there, not in the
        // activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.hearder_wallet_top, null);
        ll_account_detail = (LinearLayout) headerView.findViewById(R.id.ll_account_detail);
        rl_small = (RelativeLayout) this.findViewById(R.id.rl_small);
        rl_big = (RelativeLayout) this.findViewById(R.id.rl_big);
        ivIcon = (ImageView) headerView.findViewById(R.id.ivIcon);
        ivIcon.setOnClickListener(this);
        RelativeLayout tv_back = (RelativeLayout) this.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        ivEye = (ImageView) headerView.findViewById(R.id.iv_eye);
        ImageView ivHelp = (ImageView) this.findViewById(R.id.ivHelp);
        ivHelp.setOnClickListener(this);
        tvName = (TextView) headerView.findViewById(R.id.tvName);
        tvName.setOnClickListener(this);
        tvCoinNum = (TextView) headerView.findViewById(R.id.tvCoinNum);
        tvBalance = (TextView) headerView.findViewById(R.id.tv_balance);
        tvUnit = (TextView) headerView.findViewById(R.id.tv_unit);
        ivEye.setOnClickListener(this);
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_recyclerView);
        mAdapter = new SelectorCoinAdapter(mContext);
        mAdapter.addHeaderView(headerView);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerLine dividerLine1 = new DividerLine(1);
        dividerLine1.setSize(10);
        recyclerView.setAdapter(mAdapter);
        // Drives the collapsing header. In phases, the transparent bar fades out, then the opaque
        // compact bar fades in while the account name slides up, and finally the compact bar stays
        // fully shown.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollheight is how far the header can move up before it is hidden behind the
                // title and status spacer. count is a third of it: the first third fades the
                // transparent bar, the other two thirds bring in the compact bar.
                int scrollheight = headerView.getHeight()-include_title.getHeight() - llTop.getHeight();
                int count = scrollheight/3;
                int[] headerLoc = new int[2];
                headerView.getLocationOnScreen(headerLoc);
                // Distance of the header's top above the screen top, which is positive once the
                // list is scrolled up and 0 when it is at rest.
                int y = -1 * headerLoc[1];
                //判断是否滚动到顶部
                boolean isScrollToTop = layoutManager.findFirstVisibleItemPosition() == 0;

                // At rest at the top of the list: the compact bar is hidden, account details are
                // shown and the transparent background is fully opaque.
                if(y==0&&isScrollToTop){
                    rl_small.setVisibility(View.INVISIBLE);
                    ll_account_detail.setVisibility(View.VISIBLE);
                    ll_title.setBackground(getResources().getDrawable(R.drawable.drawable_transparency));
                    ll_title.getBackground().setAlpha(255);


                }else if(y==0&&!isScrollToTop){
                    // y reads 0 but the header is no longer the first visible item, so the list
                    // has scrolled past it. The compact bar is shown in its final state.
                    rl_small.setVisibility(View.VISIBLE);
                    ll_title.setBackground(getResources().getDrawable(R.drawable.drawable_titlebar));
                    ll_title.getBackground().setAlpha(255);
                    accountParams.topMargin = 0;
                    tv_title_account_name.setLayoutParams(accountParams);
                }else if(y >0 && y<=count){
                    // Fades the transparent bar as y goes from 0 to count. Example: count 100 and
                    // y 25 give (100 - 25) * 255 / 100 = 191.
                    int scaleAlpha = (count - y) * 255 /count;
                    rl_small.setVisibility(View.INVISIBLE);
                    ll_title.setBackground(getResources().getDrawable(R.drawable.drawable_transparency));
                    ll_title.getBackground().setAlpha(scaleAlpha);

                } else if (y <= scrollheight) {
                    // alphaAccount runs from 0 to 100 as y goes from count to three times count.
                    // Example: count 100 and y 200 give 100 * 100 / 200 = 50. That sets the bar
                    // alpha to 255 * 50 / 100 = 127 and the name's margin to half of
                    // headerTopMargin.
                    int alphaAccount = (y-count) *100/(count*2);
                    int alpha = (int) ((y-count) * 255 /count * 1.5);
                    rl_small.setVisibility(View.VISIBLE);
                    ll_title.setBackground(getResources().getDrawable(R.drawable.drawable_titlebar));
                    ll_title.getBackground().setAlpha( 255*alphaAccount/100);
                    accountParams.topMargin = headerTopMargin -  headerTopMargin*alphaAccount/100;
                    tv_title_account_name.setLayoutParams(accountParams);
                } else {
                    // The header is scrolled beyond scrollheight, so the compact bar is fully
                    // opaque and the name sits at margin 0.
                    rl_small.setVisibility(View.VISIBLE);
                    ll_title.setBackground(getResources().getDrawable(R.drawable.drawable_titlebar));
                    ll_title.getBackground().setAlpha(255);
                    accountParams.topMargin = 0;
                    tv_title_account_name.setLayoutParams(accountParams);
                }


            }
        });
    }

    private void initRightView() {
        // Only the opening of the drawer does anything here, and that is to send an analytics
        // event.
        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                MobclickAgent.onEvent(mContext, "wallet_mask,");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // dalderaList is the list the drawer adapter holds. setData refills this same object
        // instead of replacing it, so the adapter keeps seeing the data.
        dalderaList = DaoHelper.getDalderaMsgManager().getDalderaMsgList();
        rightRecyclerView = (RecyclerView) this.findViewById(R.id.rightRecyclerView);
        TextView tvScanQR = (TextView) this.findViewById(R.id.tvScanQR);
        TextView tvMonitoring = (TextView) this.findViewById(R.id.tvMonitoring);
        tvScanQR.setOnClickListener(this);
        tvMonitoring.setOnClickListener(this);
        // The drawer adapter is created only once and reuses dalderaList.
        if (rightAdapter == null) {
            rightAdapter = new DalderaAccountAdapter(dalderaList);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rightRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightRecyclerView.setAdapter(rightAdapter);
        // The position indexes dalderaList directly. updateCheck is handed the tapped record, and
        // setData then reloads and shows the account returned by getCheckAccount.
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DalderaMsgModel dalderaMsgModel = dalderaList.get(position);
                DaoHelper.getDalderaMsgManager().updateCheck(dalderaMsgModel);
                // The drawer closes before the reload, so the list rebuild happens behind it.
                if (drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerlayout.closeDrawers();
                }
                setData();
            }
        });

    }

    /**
     * Count of addresses not already stored that the last import added. dealScan and dealUnkown
     * reset it at their start. dealScan writes it on a worker thread, and the MONITOR_SUCESS
     * handler reads it.
     */
    private int addressSize = 0;

    /**
     * Runs on the worker thread started in onActivityResult and reports only by posting to
     * mHandler. With mQtType 3 it reads an account object whose "d" string holds per-coin keys.
     * With 0 it reads a JSON array of {"id","address"} objects, or, if the text is not an array, a
     * single object with "t" and "a". Any other type is an error.
     */
    private void dealScan(String result) {
        addressSize = 0;
        DalderaMsgModel dalderaMsg = new DalderaMsgModel();
        AddressModel addressModel = new AddressModel();
        try {
            if (mQtType == 3) {
                List<AddressModel> addressModelList1 = new ArrayList<>();

                JSONObject jObject = new JSONObject(result);
                // getString and getInt throw JSONException when a key is missing, which ends in
                // the catch below with MONITOR_QR_ERROR.
                dalderaMsg.setWalletAccount(jObject.getString("j"));
                dalderaMsg.setDalderaID(jObject.getString("l"));
                dalderaMsg.setVersionName(jObject.getString("vn"));
                dalderaMsg.setWalletID(jObject.getString("i"));
                dalderaMsg.setVersionBuild(jObject.getString("v"));
                // The new account is stored unchecked, so the shown account does not change. Its
                // batch from "k" is what setData later uses to filter coins.
                dalderaMsg.setCheckState(0);
                dalderaMsg.setBatch(jObject.getInt("k"));
                // The account is inserted before "d" is parsed. If an entry further on fails, the
                // rows already written stay in the database.
                DaoHelper.getDalderaMsgManager().insertDalderaMsg(dalderaMsg);
                List<MonitorAddModel> monitorAddModelList = new ArrayList<>();
                // "d" holds a JSON array encoded as a string, so it is read as a string and parsed
                // a second time.
                JSONArray array = new JSONArray(jObject.getString("d"));
                for (int i = 0; i < array.length(); i++) {
                    MonitorAddModel chainAddress = new MonitorAddModel();
                    JSONObject address = array.getJSONObject(i);
                    String pubk = address.getString("d");
                    String coinid = address.getString("t");
                    int number = address.getInt("num");
                    CoinType2 t = CoinTypeRegistry.typeFromId(coinid);
                    chainAddress.setCoinID(coinid);
                    chainAddress.setPubkey(pubk);
                    chainAddress.setWalletID(dalderaMsg.getWalletID());
                    monitorAddModelList.add(chainAddress);
                    // Every entry is also stored as a monitor record, HD or not, before any
                    // address is produced from it.
                    DaoHelper.getMonitorManager().insertMonitor(chainAddress);
                    // For HD coins, pubk holds two Base58 parts joined by its last '0', which
                    // works as a separator because Base58 has no '0'. The part after it is passed
                    // as the public key bytes and the part before it as the chain code. Without a
                    // '0', index is 0, so the first part is empty and the whole string becomes the
                    // second part.
                    if (CoinTypeRegistry.isHdCoin(t)) {
                        int index = pubk.lastIndexOf("0") < 0 ? 0 : pubk.lastIndexOf("0");
                        String subStr = pubk.substring(0, index);
                        String cc = pubk.substring(pubk.lastIndexOf("0") + 1, pubk.length());
                        byte[] bytes = Base58.decode(subStr);
                        DeterministicKey key = HDKeyDerivation.
                                createMasterPubKeyFromBytes(Base58.decode(cc), bytes);
                        // Derives the non-hardened children 0 to number-1 of the public key.
                        // Numbers are stored as j+1, so the first address is 1. A "num" of 0
                        // yields no address for that coin.
                        for (int j = 0; j < number; j++) {
                            CoinAddress coinAddress = CoinAddressFactory.fromKey(t,
                                    HDKeyDerivation.deriveChildKey(key, j));
                            AddressModel addressModel2 = new AddressModel();
                            addressModel2.setWalletID(dalderaMsg.getWalletID());
                            addressModel2.setCoinID(coinid);
                            addressModel2.setPushState(1);
                            addressModel2.setStatus("0");
                            addressModel2.setCheckState(1);
                            addressModel2.setAddress(coinAddress.toString());
                            addressModelList1.add(addressModel2);
                            addressModel2.setNumber(j + 1);
                            // The existence check runs before the insert, so only addresses not
                            // yet stored raise addressSize. insertAddress is still called for the
                            // others.
                            if (!DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                                addressSize += 1;
                            }
                            DaoHelper.getAddressManager().insertAddress(addressModel2);

                        }
                    } else {
                        // For coins that are not HD, the "d" value itself is stored as the single
                        // address.
                        AddressModel addressModel2 = new AddressModel();
                        addressModel2.setWalletID(dalderaMsg.getWalletID());
                        addressModel2.setCoinID(coinid);
                        addressModel2.setPushState(1);
                        addressModel2.setStatus("0");
                        addressModel2.setCheckState(1);
                        addressModel2.setAddress(pubk);
                        addressModelList1.add(addressModel2);
                        if (!DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                            addressSize += 1;
                        }
                        DaoHelper.getAddressManager().insertAddress(addressModel2);
                    }

                }
                // Uploads every address of this import, including ones that already existed. The
                // plain paths below upload only the new ones.
                JpushUtil.uploadAddress(mContext, addressModelList1);
                // The return keeps the plain-address parsing below from also running on an account
                // code.
                mHandler.sendEmptyMessage(MONITOR_SUCESS);
                return;
            } else if (mQtType != 0) {
                mHandler.sendEmptyMessage(MONITOR_QR_ERROR);
                return;
            }
        } catch (Exception e) {
            // Catches JSON errors, unknown coin ids and key-derivation failures alike; all are
            // reported as an unreadable code.
            mHandler.sendEmptyMessage(MONITOR_QR_ERROR);
            return;
        }

        // Plain address codes are imported into the default account
        List<AddressModel> addressModelList = new ArrayList<>();
        try {
            // If the text is not a JSON array, the constructor throws JSONException and the
            // single-object form in the first catch below is tried instead.
            JSONArray jsonArray = new JSONArray(result);
            if (jsonArray != null) {
                // A record with wallet id "default_id" is inserted on every plain import. Whether
                // that creates duplicates is up to insertDalderaMsg.
                DalderaMsgModel dalderaMsgModel = new DalderaMsgModel();
                dalderaMsgModel.setWalletID("default_id");
                DaoHelper.getDalderaMsgManager().insertDalderaMsg(dalderaMsgModel);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String coin = jsonObject.getString("id");
                    String address = jsonObject.getString("address");
                    CoinType2 t = CoinTypeRegistry.typeFromId(coin);
                    AddressModel addressModel2 = new AddressModel();
                    addressModel2.setCoinID(coin);
                    addressModel2.setAddress(address);
                    addressModel2.setWalletID("default_id");
                    addressModel2.setPushState(1);
                    addressModel2.setStatus("0");
                    addressModel2.setNumber(0);
                    addressModel2.setCheckState(1);
                    // Ripple and NEM entries in an array are skipped without any message.
                    if (!(t instanceof RippleCoin) && !(t instanceof NemCoin)) {
                        // For CoinRegistry and TokenCoinType, an address is stored only if the
                        // default account has none for that coin yet and the address is new.
                        // Example: two entries of such a coin id store only the first. Other coins
                        // only need the address to be new.
                        if (t instanceof CoinRegistry || t instanceof TokenCoinType) {
                            if (!DaoHelper.getAddressManager().isEtherExist(coin, "default_id") &&
                                    !DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                                addressModelList.add(addressModel2);
                                DaoHelper.getAddressManager().insertAddress(addressModel2);
                                addressSize +=1;
                            }
                        } else {
                            if (!DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                                DaoHelper.getAddressManager().insertAddress(addressModel2);
                                addressModelList.add(addressModel2);
                                addressSize +=1;
                            }
                        }

                    }

                }

                // Only addresses actually stored in this import are uploaded.
                JpushUtil.uploadAddress(mContext, addressModelList);
                mHandler.sendEmptyMessage(MONITOR_SUCESS);
            } else {
                mHandler.sendEmptyMessage(MONITOR_QR_ERROR);
            }

        } catch (JSONException e) {
            try {
                // The default record is inserted before the object is parsed, so it is written
                // even when the object then fails.
                DalderaMsgModel dalderaMsgModel = new DalderaMsgModel();
                dalderaMsgModel.setWalletID("default_id");
                DaoHelper.getDalderaMsgManager().insertDalderaMsg(dalderaMsgModel);
                JSONObject jsonObject = new JSONObject(result);
                String coin = jsonObject.getString("t");
                String address = jsonObject.getString("a");
                // Objects carrying "lb" or "pl" are rejected as not an address code.
                if (jsonObject.has("lb") || jsonObject.has("pl")) {
                    mHandler.sendEmptyMessage(MONITOR_QR_ERROR);
                } else {
                    CoinType2 t = CoinTypeRegistry.typeFromId(coin);
                    AddressModel addressModel2 = new AddressModel();
                    // The coin id comes from the resolved type, not the raw "t" value. An unknown
                    // id gives a null type, and the exception lands in the catch below.
                    addressModel2.setCoinID(t.getCoinID());
                    // Dashes are stripped before storing; for example "AB-CD" is stored as "ABCD".
                    addressModel2.setAddress(address.replace("-", ""));
                    addressModel2.setWalletID("default_id");
                    addressModel2.setPushState(1);
                    addressModel2.setStatus("0");
                    addressModel2.setNumber(0);
                    addressModel2.setRemark("");
                    addressModel2.setCheckState(1);
                    // Unlike the array path, Ripple and NEM count here among the coins limited to
                    // one address in the default account.
                    if (!(t instanceof RippleCoin) && !(t instanceof NemCoin) && !(t instanceof TokenCoinType) && !(t instanceof CoinRegistry)) {
                        if (!DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                            DaoHelper.getAddressManager().insertAddress(addressModel2);
                            addressModelList.add(addressModel2);
                            addressSize +=1;
                        }
                    } else {
                        if (DaoHelper.getAddressManager().isEtherExist(t.getCoinID(), "default_id")) {
                            // Flow then continues to the upload and MONITOR_SUCESS below. The user
                            // sees this toast followed by the count toast, which shows 0.
                            mHandler.sendEmptyMessage(MONITOR_ETH_ONE_ADDRESS);
                        } else {
                            if (!DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                                DaoHelper.getAddressManager().insertAddress(addressModel2);
                                addressModelList.add(addressModel2);
                                addressSize +=1;
                            }
                        }

                    }

                    JpushUtil.uploadAddress(mContext, addressModelList);
                    mHandler.sendEmptyMessage(MONITOR_SUCESS);
                }
            } catch (Exception e1) {
                mHandler.sendEmptyMessage(MONITOR_QR_ERROR);
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(MONITOR_QR_ERROR);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADDRESS_SCAN:
                // Ordinary scans are parsed on the UI thread. resultInfoParse may start another
                // screen or import directly.
                mScanResult = data.getStringExtra("result");
                mQtType = data.getIntExtra("qt_type", 0);
                resultInfoParse();
                break;
            case ADD_ADDRESS_SCAN:
                // The dialog is shown before the thread starts, and mScanResult and mQtType are
                // set before it. The thread reads both.
                pd.show();
                mScanResult = data.getStringExtra("result");
                mQtType = data.getIntExtra("qt_type", 0);
                // The import writes to the database and may derive many keys, so it runs off the
                // UI thread and reports through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dealScan(mScanResult);
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Imports the same account and address-array formats as dealScan, but on the calling UI
     * thread, and reports through importRemind or showMsg. Any mQtType other than 3 is tried as an
     * array. A text that is not an array is not read as a single object here, and it ends in
     * showMsg.
     */
    private void dealUnkown() {
        addressSize = 0;
        String result = mScanResult;
        DalderaMsgModel dalderaMsg = new DalderaMsgModel();
        AddressModel addressModel = new AddressModel();
        if (mQtType == 3) {
            try {
                List<AddressModel> addressModelList1 = new ArrayList<>();
                JSONObject jObject = new JSONObject(result);
                dalderaMsg.setWalletAccount(jObject.getString("j"));
                dalderaMsg.setDalderaID(jObject.getString("l"));
                dalderaMsg.setVersionName(jObject.getString("vn"));
                dalderaMsg.setWalletID(jObject.getString("i"));
                dalderaMsg.setVersionBuild(jObject.getString("v"));
                dalderaMsg.setCheckState(0);
                dalderaMsg.setBatch(jObject.getInt("k"));
                DaoHelper.getDalderaMsgManager().insertDalderaMsg(dalderaMsg);
                List<MonitorAddModel> monitorAddModelList = new ArrayList<>();
                JSONArray array = new JSONArray(jObject.getString("d"));
                for (int i = 0; i < array.length(); i++) {
                    MonitorAddModel chainAddress = new MonitorAddModel();
                    JSONObject address = array.getJSONObject(i);
                    String pubk = address.getString("d");
                    String coinid = address.getString("t");
                    int number = address.getInt("num");
                    CoinType2 t = CoinTypeRegistry.typeFromId(coinid);
                    chainAddress.setCoinID(coinid);
                    chainAddress.setPubkey(pubk);
                    chainAddress.setWalletID(dalderaMsg.getWalletID());
                    monitorAddModelList.add(chainAddress);
                    DaoHelper.getMonitorManager().insertMonitor(chainAddress);
                    if (CoinTypeRegistry.isHdCoin(t)) {
                        int index = pubk.lastIndexOf("0") < 0 ? 0 : pubk.lastIndexOf("0");
                        String subStr = pubk.substring(0, index);
                        String cc = pubk.substring(pubk.lastIndexOf("0") + 1, pubk.length());
                        byte[] bytes = Base58.decode(subStr);
                        DeterministicKey key = HDKeyDerivation.
                                createMasterPubKeyFromBytes(Base58.decode(cc), bytes);
                        for (int j = 0; j < number; j++) {
                            CoinAddress coinAddress = CoinAddressFactory.fromKey(t, HDKeyDerivation.deriveChildKey(key, j));
                            AddressModel addressModel2 = new AddressModel();
                            addressModel2.setWalletID(dalderaMsg.getWalletID());
                            addressModel2.setCoinID(coinid);
                            addressModel2.setPushState(1);
                            addressModel2.setStatus("0");
                            addressModel2.setCheckState(1);
                            addressModel2.setAddress(coinAddress.toString());
                            addressModelList1.add(addressModel2);
                            addressModel2.setNumber(j + 1);
                            if (!DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                                addressSize += 1;
                            }
                            DaoHelper.getAddressManager().insertAddress(addressModel2);

                        }
                    } else {
                        AddressModel addressModel2 = new AddressModel();
                        addressModel2.setWalletID(dalderaMsg.getWalletID());
                        addressModel2.setCoinID(coinid);
                        addressModel2.setPushState(1);
                        addressModel2.setStatus("0");
                        addressModel2.setCheckState(1);
                        addressModel2.setAddress(pubk);
                        addressModelList1.add(addressModel2);
                        if (!DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                            addressSize += 1;
                        }
                        DaoHelper.getAddressManager().insertAddress(addressModel2);
                    }

                }
                JpushUtil.uploadAddress(mContext, addressModelList1);
                importRemind(addressSize);
                // Starts a fresh ColdWalletActivity on top of this one. Its onResume runs setData
                // and shows the imported data.
                mIntent = new Intent(mContext, ColdWalletActivity.class);
                startActivity(mIntent);
            } catch (Exception e1) {
                // Any failure, JSON or key derivation, reloads the screen and shows the
                // unreadable-code toast.
                showMsg();
            }

        } else {
            //update ui, no rule match qr

            List<AddressModel> addressModelList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                if (jsonArray != null) {
                    DalderaMsgModel dalderaMsgModel = new DalderaMsgModel();
                    dalderaMsgModel.setWalletID("default_id");
                    DaoHelper.getDalderaMsgManager().insertDalderaMsg(dalderaMsgModel);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String coin = jsonObject.getString("id");
                        String address = jsonObject.getString("address");
                        CoinType2 t = CoinTypeRegistry.typeFromId(coin);
                        AddressModel addressModel2 = new AddressModel();
                        addressModel2.setCoinID(coin);
                        addressModel2.setAddress(address);
                        addressModel2.setWalletID("default_id");
                        addressModel2.setPushState(1);
                        addressModel2.setStatus("0");
                        addressModel2.setNumber(0);
                        addressModel2.setCheckState(1);
                        if (!(t instanceof RippleCoin) && !(t instanceof NemCoin)) {
                            if (t instanceof CoinRegistry || t instanceof TokenCoinType) {
                                if (!DaoHelper.getAddressManager().isEtherExist(coin, "default_id") &&
                                        !DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                                    addressModelList.add(addressModel2);
                                    DaoHelper.getAddressManager().insertAddress(addressModel2);
                                    addressSize +=1;
                                }
                            } else {
                                if (!DaoHelper.getAddressManager().isAddressExist(addressModel2.getCoinID(), addressModel2.getAddress())) {
                                    DaoHelper.getAddressManager().insertAddress(addressModel2);
                                    addressModelList.add(addressModel2);
                                    addressSize +=1;
                                }
                            }

                        }

                    }

                    JpushUtil.uploadAddress(mContext, addressModelList);
                    importRemind(addressSize);
                    mIntent = new Intent(mContext, ColdWalletActivity.class);
                    startActivity(mIntent);
                } else {
                    showMsg();
                }

            } catch (JSONException e) {
                // Plain text that is not a JSON array ends here, for example an address that
                // matched no known coin.
                showMsg();
            }
        }

    }

    /**
     * Sums amount times price over all coins and shows that value, plus its equivalent in BTC at
     * the price of the coin whose id matches BitcoinChain. Example: 0.5 at 40000 and 10 at 2000
     * give 40000; with a BTC price of 40000 the BTC line reads ≈1.000000. The texts are rewritten
     * after each coin, so the last pass shows the full sum. An empty list leaves the texts as they
     * were.
     */
    private void getTotalBalance(List<CoinMessageModel> coinList) {
        totalBalance = 0;
        double exper = 0;
        if (coinList != null) {

            for (int i = 0; i < coinList.size(); i++) {
                CoinMessageModel model = coinList.get(i);
                try {
                    // exper keeps the BTC price once that coin has been seen. Coins processed
                    // before it leave the BTC lines unchanged.
                    if (BitcoinChain.get().getCoinID().equals(model.getCoinID())) {
                        exper = model.getCoinPrice();
                    }
                    double num = model.getTotalValue();
                    double price = model.getCoinPrice();
                    // Coins with a negative price are left out of the sum.
                    if (price >= 0) {
                        totalBalance += NumberUtil.mul(num, price);
                    }
                    if (totalBalance == 0) {
                        tv_title_balance.setText(getResources().getString(R.string.property) + ": ≈ 0.000000 BTC");
                        tvCoinNum.setText("≈ 0.000000 BTC");
                        tvBalance.setText("    0.00");
                    } else {
                        tvBalance.setText("    " + ExchangeRateUtils.usdConvertForDefaultCurrencyString(NumberUtil.getPot2f(totalBalance) + ""));
                        // Without a BTC price the BTC lines keep their earlier text, such as the
                        // placeholder set by setData.
                        if (exper != 0) {
                            tvCoinNum.setText("≈" +NumberUtil.setFormate(NumberUtil.div(totalBalance, exper, 6) + "") + " BTC");

                            tv_title_balance.setText(getResources().getString(R.string.property) + ": ≈" +NumberUtil.setFormate(NumberUtil.div(totalBalance, exper, 6) + "") + " BTC");
                        }
                    }
                } catch (Exception e) {
                    tv_title_balance.setText(getResources().getString(R.string.property) + ": ≈ 0.000000 BTC");
                    tvCoinNum.setText("≈ 0.000000 BTC");
                    tvBalance.setText("    0.00");
                }
            }

        } else {
            tv_title_balance.setText(getResources().getString(R.string.property) + ": ≈ 0.000000 BTC");
            tvCoinNum.setText("≈ 0.000000 BTC");
            tvBalance.setText("    0.00");
        }

    }


    @SuppressLint("StringFormatInvalid")
    private void importRemind(int addressSize) {
        String remindStr = getResources().getString(R.string.text_import_address_sucess_remind);
        Toast.makeText(mContext, String.format(remindStr, addressSize), Toast.LENGTH_SHORT).show();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_wallet;
    }

    @Override
    protected void initData() {
        // The position indexes coinList directly. A coin with no address for the shown account
        // shows a hint and opens the drawer so the user can switch or add an account.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoinMessageModel coinMessageModel = coinList.get(position);
                List<AddressModel> addressModels = coinMessageModel.getAddressList();
                if (addressModels != null && addressModels.size() > 0) {
                    toCoinAct(coinMessageModel);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_add_account_remind), Toast.LENGTH_SHORT).show();
                    if (!drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerlayout.openDrawer(Gravity.RIGHT);
                    }
                }
            }
        });

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.right_img_lay:
                if (!drawerlayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerlayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tvScanQR:
                drawerlayout.closeDrawers();
                Intent addressIntent3 = new Intent(mContext, ScanQrActivity.class);
                // The extras passed to ScanQrActivity differ between the two scan entries, and the
                // request code decides which branch of onActivityResult handles the result.
                addressIntent3.putExtra("scan_notice", 1);
                addressIntent3.putExtra("scantype", 7);
                startActivityForResult(addressIntent3, REQUEST_ADDRESS_SCAN);
                MobclickAgent.onEvent(mContext, "wallet_mask_scan");
                break;
            case R.id.tvMonitoring:
                drawerlayout.closeDrawers();
                mIntent = new Intent(mContext, ScanQrActivity.class);
                mIntent.putExtra("scantype", 6);
                startActivityForResult(mIntent, ADD_ADDRESS_SCAN);
                MobclickAgent.onEvent(mContext, "wallet_mask_monitoring");
                break;
            case R.id.ivHelp:
                Intent intent = new Intent(mContext, MonitoringHelpActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(mContext, "wallet_mask_help");
                break;
            case R.id.ivIcon:
            case R.id.tvName:
                // The default account has no detail screen. mDalderaMsg is also null until the
                // first setData.
                if (mDalderaMsg != null&&!mDalderaMsg.getWalletID().equals("default_id")) {
                    Intent addressIntent = new Intent(mContext, DalderaDetailActivity.class);
                    addressIntent.putExtra("daldera_msg", mDalderaMsg);
                    startActivity(addressIntent);
                    MobclickAgent.onEvent(mContext, "wallet_account_activity");
                }
                break;
            case R.id.iv_eye:
            case R.id.iv_title_eye:
                // Flips the saved "balance_onoff" flag. setBalanceShow then masks or recomputes
                // the totals, and the list is redrawn.
                SpfHelper.saveBoolean(BaseApplicationLike.getAppContext(), "balance_onoff", !SpfHelper.getBoolean(mContext, "balance_onoff"));
                setBalanceShow();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddressTypeSelected(CoinAddress coinAddress) {
        BaseApplicationLike.sp.setLastAddress(coinAddress.toString());
        CoinType2 type = CoinTypeRegistry.typeFromSymbol(coinAddress.getType().getSymbol());
        boolean bIsEthonly = BaseApplicationLike.sp.isEthOnly();
        if (CoinRegistry.get().equalsType(type)) {
            if (Boolean.valueOf(bIsEthonly)) {
                mIntent = new Intent(mContext, EthBalanceActivity.class);
            } else {
                mIntent = new Intent(mContext, TokenBalanceListActivity.class);
            }
            mIntent.putExtra("address", coinAddress.toString());
            mIntent.putExtra("type", type);
            startActivity(mIntent);
        } else if (type.equalsType(TokenCoinType.get())) {
            mIntent = new Intent(mContext, EthBalanceActivity.class);
            mIntent.putExtra("address", coinAddress.toString());
            mIntent.putExtra("type", type);
            startActivity(mIntent);
        } else {
            mIntent = new Intent(mContext, BalanceActivity.class);
            mIntent.putExtra("address", coinAddress.toString());
            mIntent.putExtra("type", type);
            startActivity(mIntent);
        }
    }

    /**
     * Variant for a token. It always opens EthBalanceActivity and adds the token's contract
     * address.
     */
    public void onAddressTypeSelected(CoinAddress coinAddress, EthTokenModel coinMessage) {
        BaseApplicationLike.sp.setLastAddress(coinAddress.toString());
        CoinType2 type = CoinTypeRegistry.typeFromSymbol(coinAddress.getType().getSymbol());
        Intent intent = new Intent(mContext, EthBalanceActivity.class);
        intent.putExtra("contract_address", coinMessage.getContractAddress());
        intent.putExtra("address", coinAddress.toString());
        intent.putExtra("type", type);
        startActivity(intent);
    }


    /**
     * Works on mScanResult, not on any argument. It keeps the text after the last ':' and before
     * the last '?'; for example "coin:ABC?amount=1" yields "ABC". Anything other than an "XE"
     * address goes to dealUnkown.
     */
    public void onAddressTypeNone() {
        String result = mScanResult;
        String address = result.substring(mScanResult.lastIndexOf(":") + 1, mScanResult.lastIndexOf("?") < 0 ? result.length() : mScanResult.lastIndexOf("?"));
        // IBAN-style "XE" addresses are converted to a hex Ethereum address
        if (address != null && address.startsWith("XE")) {
            try {
                // Drops "XE" and the two characters after it, reads the rest in base 36 and writes
                // it as hex. Example: "XE00" followed by "10" gives 36, which is hex "24" and
                // becomes "0x" plus 38 zeros and "24".
                address = address.substring(4);
                address = new BigInteger(address, 36).toString(16);
                while (address.length() < 40) {
                    address = '0' + address;
                }
                address = "0x" + address;
            } catch (Exception ex) {
                dealUnkown();
                return;
            }
            // More than 40 hex digits cannot be such an address, so the text goes to dealUnkown.
            if (address.length() > 42) {
                dealUnkown();
                return;
            }
            parseAddress(address, null);
            return;
        }
        dealUnkown();
    }

    /**
     * getPossibleTypes lists coins that accept the address. A single match is used directly.
     * Several matches use the type from the URI scheme, or ask through ChoiceCoinDialog when there
     * is none. No match tries Ripple and NEM checks and then dealUnkown. Exceptions try the same
     * Ripple and NEM checks and then onAddressTypeNone.
     */
    private void parseAddress(String result, final CoinType2 type) {
        try {

            List<CoinType2> types = GenericUtils.getPossibleTypes(result);
            if (types.size() == 1) {
                // newAddress may throw for an address that does not fit the type, which lands in
                // the catch below.
                onAddressTypeSelected(types.get(0).newAddress(result));
            } else if (types.size() > 1) {
                if (type == null) {
                    ChoiceCoinDialog dialog = ChoiceCoinDialog.getInstance(result, 0);
                    dialog.setListener(this);
                    dialog.show(getSupportFragmentManager(), "address");
                } else {
                    onAddressTypeSelected(type.newAddress(result));
                }
            } else if (CoinUtil.isRippleAddress(result)) {
                Intent intent = new Intent(mContext, RippleBalanceActivity.class);
                intent.putExtra("address", result);
                intent.putExtra("type", RippleCoin.get());
                startActivity(intent);
            } else if (CoinUtil.isNemAddress(result)) {
                Intent intent = new Intent(mContext, NemBalanceActivity.class);
                intent.putExtra("address", result);
                intent.putExtra("type", NemCoin.get());
                startActivity(intent);
            } else {
                dealUnkown();
            }
        } catch (Exception ex) {
            if (CoinUtil.isRippleAddress(result)) {
                Intent intent = new Intent(mContext, RippleBalanceActivity.class);
                intent.putExtra("address", result);
                intent.putExtra("type", RippleCoin.get());
                startActivity(intent);
            } else if (CoinUtil.isNemAddress(result)) {
                Intent intent = new Intent(mContext, NemBalanceActivity.class);
                intent.putExtra("address", result);
                intent.putExtra("type", NemCoin.get());
                startActivity(intent);
            } else {
                onAddressTypeNone();
            }
        }

    }

    /**
     * A JSON object with "d", "t" and "z" opens the broadcast screen for its coin family. Other
     * objects either go to dealUnkown or open a balance screen. Text that is not JSON, and objects
     * missing "t" or "a", throw JSONException and fall back to scanAddressResult.
     */
    private void resultInfoParse() {
        AppLog.e("扫描地址");
        try {
            JSONObject jObject = new JSONObject(mScanResult);
            if (jObject.has("d") && jObject.has("t") && jObject.has("z")) {
                //预广播二维码
                String coinID = jObject.getString("t");
                CoinType2 coinType2 = CoinTypeRegistry.typeFromId(coinID);
                if (CoinUtil.isEther(coinType2)) {
                    Intent intent = new Intent(mContext, BroadcastEthTxActivity.class);
                    intent.putExtra("result", mScanResult);
                    intent.putExtra("type", CoinTypeRegistry.typeFromId(coinID));
                    intent.putExtra("SCAM_RESULT_BROADCAST", mScanResult);
                    startActivity(intent);
                } else if (CoinUtil.isRipple(coinType2)) {
                    Intent intent = new Intent(mContext, BroadRippleActivity.class);
                    intent.putExtra("result", mScanResult);
                    intent.putExtra("type", CoinTypeRegistry.typeFromId(coinID));
                    intent.putExtra("SCAM_RESULT_BROADCAST", mScanResult);
                    startActivity(intent);
                } else if (CoinUtil.isNem(coinType2)) {
                    Intent intent = new Intent(mContext, BroadNemActivity.class);
                    intent.putExtra("result", mScanResult);
                    intent.putExtra("type", CoinTypeRegistry.typeFromId(coinID));
                    intent.putExtra("SCAM_RESULT_BROADCAST", mScanResult);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, BroadcastTxActivity.class);
                    intent.putExtra("result", mScanResult);
                    intent.putExtra("type", CoinTypeRegistry.typeFromId(coinID));
                    intent.putExtra("SCAM_RESULT_BROADCAST", mScanResult);
                    startActivity(intent);
                }
            } else {
                // isNull is true when "a" is absent or JSON null. Objects with "ca", "lb" or "pl"
                // are handled as import codes by dealUnkown.
                if (jObject.isNull("a") || jObject.has("ca") || jObject.has("lb")|| jObject.has("pl")) {
                    dealUnkown();
                } else {
                    String coinId = jObject.getString("t");
                    String address = jObject.getString("a");
                    CoinType2 coinType2 = CoinTypeRegistry.typeFromId(coinId);
                    BaseApplicationLike.sp.setLastAddress(address.toString());
                    if (CoinUtil.isEther(coinType2)) {
                        Intent intent = new Intent(mContext, EthBalanceActivity.class);
                        // An optional "d" value is passed on as the token contract address.
                        if (!jObject.isNull("d")) {
                            String tokenContract = jObject.getString("d");
                            intent.putExtra("contract_address", tokenContract);
                        }
                        intent.putExtra("address", address);
                        intent.putExtra("type", coinType2);
                        intent.putExtra("SCAM_RESULT_BALANCE", mScanResult);
                        startActivity(intent);
                    } else if (CoinUtil.isRipple(coinType2)) {
                        Intent intent = new Intent(mContext, RippleBalanceActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("type", coinType2);
                        intent.putExtra("SCAM_RESULT_BALANCE", mScanResult);
                        startActivity(intent);
                    } else if (CoinUtil.isNem(coinType2)) {
                        Intent intent = new Intent(mContext, NemBalanceActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("type", coinType2);
                        intent.putExtra("SCAM_RESULT_BALANCE", mScanResult);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, BalanceActivity.class);
                        // An optional "v" value is passed to BalanceActivity as "version".
                        if(jObject.has("v")){
                            String v = jObject.getString("v");
                            intent.putExtra("version", v);
                        }

                        intent.putExtra("address", address);
                        intent.putExtra("type", coinType2);
                        intent.putExtra("SCAM_RESULT_BALANCE", mScanResult);
                        startActivity(intent);
                    }

                }


            }
        } catch (JSONException e) {
            scanAddressResult();
        }
    }

    /**
     * Splits a URI such as "coin:ADDR?amount=2" into the scheme "coin", which selects a type, and
     * the address "ADDR". Without ':' the scheme is empty. An unknown scheme gives a null type, so
     * parseAddress will ask the user when several types match.
     */
    private void scanAddressResult() {
        String result = mScanResult;
        CoinType2 type = CoinTypeRegistry.typeFromUriScheme(result.substring(0, mScanResult.lastIndexOf(":") < 0 ? 0 : mScanResult.lastIndexOf(":")).toLowerCase());
        parseAddress(result.substring(mScanResult.lastIndexOf(":") + 1, mScanResult.lastIndexOf("?") < 0 ? result.length() : mScanResult.lastIndexOf("?")), type);

    }


    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Rebuilds the screen for the checked account. It refills the drawer list in place, resets the
     * totals to placeholders, loads the coins of the account's batch with its addresses, starts
     * balance loading and sets the header name, currency unit and icon.
     */
    private void setData() {
        if (DaoHelper.getDalderaMsgManager().getDalderaMsgList() != null) {
            dalderaList.clear();
            dalderaList.addAll(DaoHelper.getDalderaMsgManager().getDalderaMsgList());
        }
        rightAdapter.notifyDataSetChanged();
        tv_title_balance.setText(getResources().getString(R.string.property) + ": ≈ 0.000000 BTC");
        tvCoinNum.setText("≈ 0.0000000 BTC");
        tvBalance.setText("    0.00");
            /*刷新地址账户*/
        mDalderaMsg = DaoHelper.getDalderaMsgManager().getCheckAccount();
        List<CoinMessageModel> batchCoinList = CoinTypeRegistry.filterByBatch(DaoHelper.getCoinMsgManager().getCoinList(), mDalderaMsg.getBatch());
        // Replaces coinList with the coins of this batch paired with the addresses of this wallet
        // id. The same list goes to mAdapter and BalanceLoader, and mHandler later replaces its
        // elements and notifies mAdapter.
        coinList = DaoHelper.getAddressManager().getAddressList(batchCoinList, mDalderaMsg.getWalletID());
        mAdapter.setNewData(coinList);
        // Started without resetting refreshtime or showing the spinner. Its replies only update
        // the rows and the totals.
        new BalanceLoader(coinList, mHandler, mContext).start();
        // The default account shows a localized name instead of its stored account name, both here
        // and in the compact title.
        tvName.setText("default_id".equals(mDalderaMsg.getWalletID()) ? getResources().getString(R.string.default_account_name):mDalderaMsg.getWalletAccount());
        tv_title_account_name.setText(getResources().getString(R.string.text_title_accountz) + ": " + ("default_id".equals(mDalderaMsg.getWalletID()) ? getResources().getString(R.string.default_account_name) : mDalderaMsg.getWalletAccount()));
        tvUnit.setText(ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency());
        // The icon is set only when the batch maps to a coin type. Otherwise the header keeps its
        // current image.
        if (CoinTypeRegistry.getBatchType(mDalderaMsg.getBatch()) != null) {
            ivIcon.setImageResource(CoinTypeRegistry.getBatchType(mDalderaMsg.getBatch()).getLogo());
        }
        setBalanceShow();
    }

    /**
     * With the flag set, every total shows "*****". Without it, the totals are recomputed from
     * coinList. Both eye icons' selected state follows the flag.
     */
    private void setBalanceShow() {
        if (SpfHelper.getBoolean(mContext, "balance_onoff")) {
            tv_title_balance.setText(getResources().getString(R.string.property) + ": ≈ ***** BTC");
            tvCoinNum.setText("≈ ***** BTC");
            tvBalance.setText("    *****");
            ivEye.setSelected(true);
            iv_title_eye.setSelected(true);
        } else {
            ivEye.setSelected(false);
            iv_title_eye.setSelected(false);
            getTotalBalance(coinList);
        }
    }

    /**
     * Ripple and NEM have no transaction screen, so only a toast is shown. Other coins open
     * CoinTransactionActivity with the whole model.
     */
    private void toCoinAct(CoinMessageModel coinMessageModel) {
        String coin = coinMessageModel.getCoinID();
        if (RippleCoin.get().getCoinID().equals(coin) || NemCoin.get().getCoinID().equals(coin)) {
            Toast.makeText(mContext, getResources().getString(R.string.text_nem_no_support), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(ColdWalletActivity.this, CoinTransactionActivity.class);
        intent.putExtra("coinmsg", coinMessageModel);
        startActivity(intent);
    }


    /**
     * Reloads first so any rows written before the failure appear, then shows the unreadable-code
     * toast.
     */
    private void showMsg() {
        setData();
        Toast.makeText(mContext, getResources().getString(R.string.text_qr_error), Toast.LENGTH_SHORT).show();
    }

    private void setupSwipeContainer() {
        // The spinner starts at the top and comes to rest 60dp down, converted to pixels for the
        // current screen.
        mSwipeLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty list gets no balance replies, so the spinner is stopped at once instead
                // of waiting for mHandler.
                if (coinList != null && coinList.size() > 0) {
                    refreshtime=0;
                    mSwipeLayout.setRefreshing(true);
                    new BalanceLoader(coinList, mHandler, mContext).start();
                } else {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });
        mSwipeLayout.setColorSchemeResources(R.color.progress_bar_color_1,
                R.color.progress_bar_color_2,
                R.color.progress_bar_color_3,
                R.color.progress_bar_color_4);
    }

    /**
     * A transparent status bar pairs with the fullscreen layout flags set in initView, so the
     * header shows beneath it.
     */
    @Override
    protected int setStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

}

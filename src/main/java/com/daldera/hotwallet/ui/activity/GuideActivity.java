/*
 * Shows a three-page, language-specific first-run guide and prepares the wallet's local data
 * behind it. It seeds coin records and a default wallet record, saves default settings and the
 * push registration ID, and moves rows from two older SQLite tables into the DAO store. onCreate
 * calls initView before initData, because initData uses the button, page list and adapter that
 * initView creates. Page changes and dot taps keep currentIndex in step with the ViewPager through
 * setCurDot. Tapping the button or a page opens MainActivity and finishes this screen.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.jpush.android.api.JPushInterface;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.db.DalderaDBHelper;
import com.daldera.hotwallet.db.SQLiteDBHelper;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.AdapterRegistry;
import com.daldera.hotwallet.model.CoinMsgModel;
import com.daldera.hotwallet.model.EthTokenModel;
import com.daldera.hotwallet.model.request.AddDeleteModel;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.ui.adapter.GuidePagerAdapter;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.ExchangeRateUtils;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

public class GuideActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {

    private ViewPager viewPager;
    /**
     * Page views shared with vpAdapter: initView gives this list to the adapter while it is still
     * empty, and initData adds the images to the same list before setting the adapter on the
     * pager.
     */
    private ArrayList<View> views;
    private GuidePagerAdapter vpAdapter;
    private Button button;
    private SharedPreferences pref;
    private List<EthTokenModel> moldData;
    private Intent mIntent = null;

    /**
     * 存储图片资源
     */
    private static final int[] pics_zh = new int[]{R.mipmap.guide_zh_a, R.mipmap.guide_zh_b, R.mipmap.guide_zh_c};
    private static final int[] pics_en = new int[]{R.mipmap.guide_en_a, R.mipmap.guide_en_b, R.mipmap.guide_en_c};
    private static final int[] pics_jp = new int[]{R.mipmap.guide_jp_a, R.mipmap.guide_jp_b, R.mipmap.guide_jp_c};

    /**
     * Static and empty until initData replaces it, so setCurView and setCurDot reject every
     * position before then; its length, 3 for every language array, is the upper bound for page
     * and dot indexes.
     */
    private static int[] current_pics = new int[]{};

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * 底部小点的图片
     */
    private ImageView[] points;

    /**
     * 当前页的索引
     */
    private int currentIndex;
    private Context mContext;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mContext = this;
        initView();
        // The Japan tag takes priority over the device locale, and that branch stores no
        // "default_coin" value; otherwise Chinese stores 1 and everything else stores 2.
        if (FengShenVersionUtils.getJapanTag()) {
            FengShenVersionUtils.setJapanLanguage(this);
            initData(pics_jp);
        } else {
            // Only language codes are compared ("zh"), so any Chinese locale, Simplified or
            // Traditional, picks the Chinese pictures.
            if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage())) {
                initData(pics_zh);
                SpfHelper.setParam(mContext, "default_coin", 1);
            } else {
                initData(pics_en);
                SpfHelper.setParam(mContext, "default_coin", 2);
            }
        }
        String registrationID = JPushInterface.getRegistrationID(mContext);
        SpfHelper.saveString(mContext, "registrationID", registrationID);

        AddDeleteModel deleteModel = new AddDeleteModel();
        deleteModel.setPhoneId(registrationID);
        // The registration ID is wrapped in an AddDeleteModel and sent as JSON; the response is
        // not used on either path.
        getNetPushMessage(new Gson().toJson(deleteModel));
        ExchangeRateUtils.insertDefaultRate();

        // 设置第一次安装后的默认适配器
        SpfHelper.setParam(mContext, "adapter_ok", AdapterRegistry.getCurrentAdapter().getName());

        // 版本更新后旧数据转入数据库
        inputFormerAddress();
        inputFormerContact();

    }


    /**
     * Posts the JSON body through HttpClient.postEncrypted; both callbacks are empty, so the call
     * neither retries nor reports anything.
     */
    private void getNetPushMessage(String jsonResult) {
        HttpClient.postEncrypted("https://api.wallet-service.example/app/api/push/delete", jsonResult, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String tag, String response) {
            }

            @Override
            public void onFailure(String error) {

            }
        }));
    }


    /**
     * Fills in descriptive fields only for coins already stored as TYPE_COIN. It runs from
     * initView and again on every onResume, so at launch it is requested twice. The rows it
     * updates come from initCoinBase, which runs synchronously before the first request.
     */
    private void getCoinMessageNet() {
        HttpClient.getWithParams("https://api.wallet-service.example/tokenmanager/data/symbol/listAll", null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String tag, String result) {


                List<CoinMessageModel> list_model = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A blank response throws in the JSONObject constructor and is handled by the
                    // catch. "code" must be the number 200, and the entries are read from "data".
                    if (!TextUtils.isEmpty(result) && jsonObject.getInt("code") == 200) {
                        JSONArray array_message = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array_message.length(); i++) {
                            JSONObject jsonModel = array_message.getJSONObject(i);
                            CoinMessageModel model = new CoinMessageModel();
                            // An entry without "symbol" is looked up as "0".
                            String coinSymbol = "0";
                            if (jsonModel.has("symbol")) {
                                coinSymbol = jsonModel.getString("symbol");
                            }
                            // The new model is replaced by the stored record, so fields missing
                            // from the JSON keep their stored values; symbols with no local coin
                            // record are skipped.
                            model = DaoHelper.getCoinMsgManager().queryCoinMsg(coinSymbol, CoinUtils.TYPE_COIN);
                            if (model == null) {
                                continue;
                            }

                            if (jsonModel.has("blockUrl")) {
                                model.setBlockUrl(jsonModel.getString("blockUrl"));
                            }
                            if (jsonModel.has("issueDate")) {
                                model.setIssueDate(jsonModel.getString("issueDate"));
                            }
                            if (jsonModel.has("name")) {
                                model.setCoinName(jsonModel.getString("name"));
                            }
                            if (jsonModel.has("secondname")) {
                                model.setSecondName(jsonModel.getString("secondname"));
                            }
                            if (jsonModel.has("totalsupply")) {
                                model.setTotalSupply(jsonModel.getString("totalsupply"));
                            }
                            if (jsonModel.has("websiteUrl")) {
                                model.setWebsite(jsonModel.getString("websiteUrl"));
                            }

                            if (jsonModel.has("whiteBook")) {
                                model.setWhiteBook(jsonModel.getString("whiteBook"));
                            }
                            if (jsonModel.has("abs")) {
                                model.setAbsractCn(jsonModel.getString("abs"));
                            }

                            if (jsonModel.has("absEn")) {
                                model.setAbstractEn(jsonModel.getString("absEn"));
                            }
                            list_model.add(model);
                        }
                        // Writes all matched records in one transaction, and only after the whole
                        // array has been read. The success flag is set only after this write.
                        DaoHelper.getCoinMsgManager().getCoinMsgDao().updateInTx(list_model);
                        SpfHelper.saveBoolean(mContext, "get_coinmessagenet_sucess", true);
                    }
                } catch (JSONException e) {
                    // A JSON error anywhere in the array leaves every record unchanged and the
                    // success flag unset, because nothing is written before the loop finishes.
                    return;
                }
            }

            @Override
            public void onFailure(String error) {
                AppLog.e(error);
            }
        }));
    }

    /**
     * Loads the token list and stores each entry as a TYPE_TOKEN record keyed by contract. Unlike
     * getCoinMessageNet, "code" is compared as the string "200" and the entries come from "body".
     */
    private void getEthToken() {
        HttpClient.getWithParams("https://api.wallet-service.example/app/token/listAll", null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String tag, String result) {

                List<CoinMessageModel> list_token = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!StringUtil.isEmpty(result) && jsonObject.getString("code").equals("200")) {
                        JSONArray array_token = jsonObject.getJSONArray("body");
                        for (int i = 0; i < array_token.length(); i++) {
                            JSONObject jsonToken = array_token.getJSONObject(i);

                            CoinMessageModel coinModel = new CoinMessageModel();

                            if (jsonToken.has("symbol")) {
                                coinModel.setCoinSymbol(StringUtil.toUpper(jsonToken.getString("symbol")));
                            }
                            if (jsonToken.has("decimals")) {
                                coinModel.setDecimal(Integer.parseInt(jsonToken.getString("decimals")));
                            }
                            if (jsonToken.has("secondname")) {
                                coinModel.setSecondName(jsonToken.getString("secondname"));
                            }
                            if (jsonToken.has("enname")) {
                                coinModel.setCoinName(jsonToken.getString("enname"));
                            }
                            if (jsonToken.has("totalsupply")) {
                                coinModel.setTotalSupply(jsonToken.getString("totalsupply"));
                            }
                            if (jsonToken.has("status")) {
                                // A status of "1" becomes 1 (supported); any other value becomes
                                // 0.
                                coinModel.setSupport(jsonToken.getString("status").equals("1") ? 1 : 0);
                            }
                            if (jsonToken.has("imageurl")) {
                                coinModel.setTokenLogo(jsonToken.getString("imageurl"));
                            }
                            if (jsonToken.has("contractaddress")) {
                                coinModel.setContract(StringUtil.exChange(jsonToken.getString("contractaddress")));
                            }
                            if (jsonToken.has("updateTime")) {
                                coinModel.setUpdateTime(jsonToken.getString("updateTime"));
                            }
                            // Tokens get an empty coin ID and a price of -1.0, the same price
                            // initCoinBase gives to coins.
                            coinModel.setCoinID("");
                            coinModel.setIsCoin(CoinUtils.TYPE_TOKEN);
                            coinModel.setCoinPrice(-1.0);
                            list_token.add(coinModel);
                            // Each token is inserted inside the loop, so a JSON error partway
                            // through keeps the tokens inserted before it, but the success flag
                            // below stays unset.
                            DaoHelper.getCoinMsgManager().insertDalderaForContract(coinModel);
                        }
                        SpfHelper.saveBoolean(mContext, "get_token_sucess", true);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                AppLog.e(error);
            }
        }));
    }

    /**
     * 初始化币种基础数据和默认账户
     */
    private void initCoinBase() {
        // Builds one CoinMessageModel per entry of CoinUtils.getCoinList, copying the ID, names,
        // symbol and decimals from its CoinType2. Each is marked SUPPORTED and TYPE_COIN and
        // inserted by coin ID.
        for (int i = 0; i < CoinUtils.getCoinList().size(); i++) {
            CoinMessageModel model = new CoinMessageModel();
            CoinType2 coinType = ((CoinMsgModel) CoinUtils.getCoinList().get(i)).getCoinType();
            model.setCoinID(coinType.getCoinID());
            model.setCoinName(coinType.getName());
            model.setCoinSymbol(coinType.getSymbol());
            model.setSecondName(coinType.getCnName());
            model.setSupport(CoinUtils.SUPPORTED);
            model.setIsCoin(CoinUtils.TYPE_COIN);
            model.setCoinPrice(-1.0);
            model.setDecimal(coinType.getDecimals());
            DaoHelper.getCoinMsgManager().insertDalderaForCoinID(model);
        }

            /*
             * 默认账户
             */
        DalderaMsgModel mode_default = new DalderaMsgModel();
        // Every identifier field of the default wallet record is "default_id"; inputFormerAddress
        // gives the addresses it imports the same wallet ID, so they belong to this record.
        mode_default.setWalletAccount("默认账户");
        mode_default.setDalderaID("default_id");
        mode_default.setVersionName("default_id");
        mode_default.setColdModel("default_id");
        mode_default.setWalletID("default_id");
        mode_default.setVersionBuild("default_id");
        mode_default.setCheckState(0);
        mode_default.setDalderaOS("default_id");
        mode_default.setAbstractCn("default_id");
        mode_default.setAbstractEn("default_id");
        mode_default.setBatch(0);
        DaoHelper.getDalderaMsgManager().setDefaultsDaldera(mode_default);
    }

    /**
     * 数据的初始化
     */
    private void initData(int[] pics) {
        // Sets current_pics first so that the dot and page bound checks use this language's array.
        // It then makes one full-size FIT_XY ImageView per picture before attaching the adapter.
        current_pics = pics;
        button.setOnClickListener(Button_OnClickListener);
        LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ScaleType.FIT_XY);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);
        // Tapping any page does the same as the button: it opens MainActivity and finishes the
        // guide.
        vpAdapter.setClickListener(new GuidePagerAdapter.ClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent();
                mIntent.setClass(mContext, MainActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
        initPoint(pics);
    }


    /**
     * Expects the R.id.ll container to hold at least pics.length ImageView children, in page
     * order. Each dot is tagged with its index for onClick. A disabled dot marks the current page,
     * so dot 0 starts disabled.
     */
    private void initPoint(int[] pics) {
        // 底部指示点的容器
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        // 初始化小点
        points = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setOnClickListener(this);
            points[i].setTag(i);
        }
        currentIndex = 0;
        points[currentIndex].setEnabled(false);
    }


    /**
     * 初始化组件
     */
    private void initView() {
        views = new ArrayList<>();
        // 实例化ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        button = (Button) findViewById(R.id.button);
        // Page margin comes from a dimension resource.
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_padding_0));
        // 实例化ViewPager适配器
        vpAdapter = new GuidePagerAdapter(views);
        //标记首次进入钱包
        SpfHelper.saveBoolean(mContext, "Firstin_daldera", true);
        // Coin seeding runs synchronously here, before the two asynchronous fetches, so local coin
        // rows exist before a coin-info response can be matched against them.
        initCoinBase();
        getCoinMessageNet();
        getEthToken();
    }


    /**
     * Copies every row of "cold_wallet_base_table" into AddressModel records. Each symbol is
     * mapped to its coin ID through CoinUtils, the wallet ID is "default_id" and the status is
     * "0". Any exception during the copy returns before the delete step.
     */
    private void inputFormerAddress() {
        DalderaDBHelper mDBHelper = new DalderaDBHelper(BaseApplicationLike.getAppContext());
        SQLiteDatabase mSQLiteDatabase = mDBHelper.getWritableDatabase();
        try {
            Cursor mCursor = mSQLiteDatabase.query("cold_wallet_base_table", null, null, null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {

                    AddressModel addressModel = new AddressModel();
                    String coinSymbol = mCursor.getString(mCursor.getColumnIndex("coin_symbol"));

                    CoinType2 coinType = CoinUtils.getCoinTypeBySymbol(coinSymbol);
                    addressModel.setCoinID(coinType.getCoinID());
                    addressModel.setAddress(mCursor.getString(mCursor.getColumnIndex("coin_cold_address")));
                    addressModel.setWalletID("default_id");
                    addressModel.setStatus("0");
                    addressModel.setCheckState(mCursor.getInt(mCursor.getColumnIndex("check_state")));
                    DaoHelper.getAddressManager().insertAddress(addressModel);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (Exception e) {
            AppLog.e("异常" + e.toString());
            return;
        }

        // Runs only when the copy above completed, so the old table is kept if it failed.
        try {
            DalderaDBHelper.deleteTableDatas(mSQLiteDatabase, "cold_wallet_base_table");
        } catch (Exception e) {
            AppLog.e("异常" + e.toString());
        }
    }

    /**
     * Copies each "contact_list" row into a ContactEntity: address, coin symbol and name (stored
     * as the remark). Unlike inputFormerAddress, an exception during the copy is swallowed and the
     * delete below still runs.
     */
    private void inputFormerContact() {
        SQLiteDBHelper mDBHelper = new SQLiteDBHelper(BaseApplicationLike.getAppContext());
        SQLiteDatabase mSQLiteDatabase = mDBHelper.getWritableDatabase();
        try {
            Cursor cursor = mSQLiteDatabase.query("contact_list", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ContactEntity entity = new ContactEntity();
                    entity.setAddress(cursor.getString(cursor
                            .getColumnIndex("contact_address")));
                    entity.setCoinSymbol(cursor.getString(cursor.getColumnIndex("contact_cointype")));
                    entity.setRemark(cursor.getString(cursor.getColumnIndex("contact_name")));
                    DaoHelper.getContractModelManager().recoveryContact(entity);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.toString();
        }
        try {
            SQLiteDBHelper.deleteTableDatas(mSQLiteDatabase, "contact_list");
        } catch (Exception e) {
            AppLog.e("异常" + e.toString());
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Index 2 is the last page of the three-picture arrays; there the dots are hidden. On every
     * other page the dots are shown and the button is hidden.
     */
    @Override
    public void onPageSelected(int arg0) {
        setCurDot(arg0);
        if (arg0 == 2) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前view
     *
     * @param position
     */
    private void setCurView(int position) {
        // Ignores indexes outside current_pics, for example 3 with three pictures.
        if (position < 0 || position >= current_pics.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前指示点
     *
     * @param position
     */
    private void setCurDot(int position) {
        // Returns early for an out-of-range index or the page already marked. For example, going
        // from 0 to 2 disables points[2], re-enables points[0] and sets currentIndex to 2.
        if (position < 0 || position > current_pics.length - 1 || currentIndex == position) {
            return;
        }
        points[position].setEnabled(false);
        points[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in initPoint. Once the pager has reported the new page through
        // onPageSelected, the setCurDot call below returns early because currentIndex already
        // matches.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests coin information on every resume, including the first one after onCreate.
        getCoinMessageNet();
        MobclickAgent.onResume(this);
    }


    /**
     * Listener for the guide button, set in initData; it opens MainActivity and finishes the guide
     * the same way a page tap does.
     */
    private OnClickListener Button_OnClickListener = new OnClickListener() {
        public void onClick(View v) {
            mIntent = new Intent();
            mIntent.setClass(GuideActivity.this, MainActivity.class);
            startActivity(mIntent);
            finish();
        }
    };
}

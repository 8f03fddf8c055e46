/*
 * Shows the spendable balance of one address and passes its unspent outputs to another device as a
 * series of encrypted QR codes. intView reads the address and coin type from the intent, shows a
 * progress dialog and starts a UtxoLoadThread, whose messages arrive on the handlers Handler. Each
 * result goes through getResultFromServer, which filters outputs and builds the JSON payload, and
 * then through initData, which fills the balance views and calls showBalanceInfo to split the
 * payload into pages. The Next and Previous buttons step through pageList and redraw the QR
 * through the handler Handler, while the add and reduce buttons re-split the payload with one page
 * more or one fewer. The advanced button opens MainBalanceActivity, which returns a filtered
 * output set through static Constant fields and the result intent.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravia.core.util.GenericUtils;
import com.daldera.hotwallet.AgedAddressDialog;
import com.daldera.hotwallet.BcxChain;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.CoinValueConverter;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.DogecoinChain;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.UtxoLoadThread;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.BalanceInfo;
import com.daldera.hotwallet.model.BicContactInfo;
import com.daldera.hotwallet.model.DetailBalanceInfo;
import com.daldera.hotwallet.model.UnspentOutputsBean;
import com.daldera.hotwallet.model.UserBehaveModel;
import com.daldera.hotwallet.model.UtxoBean;
import com.daldera.hotwallet.model.UtxoInfo;
import com.daldera.hotwallet.model.UtxoShardInfo;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.JsonParseUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.ShowUtils;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;
import org.bitcoinj.core.Coin;

/**
 * Description:查询余额
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 二维码容量75%
     */
    private static int SHARD_LENGTH;
    /**
     * Codes the handlers Handler switches on; MSG_GET_*_NUM fill the progress dialog's step lines
     * and REQ_NO_BALANCE runs the normal path with an empty response.
     */
    public static final int MSG_SUCCESS = 17, MSG_FAILURE = 18, MSG_UPDATE_UNCONFIRM = 23, MSG_UNCONFIRM_FAILURE = 25;
    public static final int MSG_GET_UTXO_NUM = 35;
    public static final int MSG_GET_RAWTX_NUM = 36;
    public static final int MSG_GET_MEMPOOL_NUM = 37;
    public static final int MSG_GET_MERAWTX_NUM = 38;
    public static final int REQ_NO_BALANCE = 34;
    private static final int MSG_BALANCE_FILTER = 17;
    private static final int MSG_SHOW_CURRENT_QR = 20;
    public static final int MSG_UPDATE_FILTER = 24;
    public static final int CODE_SET_UTXO = 100;
    /**
     * Intent extra that fromJsonResul reads as a JSON object.
     */
    public static final String KEY_SCAM_RESULT_BALANCE = "SCAM_RESULT_BALANCE";
    private TextView txUtxoNum, tvAddress, tvNote, txSendUtxoNum;
    private TextView tvBalance, btnSaveAddress;
    private BalanceInfo baInfo;
    private TextView tvPage;
    private ImageView qrCode;
    private Button btnNext, btnPrevious;
    private LinearLayout mFilterLay, mNosureSendLay, mNosureGetLay;
    private TextView mfiltervalue, mNosuresend, mNosureGet, mReduceQr, mAddQr;
    private ProgressDialog pd;
    private TextView procontent1, procontent2, procontent3, procontent4;
    private ProgressBar pro;
    private TextView btnUpdateAmount;
    private TextView etUpdateAmount;
    private Context mContext;
    private Intent mIntent;
    private int pageCount;
    /**
     * 1-based index of the shown page within pageList; when it equals pageCount, Next becomes the
     * finish button.
     */
    private int currentPage;
    private CoinType2 cointype;
    boolean isExist;
    private String total;
    /**
     * Random value from 0 to 99 stamped on every page of one split, so all pages of a run carry
     * the same value; a new value is drawn on each split.
     */
    private int randrom;
    private String type;
    private String name = "";
    private List<UtxoShardInfo> pageList;
    private UtxoShardInfo currentShardInfo;
    private Gson gson;
    private String mVersion;
    private String responseData;
    private String result;
    private String bchNewAddress;
    /**
     * Number of pages the payload is cut into, not a page length; adjustQr moves it by one and
     * showBalanceInfo resets it to the actual page count.
     */
    private int mCurrentPageSize = 1;
    /**
     * isResult turns true after a confirmed return from MainBalanceActivity and switches splitting
     * to a fixed page count.
     */
    private boolean isReqSucc = false, isResult = false;
    private double minUtxo = 0d;
    DetailBalanceInfo info;
    private TextView tvTitle;
    private RelativeLayout rlConvert;
    private ImageView ivConvert;

    /**
     * Filter amount string: read from preferences in intView, passed to MainBalanceActivity, and
     * replaced by its result.
     */
    private String filterValue = "0";
    /**
     * Query record built by saveStaInfo; the Next button reuses it to record a transfer.
     */
    private com.daldera.hotwallet.greendao.UserBehaveModel model;

    private boolean isDoge = false, haveVersion = false;

    /**
     * Only a RESULT_OK return for CODE_SET_UTXO applies; a cancelled return keeps the current
     * pages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_SET_UTXO && resultCode == RESULT_OK) {
            baInfo = data.getParcelableExtra("usable");
            // The filtered payload comes through the static Constant.FilterStr rather than the
            // intent, and initData splits it into QR pages.
            utxoData = Constant.FilterStr;
            minUtxo = data.getDoubleExtra("minutxo", 0);
            int currentpagesize = data.getIntExtra("currentpagesize", 1);
            filterValue = data.getStringExtra("filtervalue");
            mCurrentPageSize = currentpagesize;
            isResult = true;
            UtxoInfo fromJson = gson.fromJson(utxoData, UtxoInfo.class);
            if (fromJson != null) {
                List<UtxoBean> unspentList = fromJson.getUnspentList();
                // Recomputes the balance from the returned outputs: Coin.parseCoin turns each
                // decimal amount into base units with eight decimals, so 0.5 and 0.25 add up to
                // 75000000. Balance and filtered balance are set equal, so initData hides the
                // filtered-out row.
                long l = 0;
                for (int i = 0; i < unspentList.size(); i++) {
                    l += Coin.parseCoin(unspentList.get(i).getAmount()).getValue();
                }
                baInfo.balance = l;
                baInfo.filterBalance = l;
                baInfo.utxoNum = unspentList.size();
                baInfo.filterUtxo = unspentList.size();
            }
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        mContext = this;
        // Per-page character limit for splitString, set to 75% of the configured QR capacity: a
        // capacity of 1000 gives 750. It is set before intView starts loading.
        SHARD_LENGTH = (int) (BaseApplicationLike.sp.getQrCapacity() * 0.75);
        MobclickAgent.onEvent(mContext, "balance_activity");
        intView();
        addBackEvent();

    }


    /**
     * The dialog is not cancelable, so this listener is what closes it on a back key press;
     * returning false lets the dialog go on handling the event. Only the dialog is dismissed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {//监听返回键
                dismiss();
            }
            return false;
        }
    };

    /**
     * Serializes one page as JSON and AES-encrypts it with the key held in BaseApplicationLike; on
     * any exception it logs and returns null, and that null is handed to QrCodeUtil as the QR
     * content.
     */
    private String encryShardInfo(UtxoShardInfo shardInfo) {
        String content = gson.toJson(shardInfo);
        String encrypt = null;
        try {
            encrypt = AesUtil.encrypt(BaseApplicationLike.daldera_no1, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;

    }

    /**
     * Sets the button listeners on every resume; each call replaces the previous listener on the
     * same view, so they do not stack.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page, Next ends the flow instead of paging.
                if (currentPage >= pageCount) {
                    if (model != null) {
                        model.setStatistics(Constant.USER_STATICTIS_TRANSFER);
                        // The id is cleared so that the insert writes the query record as a new
                        // transfer row rather than reusing the query row's key.
                        model.setId(null);
                        DaoHelper.getUserBehaveManager().insertObject(model);//统计转账数据
                    }
                    // isExist comes from the contact table in initData; known addresses skip the
                    // save prompt. Every branch finishes both this screen and MainBalanceActivity.
                    if (isExist) {
                        finish();
                        closeMainBalanceActivity();//结束界面
                    } else {
                        // Skips the prompt when the activity is already finishing.
                        if (!isFinishing()) {
                            DialogHelper.nomalRemind(mContext, getResources().getString(R.string.text_address_ifsave), getResources().getString(R.string.text_add),
                                    new DialogHelper.onNomalClickListener() {
                                        @Override
                                        public void onCancel() {
                                            finish();
                                            closeMainBalanceActivity();//结束界面
                                        }

                                        @Override
                                        public void onSure() {
                                            Intent intent = new Intent(BalanceActivity.this, AddContactActivity.class);
                                            intent.putExtra("address", address);
                                            intent.putExtra("type", type);
                                            intent.putExtra("name", name);
                                            intent.putExtra("coin_type", cointype);
                                            intent.putExtra("coin_balance", total);
                                            startActivity(intent);
                                            finish();
                                            closeMainBalanceActivity();//结束界面
                                        }
                                    });
                        }
                    }
                } else {
                    // Pages are 1-based, so page n is pageList index n-1; the run's random value
                    // is stamped on the page before the handler redraws it.
                    currentPage = currentPage + 1;
                    currentShardInfo = pageList.get(currentPage - 1);
                    currentShardInfo.setRandom(randrom);
                    handler.sendEmptyMessage(MSG_SHOW_CURRENT_QR);
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentShardInfo stays null until the first split succeeds, so Previous does
                // nothing before then.
                if (currentPage == 1 || currentShardInfo == null) {
                    return;
                } else {
                    currentPage = currentPage - 1;
                    currentShardInfo = pageList.get(currentPage - 1);
                    currentShardInfo.setRandom(randrom);
                    handler.sendEmptyMessage(MSG_SHOW_CURRENT_QR);
                }
            }
        });
        btnUpdateAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainBalanceActivity reads the raw response and the unconfirmed detail from these
                // static Constant fields, not from the intent, so they are set before the start.
                Constant.responseData = responseData;
                Constant.balancedetail = info;
                MobclickAgent.onEvent(mContext, "advanced_setting");
                mIntent = new Intent(mContext, MainBalanceActivity.class);
                mIntent.putExtra("address", address.toString());
                mIntent.putExtra("type", cointype);
                mIntent.putExtra("currentpagesize", mCurrentPageSize);
                mIntent.putExtra("minutxo", minUtxo);
                mIntent.putExtra("filtervalue", filterValue);
                // The result comes back in onActivityResult under CODE_SET_UTXO.
                startActivityForResult(mIntent, CODE_SET_UTXO);
            }
        });
        //保存地址信息
        btnSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Known addresses open the stored contact for editing; others open a new contact
                // form filled with the address, symbol, name and coin type.
                if (isExist) {
                    intent = new Intent(BalanceActivity.this, UpdataContactActivity.class);
                    intent.putExtra("info", DaoHelper.getContractModelManager().getContract(address, cointype.getSymbol()));
                } else {
                    intent = new Intent(BalanceActivity.this, AddContactActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("type", type);
                    intent.putExtra("name", name);
                    intent.putExtra("coin_type", cointype);

                }
                startActivity(intent);
            }
        });
    }

    /**
     * Re-splits the payload into one page more (isPositive) or one fewer and shows page one.
     * pagesize is the current number of characters per page: 3000 characters in 2 pages give 1500,
     * so removing a page is refused, while adding one gives 3 pages of 1000. Adding stops once
     * pages are 70 characters or less; removing stops at 1500 or more, or at one page. Any
     * exception shows the balance-failure message.
     */
    private void adjustQr(String utxoData1, boolean isPositive) {

        try {
            currentPage = 1;
            String mUtxoData = utxoData1;
            int pagesize = mUtxoData.length() / mCurrentPageSize;
            if (isPositive) {
                if (pagesize <= 70) {
                    ShowUtils.showLong(this, getResources().getString(R.string.text_page_max));
                    return;
                }

                randrom = (int) (Math.random() * 100);
                mCurrentPageSize = mCurrentPageSize + 1;
            } else {
                if (pagesize >= 1500 || mCurrentPageSize <= 1) {
                    ShowUtils.showLong(this, getResources().getString(R.string.text_page_min));
                    return;
                }

                randrom = (int) (Math.random() * 100);
                mCurrentPageSize = mCurrentPageSize - 1;
            }

            pageList = splitString2(mUtxoData, mCurrentPageSize);
            currentShardInfo = pageList.get(0);
            currentPage = currentShardInfo.getCurrentPage();
            pageCount = currentShardInfo.getPageCount();
            currentShardInfo.setRandom(randrom);
            tvPage.setText(currentPage + "  /  " + pageCount);
            qrCode.setVisibility(View.VISIBLE);
            QrCodeUtil.setQrCode(qrCode, getResources(), encryShardInfo(currentShardInfo));
            showNextPage();
        } catch (Exception e) {
            ShowUtils.showLong(this, getResources().getString(R.string.text_get_balance_fail));
        }
    }

    /**
     * Also finishes the MainBalanceActivity that the application object tracks, so both screens
     * close together.
     */
    private void closeMainBalanceActivity() {
        if (BaseApplicationLike.app.mainBalanceActivity != null) {
            BaseApplicationLike.app.mainBalanceActivity.finish();
        }
    }

    /**
     * Back first closes the progress dialog if it is showing; only a second press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (pd != null && pd.isShowing()) {
            dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dismisses only when the dialog exists and is showing, so callers can invoke it on every
     * path.
     */
    private void dismiss() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * @param balanceInfo
     * @return 如果有错，返回 true
     */
    private boolean showBalance(BalanceInfo balanceInfo) {
        // A negative utxoNum shows the no-balance toast and finishes the screen; otherwise the
        // filtered balance, formatted for the coin, and the filtered output count are shown.
        if (balanceInfo.utxoNum < 0) {
            Toast.makeText(this, getResources().getString(R.string.text_no_balance), Toast.LENGTH_LONG).show();
            finish();
            return true;
        }
        String amountUnit = BicUtils.parseLongValue(balanceInfo.filterBalance, cointype);

        tvBalance.setText(amountUnit + " " + type);
        txUtxoNum.setText(String.format(getString(R.string.utxo_num), balanceInfo.filterUtxo));


        return false;

    }

    /**
     * Payload last split by showBalanceInfo; adjustQr re-splits this text.
     */
    private String mUtxoData;


    /**
     * Runs once from onCreate. It binds the views, shows the progress dialog with its step lines,
     * reads the intent and starts loading; setContentView runs after show, which puts
     * balance_pro_lay into the dialog.
     */
    private void intView() {
        mFilterLay = findViewById(R.id.filter_lay);
        mNosureSendLay = findViewById(R.id.nosure_send_lay);
        mNosureGetLay = findViewById(R.id.nosure_get_lay);
        mfiltervalue = findViewById(R.id.tv_main_filter_balance);
        mNosuresend = findViewById(R.id.tv_nosure_send);
        mNosureGet = findViewById(R.id.tv_nosure_get);
        mReduceQr = findViewById(R.id.reduce_qr);
        mAddQr = findViewById(R.id.add_qr);
        qrCode = findViewById(R.id.qr_code);
        btnNext = findViewById(R.id.btn_next);
        btnPrevious = findViewById(R.id.btn_previous);
        tvBalance = findViewById(R.id.tv_balance);
        tvAddress = findViewById(R.id.tv_address);
        tvTitle = findViewById(R.id.tv_title);
        tvPage = findViewById(R.id.tv_page);
        txUtxoNum = findViewById(R.id.tx_utxo_num);
        txSendUtxoNum = findViewById(R.id.tx_send_utxo_num);
        btnUpdateAmount = findViewById(R.id.btn_update_amount);
        etUpdateAmount = findViewById(R.id.tx_trans_amount);
        tvNote = findViewById(R.id.tv_note);
        btnSaveAddress = findViewById(R.id.btn_save_address);
        ivConvert = findViewById(R.id.iv_convert);
        rlConvert = findViewById(R.id.rl_convert);
        mReduceQr.setOnClickListener(this);
        mAddQr.setOnClickListener(this);
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.text_querying));
        pd.show();
        pd.setCancelable(false);
        pd.setOnKeyListener(onKeyListener);
        pd.setContentView(R.layout.balance_pro_lay);
        AppLog.e("show_dolog___________________________________");
        procontent1 = (TextView) pd.findViewById(R.id.pro_content1);
        procontent2 = (TextView) pd.findViewById(R.id.pro_content2);
        procontent3 = (TextView) pd.findViewById(R.id.pro_content3);
        procontent4 = (TextView) pd.findViewById(R.id.pro_content4);
        // Only the first step line is visible at the start; the MSG_GET_*_NUM messages reveal the
        // other three.
        procontent1.setVisibility(View.VISIBLE);
        procontent1.setText(getResources().getString(R.string.text_utxo_search));
        pro = (ProgressBar) pd.findViewById(R.id.probar);
        gson = new Gson();

        info = new DetailBalanceInfo();
        address = getIntent().getStringExtra("address");

        cointype = (CoinType2) getIntent().getSerializableExtra("type");
        mVersion = getIntent().getStringExtra("version");
        bchNewAddress = getIntent().getStringExtra("bch_newadd");
        // Only Bitcoin Cash shows the address-conversion control handled in onClick.
        if (cointype instanceof BitcoinCashCoinType) {
            ivConvert.setVisibility(View.VISIBLE);
            rlConvert.setOnClickListener(this);
        }
        // A non-empty version extra is passed to UtxoLoadThread as haveVersion.
        if (!StringUtil.isEmpty(mVersion)) {
            haveVersion = true;
        }
        if (cointype.isSameCoinType(DogecoinChain.getInstance())) {
            isDoge = true;
        } else {
            isDoge = false;
        }
        filterValue = BaseApplicationLike.sp.getFilterValue(cointype.getSymbol());

        type = cointype.getSymbol();

        tvTitle.setText(getResources().getString(R.string.text_capacity_msg) + type);

        // Loading starts only after cointype, address and the dialog views are set, because the
        // message handling uses them.
        startTask();
    }

    private void startTask() {
        AppLog.e("start_thread________________________________");
        // The thread reports progress and results through the handlers Handler.
        thread = new UtxoLoadThread(haveVersion, address, cointype, handlers,mContext);
        thread.start();
    }

    /**
     * Inserts one query record (user id, symbol, seconds since the epoch, address, shown balance,
     * coin id) and keeps the model, so the Next button can turn it into a transfer record.
     */
    private void saveStaInfo(String value) {
        model = new com.daldera.hotwallet.greendao.UserBehaveModel();
        model.setUserID(SpfHelper.getString(getApplicationContext(), "daldera_account_uid"));
        model.setSymbol(cointype.getSymbol());
        model.setTime(System.currentTimeMillis() / 1000 + "");
        model.setAddress(address);
        model.setStatistics(Constant.USER_STATICTIS_QUERY);//统计查询数据
        model.setValue(value);
        model.setCoinID(cointype.getCoinID());
        DaoHelper.getUserBehaveManager().insertObject(model);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_convert:
                new AgedAddressDialog(this).showAddresses(address).show();
                break;
            case R.id.reduce_qr:
                // At least one page is required; adjustQr checks this again.
                if (mCurrentPageSize <= 1) {
                    return;//最少到一片
                }
                adjustQr(mUtxoData, false);
                break;
            case R.id.add_qr:
                adjustQr(mUtxoData, true);
                break;
        }
    }

    /**
     * Splits by a maximum page length. The page count is the length divided by shardLength,
     * rounded up, and the text is shared evenly, with the last page taking the remainder: 2500
     * characters with a limit of 1000 give pages of 833, 833 and 834. Null input returns null; an
     * empty string gives zero pages, and the division then throws ArithmeticException.
     */
    public List<UtxoShardInfo> splitString(String mUtxoData, int shardLength) {
        List<UtxoShardInfo> pageShardInfoList = new ArrayList<UtxoShardInfo>();
        if (mUtxoData == null) {
            return null;
        }

        int length = mUtxoData.length();
        int pageNum = 0;
        if (length % shardLength == 0) {
            pageNum = length / shardLength;
        } else {
            pageNum = length / shardLength + 1;
        }
        int everyPagelength = length / pageNum;
        for (int i = 0; i < pageNum; i++) {
            UtxoShardInfo utxoShardInfo = new UtxoShardInfo();
            // The tag is the coin id followed by the first eight address characters; substring
            // throws for a shorter address.
            String addressTag = cointype.getCoinID() + address.substring(0, 8);
            utxoShardInfo.setAddressTag(addressTag);
            String info = "";
            if (i == pageNum - 1) {
                info = mUtxoData.substring(i * everyPagelength);
            } else {
                info = mUtxoData.substring(i * everyPagelength, ((i + 1)) * everyPagelength);
            }
            utxoShardInfo.setCurrentPage(i + 1);
            utxoShardInfo.setPageCount(pageNum);
            utxoShardInfo.setData(info);
            gson.toJson(utxoShardInfo);
            pageShardInfoList.add(utxoShardInfo);
        }
        return pageShardInfoList;
    }

    /**
     * Splits into exactly pagNum pages of length/pagNum characters, with the last page taking the
     * remainder: 1000 characters in 3 pages give 333, 333 and 334. A pagNum of zero throws
     * ArithmeticException.
     */
    public List<UtxoShardInfo> splitString2(String utxoData, int pagNum) {
        List<UtxoShardInfo> pageShardInfoList = new ArrayList<UtxoShardInfo>();


        int length = utxoData.length();
        int pageNum = pagNum;

        int everyPagelength = length / pageNum;
        for (int i = 0; i < pageNum; i++) {
            UtxoShardInfo utxoShardInfo = new UtxoShardInfo();
            String addressTag = cointype.getCoinID() + address.substring(0, 8);
            utxoShardInfo.setAddressTag(addressTag);
            String info = "";
            if (i == pageNum - 1) {
                info = utxoData.substring(i * everyPagelength);
            } else {
                info = utxoData.substring(i * everyPagelength, ((i + 1)) * everyPagelength);
            }
            utxoShardInfo.setCurrentPage(i + 1);
            utxoShardInfo.setPageCount(pageNum);
            utxoShardInfo.setData(info);
            pageShardInfoList.add(utxoShardInfo);
        }
        return pageShardInfoList;
    }

    /**
     * Static, so it is shared by every instance of this activity; intView overwrites it from the
     * intent.
     */
    private static String address;
    /**
     * JSON payload (UtxoInfo) that initData passes to showBalanceInfo; each server result replaces
     * it, and so does the filtered set from MainBalanceActivity.
     */
    private String utxoData;


    private void fromJsonResul() {
        String a = "";
        String t = "";
        String i = "";
        String j = "";
        String k = "";
        String l = "";
        // A missing extra returns at once; optString yields an empty string for absent keys, and a
        // parse error leaves all six values empty before they are logged.
        String json = getIntent().getStringExtra(KEY_SCAM_RESULT_BALANCE);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            a = jsonObject.optString("a");
            t = jsonObject.optString("t");
            i = jsonObject.optString("i");
            j = jsonObject.optString("j");
            k = jsonObject.optString("k");
            l = jsonObject.optString("l");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.e(a + t + i + j + k + l);
        AppLog.e("json>>>>>" + json);
    }

    //region 选币
    private List<UtxoBean> chooseBestUtxo(List<UtxoBean> listUnspentOutputs
            , double transAmountDouble
            , double countCurrentBalance
            , List<UtxoBean> bestUtxos) {
        // Expects outputs sorted by ascending amount, as sortBicTransactionInput produces. The
        // first output that covers the amount is taken alone; if none does, the last (largest) is
        // taken and the search repeats for the rest of the amount over the smaller outputs. For
        // amounts 1, 2 and 5 and a target of 6, it takes 5 and then 1. If all outputs together
        // fall short, all of them are added. Picks accumulate in bestUtxos, which is also
        // returned.
        double sendAmount = transAmountDouble;
        //1.选币------------------------------------------------------------
        List<UtxoBean> listRemoveredutxo = new ArrayList<>();
        List<UtxoBean> listRemoveredutxo1 = listUnspentOutputs;
        int iuTXOCount = listRemoveredutxo1.size();
        for (int j = 0; j < iuTXOCount; j++) {
            UtxoBean outputsBean = listRemoveredutxo1.get(j);

            double amountDouble = Double.parseDouble(outputsBean.getAmount());
            if (amountDouble >= sendAmount) {//get most
                bestUtxos.add(outputsBean);
                break;
            } else if (j == iuTXOCount - 1) {//最后一个
                //这里添加最接近的
                bestUtxos.add(outputsBean);
                countCurrentBalance += amountDouble;//每次头部累加值
                // The remaining amount is computed with BicUtils.sub, and the recursion then
                // searches only the outputs skipped so far.
                sendAmount = BicUtils.sub(sendAmount, amountDouble);
                chooseBestUtxo(listRemoveredutxo, sendAmount, countCurrentBalance, bestUtxos);
            } else {
                listRemoveredutxo.add(listUnspentOutputs.get(j));
            }
        }

        return bestUtxos;
    }
    //endregion

    private List<UtxoBean> sortBicTransactionInput(List<UtxoBean> list) {
        //排序
        Collections.sort(list, (Comparator<UtxoBean>) (o1, o2) -> {
            // Sorts the list in place by amount, parsed as double, smallest first, and returns the
            // same list; chooseBestUtxo relies on this order.
            UtxoBean utxoBean = o1;
            UtxoBean utxoBea2 = o2;
            double o1Amount = Double.parseDouble(utxoBean.getAmount());
            double o2Amount = Double.parseDouble(utxoBea2.getAmount());
            if (o1Amount > o2Amount) {
                return 1;
            } else if (o1Amount == o2Amount) {
                return 0;
            } else {
                return -1;
            }
        });
        return list;
    }
    UtxoLoadThread thread;

    UserBehaveModel mInfo;


    /**
     * 显示余额信息并生成第一页分片二维码
     *
     * @param data
     */
    private void showBalanceInfo(String data) {
        // After a return from MainBalanceActivity, the payload is cut into the chosen number of
        // pages; otherwise pages are limited to SHARD_LENGTH characters. Any exception, such as
        // the one an empty payload causes, is dropped silently and leaves the views as far as they
        // got.
        try {
            randrom = (int) (Math.random() * 100);
            showBalance(baInfo);
            mUtxoData = data;

            if (isResult) {
                pageList = splitString2(mUtxoData, mCurrentPageSize);
            } else {
                pageList = splitString(mUtxoData, SHARD_LENGTH);
            }
            currentShardInfo = pageList.get(0);
            currentPage = currentShardInfo.getCurrentPage();
            pageCount = currentShardInfo.getPageCount();
            // Resetting to the real page count lets adjustQr start from the split actually shown.
            mCurrentPageSize = currentShardInfo.getPageCount();
            currentShardInfo.setRandom(randrom);
            tvPage.setText(currentPage + "  /  " + pageCount);
            qrCode.setVisibility(View.VISIBLE);
            QrCodeUtil.setQrCode(qrCode, getResources(), encryShardInfo(currentShardInfo));
            showNextPage();
        } catch (Exception e) {
        }
    }

    /**
     * Labels Next as complete on the last page and as next-page otherwise; Previous is not
     * clickable on page one. With a single page, both conditions hold.
     */
    private void showNextPage() {
        if (currentPage == pageCount) {
            btnNext.setText(getResources().getString(R.string.text_complte));
        } else {
            btnNext.setText(getResources().getString(R.string.text_next_page));
        }
        if (currentPage == 1) {
            btnPrevious.setClickable(false);
        } else {
            btnPrevious.setClickable(true);
        }
    }

    /**
     * Applies the saved per-coin filter to a raw response. The filter is a coin amount string: for
     * baInfo it is multiplied by BicUtils.getDecimal into base units, while spvServer compares it
     * against decimal amounts directly. Without a saved filter both use 0, so only outputs above
     * zero are kept. Sets result and utxoData.
     */
    private void getResultFromServer(String data1) {


        double minutxo = 0d;
        String filtervalue = BaseApplicationLike.sp.getFilterValue(cointype.getSymbol());
        double filterAmount;
        if (BicUtils.isStringNotNull(filtervalue)) {
            filterAmount = Double.parseDouble(filtervalue);
            minutxo = BicUtils.mul(filterAmount, BicUtils.getDecimal(cointype));
        } else {
            filterAmount = 0d;
        }
        baInfo = JsonParseUtils.showSpvBalance(data1, minutxo, cointype);
        result = spvServer(data1, filterAmount);
        utxoData = result;
    }

    /**
     * Builds the QR payload from a JSON array of outputs and keeps only amounts strictly greater
     * than minutxo, which is a coin amount here: with 0.001, an output of 0.001 is dropped and
     * 0.0011 is kept. Bitcoin gets the constant per-kB fee, and other coins their formatted fee
     * rate when it is not null. A JSON error stops parsing and returns a payload without outputs,
     * fee or time.
     */
    private String spvServer(String responseData, double minutxo) {
        UtxoInfo utxoInfo = new UtxoInfo();
        List<UtxoBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(responseData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                double price = Double.parseDouble(object.getString("amount"));
                if (price > minutxo) {
                    UtxoBean utxo1 = new UtxoBean();
                    utxo1.setTxHash(object.getString("tx"));
                    utxo1.setIndex(object.getInt("n"));
                    utxo1.setAmount(object.getString("amount"));
                    utxo1.setScript(object.getString("script"));
                    utxo1.setFork("0");
                    list.add(utxo1);
                }
            }
            // The list stays unset when no output passes the filter.
            if (list.size() > 0) {
                utxoInfo.setUnspentList(list);
            }
            if (cointype.isSameCoinType(BitcoinChain.getInstance())) {
                utxoInfo.setFee(NumberUtil.setFormate(Constant.BTC_FEE_PERKB + ""));
            } else {
                String fee = GenericUtils.formatValue(cointype.getFeeRate());
                if (fee != null) {
                    utxoInfo.setFee(NumberUtil.setFormate(fee));
                }
            }
            utxoInfo.setTime(NumberUtil.setFormate(System.currentTimeMillis() + ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gson.toJson(utxoInfo);
    }

    /**
     * 刷新余额及二维码分页显示
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS: {

                    String data1 = (String) msg.obj;
                    if (BicUtils.isStringNotNull(data1)) {
                        showBalanceInfo(data1);
                    }


                    break;
                }
                case MSG_SHOW_CURRENT_QR: {

                    // Uses currentPage and currentShardInfo as the button listeners already
                    // updated them.
                    tvPage.setText(currentPage + "  /  " + pageCount);
                    QrCodeUtil.setQrCode(qrCode, getResources(), encryShardInfo(currentShardInfo));
                    showNextPage();
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Sums the output values in base units through CoinValueConverter and formats the total for
     * the coin; a null or empty list gives "0".
     */
    private String getAmount(List<UnspentOutputsBean> outputs) {
        if (outputs == null) {
            return "0";
        } else if (outputs.size() == 0) {
            return "0";
        } else {
            long sum = 0;
            for (UnspentOutputsBean output : outputs) {
                sum = CoinValueConverter.parse(cointype, output.getValue()).getValue() + sum;
            }
            return BicUtils.parseLongValue(sum, cointype);
        }
    }

    /**
     * Handles UtxoLoadThread's messages on the main thread. Success, no-balance and
     * unconfirmed-detail messages each run getResultFromServer and then initData; failure closes
     * the screen.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppLog.e("result_thread________________________________");
            switch (msg.what) {
                case MSG_SUCCESS: {
                    dismiss();
                    isReqSucc = true;
                    // The raw response is kept for the filter update and for MainBalanceActivity.
                    responseData = msg.obj.toString();

                    getResultFromServer(responseData);
                    utxoData = result;
                    initData();
                    break;
                }

                case MSG_FAILURE: {
                    isReqSucc = false;
                    String message = getResources().getString(R.string.text_network_error);
                    if (msg.obj != null) {
                        message = msg.obj.toString();
                    }
                    ShowUtils.showShort(mContext, message);
                    dismiss();
                    // Failure shows the thread's message, or the network-error text when there is
                    // none, and then closes the screen.
                    finish();
                    break;

                }

                case MSG_UPDATE_UNCONFIRM: {//显示未确认的转出/转入信息

                    info = (DetailBalanceInfo) msg.obj;
                    List<UnspentOutputsBean> unspentOutputs = info.getChangeUtxo_ok();
                    try {
                        // Pending outgoing amount is the sum of getUtxo minus the sum of
                        // getChangeUtxo_ok, both converted to base units by Coin.parseCoin: 1.5
                        // and 1.2 give 0.3. Zero or less hides the row.
                        long chooseCoinsOk = Coin.parseCoin(getAmount(info.getUtxo())).value;
                        long chooseCoinsChange = Coin.parseCoin(getAmount(info.getChangeUtxo_ok())).value;
                        long chooseCoinsNo = chooseCoinsOk - chooseCoinsChange;//提现的总金额
                        String amountBalance = BicUtils.parseLongValue(chooseCoinsNo, cointype);
                        if (chooseCoinsNo > 0) {
                            mNosuresend.setText(new SpanUtils().append(NumberUtil.setFormate(amountBalance) + " ").setForegroundColor(getResources().getColor(R.color.colorOrange))
                                    .append(cointype.getSymbol()).setForegroundColor(getResources().getColor(R.color.color_text_main))
                                    .append(" (" + info.getSendutxonum() + getResources().getString(R.string.text_transfer_utxo_per) + ")").setForegroundColor(getResources().getColor(R.color.color_text_assist))
                                    .create());
                            mNosureSendLay.setVisibility(View.VISIBLE);
                        } else {
                            mNosureSendLay.setVisibility(View.GONE);
                        }
                        // Incoming pending total arrives as a decimal string, and zero or less
                        // hides its row. A parse error skips the rest of this display block, but
                        // processing continues below.
                        double totalNosure = Double.parseDouble(info.getReceiveAmount());
                        if (totalNosure > 0) {
                            mNosureGet.setText(new SpanUtils().append(NumberUtil.setFormate(totalNosure + "") + " ").setForegroundColor(getResources().getColor(R.color.colorOrange))
                                    .append(cointype.getSymbol()).setForegroundColor(getResources().getColor(R.color.color_text_main))
                                    .append(" (" + info.getGetutxonum() + getResources().getString(R.string.text_transfer_utxo_per) + ")").setForegroundColor(getResources().getColor(R.color.color_text_assist))
                                    .create());
                            mNosureGetLay.setVisibility(View.VISIBLE);
                        } else {
                            mNosureGetLay.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    // From here on, only the getChangeUtxo_ok outputs are serialized and treated
                    // as the spendable set, replacing responseData.
                    Gson gson = new Gson();
                    responseData = gson.toJson(unspentOutputs);
                    isReqSucc = true;
                    getResultFromServer(responseData);
                    utxoData = result;
                    initData();


                    break;
                }
                case MSG_UNCONFIRM_FAILURE: {
                    Toast.makeText(BalanceActivity.this, getResources().getString(R.string.text_getnosure_fail), Toast.LENGTH_LONG).show();
                    break;
                }
                case MSG_UPDATE_FILTER: {

                    // Re-applies the filter to the kept response without redrawing; the views
                    // change only on the next initData.
                    if (isReqSucc || responseData != null) {
                        getResultFromServer(responseData);
                    }

                    break;
                }

                case REQ_NO_BALANCE: {
                    dismiss();
                    isReqSucc = true;
                    // The empty response makes spvServer's parse fail, so the payload carries no
                    // outputs.
                    responseData = "";
                    getResultFromServer(responseData);
                    utxoData = result;
                    initData();
                    break;
                }
                case MSG_GET_UTXO_NUM: {
                    // These four codes carry counts as strings and fill one step line of the
                    // progress dialog each.
                    String utxoNum = (String) msg.obj;
                    procontent1.setText(getString(R.string.text_total_sure_utxo, utxoNum));
                    break;
                }
                case MSG_GET_RAWTX_NUM: {
                    String rawTxNum = (String) msg.obj;
                    procontent2.setVisibility(View.VISIBLE);
                    procontent2.setText(getString(R.string.text_total_sure_utxo_detail, rawTxNum));
                    break;
                }
                case MSG_GET_MEMPOOL_NUM: {
                    String memPoolTxNum = (String) msg.obj;
                    procontent3.setVisibility(View.VISIBLE);
                    procontent3.setText(getString(R.string.text_total_nosure_utxo, memPoolTxNum));
                    break;
                }
                case MSG_GET_MERAWTX_NUM: {
                    String rawMemPoolTxNum = (String) msg.obj;
                    procontent4.setVisibility(View.VISIBLE);
                    procontent4.setText(getString(R.string.text_total_nosure_utxo_detail, rawMemPoolTxNum));
                    break;
                }
            }

        }
    };


    /**
     * 显示剩余余额和更新余额按钮
     */
    private void initData() {
        // Fills the balance area from baInfo, re-splits utxoData into QR pages, then checks the
        // contact table and shows the address. A NullPointerException is ignored, any other
        // exception closes the screen, and the dialog is dismissed in every case.
        try {

            txSendUtxoNum.setText(type + " " + String.format(getString(R.string.utxo_num), baInfo.filterUtxo));
            // Replaces the plain text set just above with a two-colour span.
            txSendUtxoNum.setText(new SpanUtils().append(type + " ").setForegroundColor(getResources().getColor(R.color.color_text_main))
                    .append(String.format(getString(R.string.utxo_num), baInfo.filterUtxo)).setForegroundColor(getResources().getColor(R.color.color_text_assist))
                    .create());
            total = BicUtils.parseLongValue(baInfo.filterBalance, cointype);
            showBalanceInfo(utxoData);
            double parseDouble = Double.parseDouble(total);
            // The amount field shows the total times 10000 for BcxChain, times 10 for
            // SpecialCoinType, and unscaled otherwise: 0.5 becomes 5000 for BcxChain.
            if (cointype instanceof BcxChain) {

                double money = NumberUtil.mul(parseDouble, 10000);
                etUpdateAmount.setText(NumberUtil.showText6f(money));
            } else if (cointype instanceof SpecialCoinType) {
                double money = NumberUtil.mul(parseDouble, 10);
                etUpdateAmount.setText(NumberUtil.showText6f(money));
            } else {
                etUpdateAmount.setText(NumberUtil.showText6f(Double.parseDouble(total)));
            }
            // Each call inserts a new query record, including reruns after a filter change.
            saveStaInfo(total);
            // The gap between the full and the filtered balance is what the filter removed: 100000
            // and 80000 base units with 5 and 3 outputs show 20000, formatted, and 2 outputs.
            long a = baInfo.balance - baInfo.filterBalance;
            if (a > 0) {
                mFilterLay.setVisibility(View.VISIBLE);
                int fenzi = baInfo.utxoNum;
                int fenmu = baInfo.filterUtxo;
                mfiltervalue.setText(NumberUtil.setFormate(BicUtils.parseLongValue(a, cointype)) + "(" + (fenzi - fenmu) + getResources().getString(R.string.text_per_utxo) + ")");
            } else {
                mFilterLay.setVisibility(View.GONE);
            }
            isExist = DaoHelper.getContractModelManager().contractIshave(address, cointype.getSymbol());
            tvNote.setVisibility(View.GONE);

            // The bch_newadd extra, when present, is shown instead of the queried address.
            if (!StringUtil.isEmpty(bchNewAddress)) {
                tvAddress.setText(bchNewAddress);
            } else {
                tvAddress.setText(address);
            }
        } catch (NullPointerException e) {

        } catch (Exception e) {
            finish();
        }
        dismiss();

    }
}

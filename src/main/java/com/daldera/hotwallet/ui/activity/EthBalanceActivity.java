/*
 * Shows the balance of an Ethereum-family address, and of one token contract when a contract
 * address is passed in, and turns the fetched values into an encrypted QR code. onCreate builds
 * the screen through intView, which reads the coin type, address and optional contract from the
 * intent, resolves the token metadata from the local database or the token list endpoint, and then
 * starts a BalanceFetchThread. Replies from that thread and from the HTTP and RPC callbacks arrive
 * as messages on the handler, which parses each JSON-RPC reply into the shared balance, nonce and
 * token fields and sets a completion flag. updateView runs after each reply but draws only once
 * every flag needed for the current mode is set, then fills the amount texts and the QR image.
 * Queries are also stored as user statistics, and the Next button offers to save an unknown
 * address as a contact.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.BalanceFetchThread;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.ResultCallback;
import com.daldera.hotwallet.RpcClient;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.EthBalanceInfo;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要先去查询下有没有，再去更新数据库
 */
public class EthBalanceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra key for the JSON string that fromJsonResul reads; its values are only parsed
     * and logged.
     */
    public static final String KEY_SCAM_RESULT_BALANCE = "SCAM_RESULT_BALANCE";
    /**
     * Message codes for the token metadata and lock queries; they share the handler with the
     * numeric codes 16 to 37, so a new code must not reuse any of those values.
     */
    public final int GET_TOKEN_MSG_FAIL = 87;
    public final int GET_TOKEN_MSG_SUCESS = 86;
    public final int GET_SDC_SUCESS = 88;
    public final int GET_SDC_FAIL = 89;
    /**
     * Completion flags set by the handler's reply cases; updateView needs the first two for a
     * plain coin and all three in contract mode. Nothing resets them, so once true they stay true
     * for the life of the screen.
     */
    private boolean balanceSucess = false;
    private boolean nonceSucess = false;
    private boolean tokenbalance = false;

    private LinearLayout TokenLay;
    private Context mContext;
    private ProgressDialog pd;
    /**
     * Set in intView when a contract address is passed; it picks the BalanceFetchThread
     * constructor in startTask and the branch taken in updateView.
     */
    private boolean mIsContract = false;
    private Button btnPrevious, btnNext;
    private ImageView qrCode;
    private TextView tvAddress;
    private TextView mAddQr, mReduceQr;
    private TextView tvNote;
    private TextView etUpdateAmount;
    private TextView tvTitle;
    private LinearLayout mSDCLay;
    private CoinType2 cointype;
    private String address;
    private String mSymbol, mContractAddress;
    /**
     * Token metadata, either loaded from the database, filled from the token list reply, or a
     * placeholder with symbol "TOKEN"; its decimal count drives the conversion in case 33.
     */
    private CoinMessageModel mEthTokenModel;
    private boolean isHaveTokenMsg = true;
    /**
     * Last statistics record written by saveStaInfo; the Next button inserts it again as a
     * transfer, and it is still null if no balance reply has saved one.
     */
    private UserBehaveModel userBehaveModel;
    private TextView tvPage;
    private TextView btnSaveAddress, mSet;
    private TextView balanceStr;
    /**
     * Nonce as returned by BigHexToString; updateView converts it back with ToOX for the QR
     * payload.
     */
    private String mNonce;
    /**
     * mBigBalance keeps the raw result string for the QR payload, while mBalance holds the
     * converted value shown on screen and handed to AddContactActivity.
     */
    private String mBigBalance, mBalance;//大数
    /**
     * mTokenBalanceHex is the raw result placed in the payload's cb field; mTokenBalance is the
     * converted value shown in the token row.
     */
    private String mTokenBalanceHex, mTokenBalance;//大数
    private Gson gson;
    private TextView mSdcLockValue;
    /**
     * Besides being a contract, this value triggers the lock query in intView; it is compared with
     * the raw extra using equals, so the match is case-sensitive.
     */
    String sdcContract = "0xe85ed250e3d91fde61bf32e22c54f04754e695c5";

    private TextView mTokenStr, mTokenBalanceStr;
    /**
     * 是否已经保存，保存过的就不提新增了
     */
    boolean isExist;

    /**
     * Created in a field initializer with the no-argument constructor, so it is bound to the
     * looper of the thread that creates the activity and every case below runs there; background
     * threads and network callbacks reach the views only by posting to it.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16://余额终于查出来了
                    try {
                        String balance = (String) msg.obj;
                        JSONObject json = new JSONObject(balance);
                        // A JSON-RPC error object opens a dialog whose button closes the screen;
                        // returning here leaves balanceSucess false, so updateView cannot draw.
                        if (json.has("error")) {
                            JSONObject error = json.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            showErrorRemind(code + " " + message);
                            return;
                        }

                        String result = json.getString("result");
                        // ETHToStr gives the display value, while the raw result is kept unchanged
                        // for the payload.
                        mBalance = EthUtil.ETHToStr(result);
                        mBigBalance = result;
                        balanceSucess = true;
                        //如果不包含合约地址，就需要为主币保存余额
                        if (StringUtil.isEmpty(mContractAddress)) {
                            saveStaInfo(mBalance, false);
                        }
                        // Each reply calls updateView and only the call that finds all required
                        // flags set draws, whichever reply that is; for a plain coin whose nonce
                        // arrives first, the nonce call returns early and this call draws.
                        updateView();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 17:
                    // Failure codes 17, 19 and 36 only show a toast and close the progress dialog;
                    // the screen stays open without a QR code.
                    Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case 18:
                    String nonces = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(nonces);
                        if (json.has("error")) {
                            JSONObject error = json.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            showErrorRemind(code + " " + message);
                            return;
                        }
                        String result = json.getString("result");
                        // The nonce converted here is turned back into hex form by ToOX when the
                        // payload is built.
                        mNonce = EthUtil.BigHexToString(result);
                        nonceSucess = true;

                        updateView();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 19:
                    Toast.makeText(mContext, getResources().getString(R.string.text_getnonce_fail), Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case 20:
                    String remessage = (String) msg.obj;
                    try {
                        // This reply is only checked for an error object; its result is read and
                        // discarded, so it changes no field and never calls updateView.
                        JSONObject json = new JSONObject(remessage);
                        if (json.has("error")) {
                            JSONObject error = json.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            showErrorRemind(code + " " + message);
                            return;
                        }
                        json.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 33:
                    // The flag is set before the result is checked, so it is already true when the
                    // early return below skips the conversion.
                    tokenbalance = true;
                    String tokenBalance = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(tokenBalance);

                        String token = json.getString("result");
                        mTokenBalanceHex = token;
                        if (StringUtil.isEmpty(mTokenBalanceHex) || mEthTokenModel == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The raw hex balance is scaled by the token's decimal count, which comes
                        // from the database, the token list reply or the fallback value 18.
                        mTokenBalance = EthUtil.TokenBalanceToStr(mTokenBalanceHex, mEthTokenModel.getDecimal() + "");
                        updateView();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 34:
                    // Unlike the other failure codes, this one also finishes the activity.
                    Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                    dismiss();
                    finish();
                    break;
                case 35:
                    tokenbalance = true;
                    String token_balance_str = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(token_balance_str);
                        // This reply keeps the raw result for the payload, stores the converted
                        // string as the token balance and records a token query in the statistics.
                        mTokenBalanceHex = json.getString("result");
                        mTokenBalance = EthUtil.ETHToStr(mTokenBalanceHex);
                        saveStaInfo(mTokenBalance, true);
                        updateView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 36:
                    Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                    dismiss();
                    break;
                case 37:
                    // progress text of the running request
                    String request = (String) msg.obj;
                    pd.setMessage("request" + request);
                    break;
                case GET_TOKEN_MSG_FAIL:
                    // Fallback when the token list query fails or returns nothing: the placeholder
                    // model from intView gets 18 decimals and the lowercased contract, the title
                    // uses the symbol TOKEN, and the balance queries start anyway. mEthTokenModel
                    // is not null here because intView creates it before calling getEthToken.
                    mEthTokenModel.setDecimal(18);
                    mEthTokenModel.setContract(EthUtil.addressTolow(mContractAddress));
                    mSymbol = "TOKEN";
                    tvTitle.setText(getResources().getString(R.string.text_capacity_msg) + mSymbol);
                    startTask();

                    break;
                case GET_TOKEN_MSG_SUCESS:
                    // getEthToken has already set mEthTokenModel and mSymbol from the last list
                    // entry before posting this code.
                    startTask();
                    break;
                case GET_SDC_SUCESS:
                    String mesg = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(mesg);
                        // The lock reply is always scaled with 18 decimals, independent of
                        // mEthTokenModel, and the lock row is made visible only after a successful
                        // parse.
                        String result = EthUtil.TokenBalanceToStr(json.getString("result"), "18");
                        mSDCLay.setVisibility(View.VISIBLE);
                        mSdcLockValue.setText(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_SDC_FAIL:

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the scan result extra, pulls the keys a, t, i, j, k and l with optString and only logs
     * them, changing no field or view. An empty extra returns at once, and a parse failure leaves
     * all six empty before they are logged.
     */
    private void fromJsonResul() {
        String balance = getIntent().getStringExtra(KEY_SCAM_RESULT_BALANCE);
        String a = "", t = "", i = "", j = "", k = "", l = "";
        if (TextUtils.isEmpty(balance)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(balance);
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
        AppLog.e("json>>>>>" + balance);
    }

    /**
     * Fetches token metadata by contract from the token list endpoint and stores each returned
     * entry in the database before posting GET_TOKEN_MSG_SUCESS. A failed request, a code other
     * than "200", an empty body or a JSON error posts GET_TOKEN_MSG_FAIL instead, and either code
     * starts the balance queries. The progress dialog shown here is the one intView already
     * opened.
     */
    private void getEthToken(final String address) {
        pd.show();
        String url = "https://www.wallet-vendor.example/app/token/listAll?contractaddress=" + address;
        HttpClient.getWithParams(url, null, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String error) {
                handlers.sendEmptyMessage(GET_TOKEN_MSG_FAIL);
            }

            @Override
            public void onSuccess(String url, String rawJson) {

                try {
                    JSONObject json = new JSONObject(rawJson);
                    String string = json.getString("code");
                    // A code other than "200" posts the fallback, which starts the balance
                    // queries with the placeholder token model.
                    if (!string.equals("200")) {
                        handlers.sendEmptyMessage(GET_TOKEN_MSG_FAIL);
                        return;
                    }
                    JSONArray mJSonArray = json.getJSONArray("body");
                    // An empty or missing body array also takes the fallback, so the balance
                    // queries still start.
                    if (mJSonArray == null || mJSonArray.length() == 0) {
                        handlers.sendEmptyMessage(GET_TOKEN_MSG_FAIL);
                        return;
                    }
                    // With several entries in the body, each one is inserted, and the model and
                    // symbol left after the loop come from the last entry.
                    for (int i = 0; i < mJSonArray.length(); i++) {
                        JSONObject bodyjson = mJSonArray.getJSONObject(i);
                        CoinMessageModel model = new CoinMessageModel();
                        if (bodyjson.has("symbol")) {
                            model.setCoinSymbol(StringUtil.toUpper(bodyjson.getString("symbol")));
                        }
                        if (bodyjson.has("decimals")) {
                            model.setDecimal(Integer.parseInt(bodyjson.getString("decimals")));
                        }
                        if (bodyjson.has("secondname")) {
                            model.setSecondName(bodyjson.getString("secondname"));
                        }
                        if (bodyjson.has("enname")) {
                            model.setCoinName(bodyjson.getString("enname"));
                        }
                        if (bodyjson.has("totalsupply")) {
                            model.setTotalSupply(bodyjson.getString("totalsupply"));
                        }
                        if (bodyjson.has("status")) {
                            // Only the string "1" marks the token as supported; any other status
                            // stores 0, and a missing status leaves the field unset.
                            String status = bodyjson.getString("status");
                            int nomal = 0;
                            if (status.equals("1")) {
                                nomal = 1;
                            }
                            model.setSupport(nomal);
                        }
                        if (bodyjson.has("imageurl")) {
                            model.setTokenLogo(bodyjson.getString("imageurl"));
                        }
                        // The address passed in is the lowercased contract from intView, so the
                        // stored model matches the lowercased key later used by getToken.
                        model.setContract(address);
                        model.setCoinID("");
                        model.setIsCoin(CoinTypeRegistry.TOKEN_FLAG);

                        model.setCoinPrice(-1.0);
                        DaoHelper.getCoinMsgManager().insertDalderaForContract((model));
                        mEthTokenModel = model;
                        mSymbol = mEthTokenModel.getCoinSymbol();
                    }
                    handlers.sendEmptyMessage(GET_TOKEN_MSG_SUCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handlers.sendEmptyMessage(GET_TOKEN_MSG_FAIL);
                }
            }
        }));

    }

    /**
     * Closes the progress dialog only if it exists and is showing, so it can be called from
     * several cases in any order.
     */
    private void dismiss() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Shows a reply's error code and message; confirming closes the dialog and finishes the
     * activity, so any RPC error ends this screen.
     */
    private void showErrorRemind(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        AlertDialog alertDialog = builder
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_eth);
        mContext = this;
        MobclickAgent.onEvent(mContext, "balance_activity");
        intView();
        addBackEvent();
    }

    /**
     * 保存当前查询的token
     */
    private void saveStaInfo(String value, boolean isToken) {
        // Builds a fresh query record with the account id from preferences, the coin symbol, the
        // address and the given value, inserts it, and replaces userBehaveModel, which the Next
        // button reuses. The time is whole seconds as a string, so 12345678 ms gives "12345".
        // Token queries use the shared token id, coin queries the coin type's id.
        userBehaveModel = new UserBehaveModel();
        String ua_id = SpfHelper.getString(getApplicationContext(), "daldera_account_uid");
        userBehaveModel.setUserID(ua_id);
        userBehaveModel.setSymbol(cointype.getSymbol());
        long time = System.currentTimeMillis();
        userBehaveModel.setTime(time / 1000 + "");
        userBehaveModel.setAddress(address);
        userBehaveModel.setStatistics(Constant.USER_STATICTIS_QUERY);
        userBehaveModel.setValue(value);
        if (isToken) {
            userBehaveModel.setCoinID(Constant.USER_STATICTIS_TOKENID);
        } else {
            userBehaveModel.setCoinID(cointype.getCoinID());
        }

        DaoHelper.getUserBehaveManager().insertObject(userBehaveModel);
    }

    /**
     * 开始查询任务
     */
    private void startTask() {
        // Starts one BalanceFetchThread that reports back through the handler, passing the
        // contract too in contract mode. It runs from intView when metadata is already known or
        // from the two token-list result cases, so in contract mode the queries begin only once
        // mEthTokenModel exists.
        if (mIsContract) {
            BalanceFetchThread fetchThread = new BalanceFetchThread(cointype, address, mContractAddress, handlers);
            fetchThread.start();
            return;
        }
        BalanceFetchThread fetchThread = new BalanceFetchThread(cointype, address, handlers);
        fetchThread.start();
    }

    private void intView() {
        mSDCLay = findViewById(R.id.sdc_lock_lay);
        mSdcLockValue = findViewById(R.id.sdc_lock_value);
        TokenLay = findViewById(R.id.ll_token);
        mTokenStr = findViewById(R.id.balance_type_str);
        mTokenBalanceStr = findViewById(R.id.token_amount);
        balanceStr = findViewById(R.id.balance_str);
        mSet = findViewById(R.id.btn_update_amount);
        mReduceQr = findViewById(R.id.reduce_qr);
        mAddQr = findViewById(R.id.add_qr);
        qrCode = findViewById(R.id.qr_code);
        btnNext = findViewById(R.id.btn_next);
        btnPrevious = findViewById(R.id.btn_previous);
        tvAddress = findViewById(R.id.tv_address);
        tvTitle = findViewById(R.id.tv_title);
        tvPage = findViewById(R.id.tv_page);
        tvNote = findViewById(R.id.tv_note);
        etUpdateAmount = findViewById(R.id.tx_trans_amount);
        btnSaveAddress = findViewById(R.id.btn_save_address);
        mSet.setVisibility(View.GONE);
        mReduceQr.setOnClickListener(this);
        mAddQr.setOnClickListener(this);
        // The progress dialog is shown before the intent is read, so it stays visible while
        // metadata and balances load; being cancelable, the back key can close it.
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.text_querying));
        pd.show();
        pd.setCancelable(true);
        gson = new Gson();
        // The coin type extra is used in initData and in the plain-coin branch without a null
        // check, so callers must pass it.
        cointype = (CoinType2) getIntent().getSerializableExtra("type");
        address = getIntent().getStringExtra("address");
        mContractAddress = getIntent().getStringExtra("contract_address");
        if (!StringUtil.isEmpty(mContractAddress)) {
            if (sdcContract.equals(mContractAddress)) {
                // The lock query runs on its own thread alongside the balance queries, and its
                // result comes back through GET_SDC_SUCESS.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getSdcLock();
                    }
                }).start();
            }
            mIsContract = true;
            // Lookups use the lowercased contract, the same form that getEthToken and the fallback
            // case store.
            mEthTokenModel = DaoHelper.getCoinMsgManager().getToken(EthUtil.addressTolow(mContractAddress));
            // Without stored metadata a placeholder model is made and the token list is queried;
            // startTask is then called from the handler rather than here.
            if (mEthTokenModel == null) {
                mEthTokenModel = new CoinMessageModel();
                mEthTokenModel.setCoinSymbol("TOKEN");
                mSymbol = mEthTokenModel.getCoinSymbol();
                TokenLay.setVisibility(View.VISIBLE);
                getEthToken(EthUtil.addressTolow(mContractAddress));
            } else {
                mSymbol = mEthTokenModel.getCoinSymbol();
                startTask();
            }

        } else {
            // Plain coin: the symbol comes from the coin type and only the balance and nonce flags
            // matter.
            mSymbol = cointype.getSymbol();
            mIsContract = false;
            TokenLay.setVisibility(View.GONE);
            startTask();
        }
        // initData runs right after the queries are started, so its labels use mSymbol as set
        // above; the contract title is rewritten later by updateView or the fallback case.
        initData();
    }

    /**
     * Posts a lock query built from the address to the default node URL and relays the reply
     * string to the handler; it runs on the background thread started in intView.
     */
    public void getSdcLock() {
        RpcClient rpcClient = new RpcClient();
        String url = ApiUrls.defaultEthNodeUrl;
        String content = RpcClient.buildSdcLockParams(address);
        rpcClient.post(url, content, new ResultCallback() {
            @Override
            public void onFail(String string) {
                handlers.sendEmptyMessage(GET_SDC_FAIL);
            }

            @Override
            public void onSucess(String string) {
                Message msg = handlers.obtainMessage();
                msg.obj = string;
                msg.what = GET_SDC_SUCESS;
                handlers.sendMessage(msg);
            }
        });
    }

    private void initData() {
        // Fills the labels, address and page text, checks whether the address is already saved for
        // this symbol, and wires Previous and Next; it ends by reading the scan result extra.
        balanceStr.setText(cointype.getSymbol() + getResources().getString(R.string.text_eth_balance));
        btnNext.setText(getResources().getString(R.string.text_complte));
        tvTitle.setText(getResources().getString(R.string.text_capacity_msg) + mSymbol);
        mTokenStr.setText(mSymbol + getResources().getString(R.string.text_eth_balance));
        tvAddress.setText(address);
        tvPage.setText("1/1");
        isExist = DaoHelper.getContractModelManager().contractIshave(address, cointype.getSymbol());
        tvNote.setVisibility(View.GONE);
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next stores the last query record again as a transfer; the id is cleared so the
                // insert does not reuse the key from saveStaInfo's insert.
                if (userBehaveModel != null) {
                    userBehaveModel.setStatistics(Constant.USER_STATICTIS_TRANSFER);
                    userBehaveModel.setId(null);
                    DaoHelper.getUserBehaveManager().insertObject(userBehaveModel);
                }
                // Saved addresses just close the screen; otherwise a dialog offers to open
                // AddContactActivity with the address, symbol, coin type and shown balance, and
                // both choices finish this screen.
                if (isExist) {
                    finish();
                    return;
                }
                DialogHelper.nomalRemind(mContext, getResources().getString(R.string.text_address_ifsave), getResources().getString(R.string.text_add),
                        new DialogHelper.onNomalClickListener() {
                            @Override
                            public void onCancel() {
                                finish();
                            }

                            @Override
                            public void onSure() {
                                Intent intent = new Intent(EthBalanceActivity.this, AddContactActivity.class);
                                intent.putExtra("address", address);
                                intent.putExtra("type", cointype.getSymbol());
                                intent.putExtra("coin_type", cointype);
                                intent.putExtra("coin_balance", mBalance);
                                startActivity(intent);
                                finish();
                            }
                        });
            }
        });

        fromJsonResul();
    }

    /**
     * Draws the result once all required replies are in: the balance, nonce and token balance in
     * contract mode, otherwise the balance and nonce. In contract mode, for example, the balance
     * and nonce calls return early if the token reply is still pending, and the token reply's call
     * draws. Any exception while formatting, encrypting or drawing is caught and printed, which
     * stops the drawing without closing the screen.
     */
    private void updateView() {
        if (mIsContract) {
            if (!(balanceSucess && nonceSucess && tokenbalance)) {
                return;
            }
            mTokenStr.setText(mSymbol + getResources().getString(R.string.text_eth_balance));
            tvTitle.setText(getResources().getString(R.string.text_capacity_msg) + mSymbol);
            dismiss();
            try {
                // Each amount is formatted by getPot6f and shown in orange, followed by the symbol
                // in the main text color.
                etUpdateAmount.setText(new SpanUtils()
                        .append(NumberUtil.getPot6f(mBalance) + " ")
                        .setForegroundColor(getResources().getColor(R.color.colorOrange))
                        .append(cointype.getSymbol())
                        .setForegroundColor(getResources().getColor(R.color.color_text_main))
                        .create());
                mTokenBalanceStr.setText(new SpanUtils()
                        .append(NumberUtil.getPot6f(mTokenBalance) + " ")
                        .setForegroundColor(getResources().getColor(R.color.colorOrange))
                        .append(TextUtils.isEmpty(mSymbol) ? "" : mSymbol)
                        .setForegroundColor(getResources().getColor(R.color.color_text_main))
                        .create());
                // The payload carries the raw balance, the nonce in hex form, the raw token
                // result, the contract and a millisecond timestamp.
                EthBalanceInfo mEthBalanceInfo = new EthBalanceInfo();
                mEthBalanceInfo.setB(mBigBalance);
                mEthBalanceInfo.setN(EthUtil.ToOX(mNonce));
                mEthBalanceInfo.setCb(mTokenBalanceHex);
                mEthBalanceInfo.setC(mContractAddress);
                mEthBalanceInfo.setTs(System.currentTimeMillis() + "");
                // Gas fields are added only when the gas setting is enabled; ETC-type coins take
                // the ETC price and limit, others the ETH price and token gas limit.
                if (BaseApplicationLike.sp.isGasConfigEnabled()) {
                    if (TokenCoinType.getInstance().isEtcType(cointype)) {
                        mEthBalanceInfo.setG(EthUtil.ToOX(Constant.ETC_GAS_PRICE));
                        mEthBalanceInfo.setL(EthUtil.ToOX(Constant.ETC_GAS_LIMIT));
                    } else {
                        mEthBalanceInfo.setG(EthUtil.ToOX(Constant.ETH_GAS_PRICE));
                        mEthBalanceInfo.setL(EthUtil.ToOX(Constant.ETH_TOKNE_GAS_LIMIT));
                    }
                }
                // The t field joins the coin id with the first eight characters of the address, so
                // an id "X" and address "0x1234abcd99" give "X0x1234ab"; an address shorter than
                // eight characters throws here and the catch skips the QR code.
                mEthBalanceInfo.setT(cointype.getCoinID() + address.substring(0, 8));
                Gson gson = new Gson();
                String content = gson.toJson(mEthBalanceInfo);
                // The QR code holds the Gson JSON of the info object, encrypted with AesUtil under
                // BaseApplicationLike.daldera_no1, so whatever reads it needs the same key and the
                // same field names.
                QrCodeUtil.showQrCode(qrCode,
                        getResources(),
                        AesUtil.encrypt(BaseApplicationLike.daldera_no1, content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Plain coin mode has no token row, and its payload has no contract or token fields;
            // the QR content is encrypted the same way as in contract mode.
            if (!(balanceSucess && nonceSucess)) {
                return;
            }
            dismiss();
            try {
                etUpdateAmount.setText(new SpanUtils()
                        .append(NumberUtil.getPot6f(mBalance) + " ")
                        .setForegroundColor(getResources().getColor(R.color.colorOrange))
                        .append(mSymbol)
                        .setForegroundColor(getResources().getColor(R.color.color_text_main))
                        .create());
                EthBalanceInfo mEthBalanceInfo = new EthBalanceInfo();
                mEthBalanceInfo.setB(mBigBalance);
                mEthBalanceInfo.setN(EthUtil.ToOX(mNonce));
                mEthBalanceInfo.setTs(System.currentTimeMillis() + "");
                if (BaseApplicationLike.sp.isGasConfigEnabled()) {
                    if (TokenCoinType.getInstance().isEtcType(cointype)) {
                        mEthBalanceInfo.setG(EthUtil.ToOX(Constant.ETC_GAS_PRICE));
                        mEthBalanceInfo.setL(EthUtil.ToOX(Constant.ETC_GAS_LIMIT));
                    } else {
                        mEthBalanceInfo.setL(EthUtil.ToOX(Constant.ETC_GAS_LIMIT));
                        mEthBalanceInfo.setG(EthUtil.ToOX(Constant.ETH_GAS_PRICE));
                    }
                }
                mEthBalanceInfo.setT(cointype.getCoinID() + address.substring(0, 8));
                Gson gson = new Gson();
                String content = gson.toJson(mEthBalanceInfo);
                QrCodeUtil.showQrCode(qrCode,
                        getResources(),
                        AesUtil.encrypt(BaseApplicationLike.daldera_no1, content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reduce_qr:
                break;
            case R.id.add_qr:

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

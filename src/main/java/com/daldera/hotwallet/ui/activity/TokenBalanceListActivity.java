/*
 * Shows the ETH balance and the balances of the opened ETH tokens for one address. initView loads
 * the opened tokens from the DAO, shows a progress dialog and starts a TokenBalanceThread with the
 * address, the token list and the handler; the outcomes come back as the MSG_* messages handled in
 * handlers on the main thread. The ETH balance and the token balances arrive independently, and
 * whichever succeeds second puts the ETH model at index 0 and sets the adapter. Tapping a row
 * opens the token detail screen once a nonce is known.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.TokenBalanceAdapter;
import com.daldera.hotwallet.TokenBalanceThread;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.EthUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代币余额列表
 */
public class TokenBalanceListActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_back)
    RelativeLayout mBack;
    @Bind(R.id.assets_list)
    ListView mListview;
    private Context mContext;
    private Intent mIntent = null;
    private CoinType2 cointype;
    //eth余额
    private String mEthBalanceHex;
    //代币塞选后
    private List<CoinMessageModel> tokenList;
    private CoinMessageModel ethModel;
    private String address;
    private TokenBalanceAdapter mAdapter;
    private Gson gson;
    private ProgressDialog pd;
    //是否请求成功
    private boolean isTokenBalanceSucess = false;
    private boolean isEthBalanceSucess = false;
    /**
     * Hex nonce taken from the result of MSG_NONCE_SUCESS; it is passed to the detail screen, and
     * nonceSucess must be true before a row can be opened.
     */
    private String mNonceHex;
    /**
     * Holds the gas price after EthUtil.BigHexToString has converted the response's hex result.
     */
    private String mGricPriceHex;
    private boolean nonceSucess = false;
    private boolean gasSucess = false;

    /**
     * MSG_SUCCESS has the same value as MSG_BALANCE_FAIL (0x11), so a message sent with it is
     * handled by the balance-failure case.
     */
    public static final int MSG_SUCCESS = 0x11;
    public static final int MSG_FAILURE = 0x26;

    public static final int MSG_BALANCE_SUCESS = 0x10;
    public static final int MSG_BALANCE_FAIL = 0x11;


    public static final int MSG_BROAD_SUCESS = 0x16;
    public static final int MSG_BROAD_FAIL = 0x17;

    public static final int MSG_TX_DETAIL_SUCESS = 0x18;
    public static final int MSG_TX_DETAIL_FAIL = 0x19;

    public static final int MSG_NONCE_SUCESS = 0x12;
    public static final int MSG_NONCE_FAIL = 0x13;

    public static final int MSG_GASPRICE_SUCESS = 0x14;
    public static final int MSG_GASPRICE_FAIL = 0x15;

    public static final int MSG_TOKEN_BALANCE_SUCESS = 0x23;
    public static final int MSG_TOKEN_BALANCE_FAIL = 0x24;

    public static final int MSG_HTTP_TOKEN_BALANCE_SUCESS = 0x21;
    public static final int MSG_HTTP_TOKEN_BALANCE_FAIL = 0x22;

    public static final int MSG_TOKEN_REQUEST_TEST = 0x25;

    public static final int MSG_SERVER_ERROR= 0x20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView starts the worker thread before initData attaches listeners. handlers runs on
        // the main looper, so it cannot deliver a message until onCreate has returned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_utxo);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }


    /**
     * 初始化View
     */
    private void initView() {
        tokenList = new ArrayList<>();
        ethModel = new CoinMessageModel();
        // Replaces the empty list created above with the opened ETH tokens from the DAO. This list
        // is handed to the thread and is later matched against the returned balances.
        tokenList = DaoHelper.getCoinMsgManager().getEthTokenOpen();
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.text_querying));
        // The dialog is closed only by dismiss(), which runs on MSG_HTTP_TOKEN_BALANCE_SUCESS;
        // because it is cancelable, the user can also close it.
        pd.show();
        pd.setCancelable(true);
        address = getIntent().getStringExtra("address");
        startTask();
    }

    private void startTask() {
        new TokenBalanceThread(address, tokenList, handlers,mContext).start();
    }

    /**
     * 初始化Data
     */
    private void initData() {
        tvTitle.setText(getResources().getString(R.string.text_token_balance_msg));

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Item点击
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row index i is used directly on tokenList, which has the ETH model at 0 once
                // both balances have arrived, so tapping the first row passes the ETH model. Taps
                // are ignored until a nonce response has set nonceSucess.
                if (tokenList != null && tokenList.size() > i&&nonceSucess) {
                    mIntent = new Intent(mContext, EthTokenBalanceActivity.class);
                    mIntent.putExtra("tokenmodel",(Serializable) tokenList.get(i));
                    mIntent.putExtra("address", address);
                    mIntent.putExtra("ethbalance",mEthBalanceHex);
                    mIntent.putExtra("nonce",mNonceHex);
                    startActivity(mIntent);
                }
            }
        });
    }
    /**
     * 消息处理
     */
    Handler handlers = new Handler() {
        // Runs on the main thread. Each success payload is a JSON string; if it has an "error"
        // object, its code and message are shown together in a toast and nothing is stored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = null;
            List<CoinMessageModel> list = null;
            switch (msg.what) {
                case MSG_BALANCE_SUCESS: //公链请求成功
                    result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("error")) {     //请求出错
                            JSONObject error = jsonObject.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            Toast.makeText(mContext, code + message, Toast.LENGTH_SHORT).show();
                        } else {
                            String clientVersion = jsonObject.getString("result");
                            // The hex "result" is stored unconverted as the ETH balance, and the
                            // model is given 18 decimals for the adapter to use.
                            mEthBalanceHex = clientVersion;
                            ethModel.setCoinSymbol(CoinRegistry.getEthType().getSymbol());
                            ethModel.setSecondName(CoinRegistry.getEthType().getName());
                            ethModel.setCoinName(CoinRegistry.getEthType().getCnName());
                            ethModel.setDecimal(18);
                            ethModel.setBalance(mEthBalanceHex);
                            // If the token balances are already in, this response completes the
                            // pair: ETH goes to the front and the adapter is built now. Otherwise
                            // the token handler does it when it sees isEthBalanceSucess.
                            if(isTokenBalanceSucess) {
                                tokenList.add(0, ethModel);
                                mAdapter = new TokenBalanceAdapter(mContext, tokenList);
                                mListview.setAdapter(mAdapter);
                            }
                            // Set only for a result response; an error response or a JSON
                            // parse failure leaves the flag unchanged.
                            isEthBalanceSucess = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_BALANCE_FAIL:  //公链请求失败
                    isEthBalanceSucess = false;
                    Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                    break;

                case MSG_NONCE_SUCESS: //请求成功
                    result = (String) msg.obj;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.has("error")) {     //请求出错
                            JSONObject error = jsonObject.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            Toast.makeText(mContext, code + message, Toast.LENGTH_SHORT).show();
                        } else {
                            String clientVersion = jsonObject.getString("result");
                            mNonceHex = clientVersion;
                            nonceSucess = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_NONCE_FAIL:  //公链请求失败
                    nonceSucess = false;
                    Toast.makeText(mContext, getResources().getString(R.string.text_getnonce_fail), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GASPRICE_SUCESS: //请求成功
                    result = (String) msg.obj;
                    JSONObject jsonObjects = null;
                    try {
                        jsonObjects = new JSONObject(result);
                        if (jsonObjects.has("error")) {     //请求出错
                            JSONObject error = jsonObjects.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            Toast.makeText(mContext, code + message, Toast.LENGTH_SHORT).show();
                        } else {
                            String clientVersion = jsonObjects.getString("result");
                            mGricPriceHex = EthUtil.BigHexToString(clientVersion);
                            gasSucess = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Only the gas-price flag is reset for a server error; no toast is shown.
                case MSG_SERVER_ERROR:  //公链请求失败
                    gasSucess = false;
                    break;

                case MSG_TOKEN_BALANCE_FAIL :
                    Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                    isTokenBalanceSucess = false;
                    break;

                case MSG_HTTP_TOKEN_BALANCE_SUCESS:
                    // The progress dialog is closed only by this message.
                    dismiss();
                    List<CoinMessageModel> tempList3 = (List<CoinMessageModel>) msg.obj;
                    List<CoinMessageModel> tempList4 = new ArrayList<>();
                    isTokenBalanceSucess = true;
                    // Keeps only the tokens whose contract appears in the response and copies the
                    // returned balance into each. Each match is inserted at the front, so the
                    // order reverses: tokens [A, B, C] with balances returned for B and C give [C,
                    // B], and A is dropped. A contract that appears twice in the response adds the
                    // same model twice.
                    for(int i=0;i<tokenList.size();i++){
                        CoinMessageModel tokenModle=tokenList.get(i);
                        for(int j=0;j<tempList3.size();j++) {
                            if(tokenModle.getContract().equals(tempList3.get(j).getContract())){
                                tokenModle.setBalance(tempList3.get(j).getBalance());
                                tempList4.add(0,tokenModle);
                            }
                        }
                    }
                    // tokenList now points at the filtered list, so later row taps index into it.
                    tokenList=tempList4;
                    // Example: with ETH already loaded, [C, B] becomes [ETH, C, B] and is shown.
                    // If ETH is not loaded yet, the ETH handler adds it later.
                    if(isEthBalanceSucess) {
                        tokenList.add(0, ethModel);
                        mAdapter = new TokenBalanceAdapter(mContext, tokenList);
                        mListview.setAdapter(mAdapter);
                    }
                    break;
                case MSG_HTTP_TOKEN_BALANCE_FAIL:
                    CoinMessageModel coinMessageModel2= (CoinMessageModel) msg.obj;
                default:
                    break;
            }
        }
    };

    /**
     * Checks isShowing so that a dialog the user has already cancelled is not dismissed again.
     */
    private void dismiss() {
        if (pd != null) {
            if (pd.isShowing())
                pd.dismiss();
        }
    }


}

/*
 * Shows an account's Ether-style balance, plus a token balance when the passed CoinMessageModel
 * has a contract, and then draws an encrypted QR code of that state. onCreate runs intView, which
 * reads the intent extras and starts a BalanceFetchThread, and then initData, which fills the
 * views, checks saved contacts and logs a query statistic. When a good reply reaches handlers, the
 * intent's nonce is replaced and setQr is called; an error reply opens a dialog that closes the
 * screen. The Next button logs a transfer statistic and then either closes the screen or offers to
 * save the address as a contact.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.AlertDialog;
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
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.model.EthBalanceInfo;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.BalanceFetchThread;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

/**
 * eth token 查询余额
 */
public class EthTokenBalanceActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView mReduceQr, mAddQr, mSet;
    private Button btnNext;
    private Button btnPrevious;
    private TextView tvAddress;
    private TextView tvTitle;
    private TextView tvNote;
    private TextView mTokenStr;
    private TextView mTokenBalanceStr;
    private TextView balanceStr;
    private TextView btnSaveAddress;
    private TextView etUpdateAmount;
    private ImageView qrCode;

    private String address;
    private CoinType2 cointype;
    private String mBalance;
    private String mNonce;
    private String mContractAddress;
    private UserBehaveModel userBehaveModel;
    private CoinMessageModel mEthTokenModel;
    private LinearLayout TokenLay;
    boolean isExist;


    /**
     * Code 18 carries the reply JSON as a string. If the reply has "error", its code and message
     * are shown in a dialog. Otherwise the "result" string replaces the nonce from the intent and
     * setQr runs, so no QR code appears until such a reply arrives. A JSON parse error is only
     * printed. Code 19 only shows a nonce failure toast.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 18:
                    String result = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("error")) {
                            JSONObject errorObj = obj.getJSONObject("error");
                            String code = errorObj.getString("code");
                            String messge = errorObj.getString("message");
                            showErrorRemind(code + " " + messge);
                        } else {
                            final String now = obj.getString("result");
                            mNonce = now;
                            setQr();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 19:
                    Toast.makeText(mContext, getResources().getString(R.string.text_getnonce_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Runs after intView has filled the fields it reads, and before any handler message is
     * processed. Handlers is bound to the thread that creates the activity, so mContractAddress is
     * already set when setQr runs.
     */
    private void initData() {
        mContractAddress = mEthTokenModel.getContract();
        tvAddress.setText(address);
        etUpdateAmount.setText(new SpanUtils()
                .append(" " + NumberUtil.showText6f(Double.parseDouble(EthUtil.ETHToStr(mBalance))) + " ")
                .setForegroundColor(getResources().getColor(R.color.colorOrange))
                .append(cointype.getSymbol())
                .setForegroundColor(getResources().getColor(R.color.color_text_main))
                .create());
        // The contact check by address and coin symbol sets the save button's label, and isExist
        // later decides what Next does.
        isExist = DaoHelper.getContractModelManager().contractIshave(address, cointype.getSymbol());
        if (isExist) {
            ContactEntity contact = DaoHelper.getContractModelManager().getContract(address, cointype.getSymbol());
            if (contact != null) {
                tvNote.setVisibility(View.GONE);
                String note = contact.getRemark() + "";
                if (!TextUtils.isEmpty(note)) {
                    tvNote.setText(note);
                } else {
                    tvNote.setVisibility(View.GONE);
                }
                btnSaveAddress.setText(getResources().getString(R.string.text_update));
            }
        } else {
            tvNote.setVisibility(View.GONE);
            btnSaveAddress.setText(getResources().getString(R.string.text_add));
        }
        tvTitle.setText(getResources().getString(R.string.text_capacity_msg) + mEthTokenModel.getCoinSymbol());
        balanceStr.setText(cointype.getSymbol() + " " + getResources().getString(R.string.text_eth_balance));
        if (!StringUtil.isEmpty(mEthTokenModel.getContract())) {
            TokenLay.setVisibility(View.VISIBLE);
            mTokenStr.setText(mEthTokenModel.getCoinSymbol() + " " + getResources().getString(R.string.text_eth_balance));
            // The same token balance string is both shown and recorded in the query statistic, so
            // the recorded value matches the display.
            String tokenStr = EthUtil.TokenBalanceToStr(mEthTokenModel.getBalance(), String.valueOf(mEthTokenModel.getDecimal()));
            mTokenBalanceStr.setText(new SpanUtils()
                    .append(" " + NumberUtil.showText6f(Double.parseDouble(tokenStr)) + " ")
                    .setForegroundColor(getResources().getColor(R.color.colorOrange))
                    .append(mEthTokenModel.getCoinSymbol())
                    .setForegroundColor(getResources().getColor(R.color.color_text_main))
                    .create());
            saveStaInfo(tokenStr, mEthTokenModel.getCoinSymbol(), true);
        } else {
            // Without a contract, the converted Ether balance is recorded instead and the token
            // row is hidden.
            saveStaInfo(EthUtil.ETHToStr(mBalance), cointype.getSymbol(), false);
            TokenLay.setVisibility(View.GONE);
        }

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userBehaveModel holds the query record from saveStaInfo. Its id is cleared so
                // the same object can be inserted again as a transfer record.
                if (userBehaveModel != null) {
                    userBehaveModel.setStatistics(Constant.USER_STATICTIS_TRANSFER);
                    userBehaveModel.setId(null);
                    DaoHelper.getUserBehaveManager().insertObject(userBehaveModel);
                }
                if (isExist) {
                    finish();
                } else {
                    // Cancel only closes the screen. Add opens AddContactActivity with the
                    // address, symbol and coin type, then closes this screen.
                    new AlertDialog.Builder(EthTokenBalanceActivity.this).setTitle("")
                            .setMessage(getResources().getString(R.string.text_address_ifsave))
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setPositiveButton(getResources().getString(R.string.text_add), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(EthTokenBalanceActivity.this, AddContactActivity.class);
                            intent.putExtra("address", address);
                            intent.putExtra("type", cointype.getSymbol());
                            intent.putExtra("coin_type", cointype);
                            startActivity(intent);
                            finish();
                        }
                    }).create().show();

                }
            }
        });

    }

    /**
     * Finds every view and reads the address, ethbalance, nonce and tokenmodel extras that
     * initData and setQr depend on. The fetch thread is started last and reports back through
     * handlers.
     */
    private void intView() {
        TokenLay=(LinearLayout)findViewById(R.id.ll_token);
        mTokenStr = (TextView) findViewById(R.id.balance_type_str);
        mTokenBalanceStr = (TextView) findViewById(R.id.token_amount);
        balanceStr = (TextView) findViewById(R.id.balance_str);
        mSet = (TextView) findViewById(R.id.btn_update_amount);
        mReduceQr = (TextView) findViewById(R.id.reduce_qr);
        mAddQr = (TextView) findViewById(R.id.add_qr);
        qrCode = (ImageView) findViewById(R.id.qr_code);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNote = (TextView) findViewById(R.id.tv_note);
        etUpdateAmount = (TextView) findViewById(R.id.tx_trans_amount);
        btnSaveAddress = (TextView) findViewById(R.id.btn_save_address);
        mSet.setVisibility(View.GONE);
        mReduceQr.setOnClickListener(this);
        mAddQr.setOnClickListener(this);
        // The symbol, coin id and TokenCoinType match of this instance decide the labels, the
        // statistics coin id and which gas constants setQr uses.
        cointype = CoinRegistry.getInstance();
        address = getIntent().getStringExtra("address");
        mBalance = getIntent().getStringExtra("ethbalance");
        mNonce = getIntent().getStringExtra("nonce");
        mEthTokenModel = (CoinMessageModel) getIntent().getSerializableExtra("tokenmodel");
        BalanceFetchThread thread = new BalanceFetchThread(cointype, address, handlers);
        thread.start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_eth_token);
        mContext = this;
        intView();
        initData();
        addBackEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a query statistic with the user id from the "daldera_account_uid" preference and the
     * coin type's symbol, also for tokens. The time is stored in whole seconds, so 12345678 ms
     * gives "12345". A token gets Constant.USER_STATICTIS_TOKENID as its coin id; otherwise the
     * coin type's own id is used. The model stays in the field for the Next button.
     */
    private void saveStaInfo(String balance, String symbol, boolean b) {
        userBehaveModel = new UserBehaveModel();
        userBehaveModel.setUserID(SpfHelper.getString(getApplicationContext(), "daldera_account_uid"));
        userBehaveModel.setSymbol(cointype.getSymbol());
        userBehaveModel.setTime((System.currentTimeMillis() / 1000) + "");
        userBehaveModel.setAddress(address);
        userBehaveModel.setStatistics(Constant.USER_STATICTIS_QUERY);
        userBehaveModel.setValue(balance);
        if (b) {
            userBehaveModel.setCoinID(Constant.USER_STATICTIS_TOKENID);
        } else {
            userBehaveModel.setCoinID(cointype.getCoinID());
        }
        DaoHelper.getUserBehaveManager().insertObject(userBehaveModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_qr:

                break;
            case R.id.reduce_qr:
                break;
        }
    }

    /**
     * 二维码设置
     */
    private void setQr() {
        // Both branches store the raw balance, the current nonce and the time in milliseconds; the
        // token branch also adds the token's raw balance and the contract address. When gas info
        // is enabled, U, G and L come from the ETC constants if TokenCoinType matches cointype,
        // and otherwise from the ETH constants. The JSON is encrypted with the same key as in
        // ErcTokenAddActivity. Any exception, including substring on an address shorter than eight
        // characters, is only printed, and the image is left unchanged.
        if (!StringUtil.isEmpty(mEthTokenModel.getContract())) {
            try {
                EthBalanceInfo balanceInfo = new EthBalanceInfo();
                balanceInfo.setB(mBalance);
                balanceInfo.setN(mNonce);
                balanceInfo.setCb(mEthTokenModel.getBalance());

                balanceInfo.setC(mContractAddress);
                balanceInfo.setTs(System.currentTimeMillis() + "");
                if (BaseApplicationLike.sp.isGasInfoEnabled()) {
                    if (TokenCoinType.getInstance().matches(cointype)){
                        balanceInfo.setU(EthUtil.ToOX(Constant.ETC_GAS_USED));
                        balanceInfo.setG(EthUtil.ToOX(Constant.ETC_GAS_PRICE));
                        balanceInfo.setL(EthUtil.ToOX(Constant.ETC_GAS_LIMIT));
                    }else {
                        balanceInfo.setU(EthUtil.ToOX(Constant.ETH_GAS_USED));
                        balanceInfo.setG(EthUtil.ToOX(Constant.ETH_GAS_PRICE));
                        balanceInfo.setL(EthUtil.ToOX(Constant.ETH_GAS_LIMIT));
                    }
                }
                // The coin id is followed by the address's first eight characters; an address
                // starting "0x12ab34cd" adds "0x12ab34".
                balanceInfo.setT(cointype.getCoinID() + address.substring(0, 8));
                Gson gson = new Gson();
                String json = gson.toJson(balanceInfo);
                String strEncry = AesUtil.encrypt(BaseApplicationLike.daldera_no1, json);
                QrCodeUtil.setQrCode(qrCode, getResources(), strEncry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                EthBalanceInfo balanceInfo = new EthBalanceInfo();
                balanceInfo.setB(mBalance);
                balanceInfo.setN(mNonce);
                balanceInfo.setTs(System.currentTimeMillis() + "");
                if (BaseApplicationLike.sp.isGasInfoEnabled()) {
                    if (TokenCoinType.getInstance().matches(cointype)){
                        balanceInfo.setU(EthUtil.ToOX(Constant.ETC_GAS_USED));
                        balanceInfo.setG(EthUtil.ToOX(Constant.ETC_GAS_PRICE));
                        balanceInfo.setL(EthUtil.ToOX(Constant.ETC_GAS_LIMIT));
                    }else {
                        balanceInfo.setU(EthUtil.ToOX(Constant.ETH_GAS_USED));
                        balanceInfo.setG(EthUtil.ToOX(Constant.ETH_GAS_PRICE));
                        balanceInfo.setL(EthUtil.ToOX(Constant.ETH_GAS_LIMIT));
                    }
                }
                balanceInfo.setT(cointype.getCoinID() + address.substring(0, 8));
                Gson gson = new Gson();
                String json = gson.toJson(balanceInfo);
                String strEncry = AesUtil.encrypt(BaseApplicationLike.daldera_no1, json);
                QrCodeUtil.setQrCode(qrCode, getResources(), strEncry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirming the error dialog closes the whole screen, not just the dialog. A screen that is
     * already closing gets no dialog.
     */
    private void showErrorRemind(String error) {
        if (isFinishing()) return;
        new AlertDialog.Builder(mContext).setTitle("")
                .setMessage(error)
                .setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

}

/*
 * Shows a signed Ethereum-style transaction passed in as JSON, lets the user check its recipient
 * by scanning a QR code and optionally hear it read aloud, then broadcasts it over JSON-RPC and
 * stores local records. onCreate copies speech model files, then initView parses the intent's
 * result JSON into display fields, the nonce and the node URL. Pressing send first fetches the
 * sender's nonce from the node, and the raw hex is sent only when that nonce equals the signed
 * one. Both RPC replies return as handler messages, which drive dialogs, persistence and
 * navigation. Speech callbacks also post to handler and keep the send button hidden while speech
 * is pending or playing.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.talravia.core.coins.eth.crypto.HashUtil;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.ResultCallback;
import com.daldera.hotwallet.RpcClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.BicTxRecordInfo;
import com.daldera.hotwallet.model.EthTransactionInfo;
import com.daldera.hotwallet.utils.ActivityUtils;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.BicUtils;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.EthParseUtil;
import com.daldera.hotwallet.utils.EthUtil;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.bitcoinj.core.Utils;

/**
 * Acts as its own click listener for the send button and as the synthesizer listener, so both user
 * input and speech events end up in handler.
 */
public class BroadcastEthTxActivity extends BaseActivity implements View.OnClickListener, SpeechSynthesizerListener {

    /**
     * Request code for the address scan; it is also passed to the scanner as "scantype", and
     * onActivityResult reacts only to this code with RESULT_OK.
     */
    private static final int REQUEST_ADDRESS_SCAN = 1;
    /**
     * Folder under external storage that initialEnv fills with speech model and license assets,
     * and from which initialTts loads the female speech model.
     */
    private static final String SAMPLE_DIR_NAME = "daldera_baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String LICENSE_FILE_NAME = "temp_license";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    /**
     * Created in initialTts only when speech is enabled; released in onBackPressed and onDestroy
     * under the same isSpeech check.
     */
    private SpeechSynthesizer mSpeechSynthesizer;
    private String mSampleDirPath;
    /**
     * Read from preferences in initView; when true the send button starts hidden and appears only
     * once speech finishes or fails.
     */
    private boolean isSpeech;

    private RelativeLayout mTxIdLay;
    /**
     * Exactly one of btnSendBroadcastTx and noSend is visible at a time; the speech state messages
     * swap them.
     */
    private Button btnSendBroadcastTx, noSend;

    private Context mContext;

    private TextView tvOutAddress, tvOutamount, tvTitle, tvHash;
    /**
     * May be swapped with its ETH/token counterpart in initView when the token-flip preference is
     * set; it then decides the node URL, the symbol and the IDs saved with each record.
     */
    private CoinType2 cointype;
    /**
     * Hex of the signed raw transaction ("d" in the result JSON); it is hashed for display, parsed
     * for nonce, recipient and value, and sent unchanged by sendTx.
     */
    private String data;
    /**
     * Sender address ("f"), whose on-chain nonce must match the signed transaction before
     * broadcasting.
     */
    private String address;

    /**
     * Intent extra key read only by fromJsonResul; it is separate from the "result" extra that
     * initView parses.
     */
    public static final String KEY_SCAM_RESULT_BALANCE = "SCAM_RESULT_BROADCAST";
    /**
     * JSON from the "result" extra; initView reads f, d, ca and a from it, and saveStaInfo later
     * reads i and n.
     */
    private String result;
    /**
     * Set only for token transfers, to the transaction's receive address; saveTransactionRecord
     * uses its emptiness to tell coin records from token records.
     */
    private String contractAddress = "";
    private String reciveAddress = "";//代币转账的收款地址
    private String mTokenBalance = "";//代币转账数量
    private String mTokenSymbol = "";//代币symbol

    /**
     * Transaction hash computed locally in initView before anything is broadcast, shown in tvHash.
     */
    String txHash = "";
    private String fee = "";
    /**
     * Filled as a side effect of saveStaInfo, which runs inside saveDeal before
     * saveTransactionRecord reads this field.
     */
    String walletID;
    private Button checkaddress;
    /**
     * Target for the scanned QR content: the token recipient for token transfers, otherwise the
     * transaction's receive address.
     */
    private String selectAddress;
    /**
     * Shown while a request runs; handler dismisses it on every message it receives.
     */
    private ProgressDialog pd;
    private String mInAddress;
    /**
     * mOutAddress is the displayed recipient; when it equals mInAddress the saved record is marked
     * as a transfer to self.
     */
    private String mOutAddress;
    /**
     * mOutValue is the formatted amount stored in the tx record, mOutValueStr the unformatted
     * amount stored in the behaviour record.
     */
    private String mOutValue;
    private String mOutValueStr;
    /**
     * JSON-RPC endpoint chosen in initView from cointype; both the nonce query and the broadcast
     * are sent to it.
     */
    private String mUrl;
    /**
     * Nonce decoded from the signed transaction; it stays 0 if parsing yields no transaction info.
     */
    private int mNonce;
    /**
     * True when the result JSON has a "ca" key, meaning a token transfer whose displayed recipient
     * and amount come from the JSON rather than the parsed transaction.
     */
    private boolean isContract = false;
    private String coiname;
    private EthTransactionInfo mTransactionInfo;
    /**
     * Receive address of the parsed transaction: the payee for coin transfers, the token contract
     * for token transfers.
     */
    private String outaddress;

    /**
     * Reports a broadcast analytics event tagged with the symbol and valued by the amount. For
     * coin transfers the amount is rebuilt from the parsed value; the int cast truncates, so 1.75
     * is reported as 1 and 0.4 as 0.
     */
    private void commmitUmeng() {
        String symbol = "";
        String value = "";
        if (isContract) {
            symbol = mTokenSymbol;
            value = mTokenBalance;
        } else {
            symbol = cointype.getSymbol();
            value = EthUtil.ETHToStr(EthUtil.toHexString(mTransactionInfo.getValue() + ""));
        }
        // A non-numeric amount throws here; saveDeal calls this before its own try, so the
        // exception reaches saveTransactionRecord's catch and no tx record is inserted.
        int fee = (int) (Double.parseDouble(value));
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("type", symbol);
        MobclickAgent.onEventValue(this, "broad_tx_amount", paramMap, fee);
    }

    /**
     * Parses the "SCAM_RESULT_BROADCAST" extra and writes its fields to the log. It returns early
     * when the extra is absent or empty; a malformed document is caught, and fields read before
     * the failure are still logged.
     */
    private void fromJsonResul() {

        String dp = "";
        String fp = "";
        String ip = "";
        String np = "";
        String tp = "";
        String zp = "";
        String fep = "";
        String vp = "";
        String json = getIntent().getStringExtra(KEY_SCAM_RESULT_BALANCE);
        if (TextUtils.isEmpty(json))
            return;
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            dp = object.optString("d");
            fp = object.optString("f");
            ip = object.optString("i");
            np = object.optString("n");
            tp = object.optString("t");
            zp = object.optString("z");
            fep = object.optString("fe");
            vp = object.optString("v");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.e(dp + fp + ip + np + tp + zp + fep + vp);
        AppLog.e("json>>>>>" + json);
    }

    /**
     * Message codes that the network callbacks and speech listener methods post to handler.
     */
    public static final int MSG_BROAD_SUCESS = 22;
    public static final int MSG_BROAD_FAIL = 23;
    public static final int MSG_GETNONCE_SUCESS = 24;
    public static final int MSG_GETNONCE_FAIL = 25;
    public static final int MSG_SPEECH_START = 32;
    public static final int MSG_SPEECH_STOP = 33;
    public static final int MSG_SPEECH_ERROR = 34;
    /**
     * Created as a field on the main thread, so the no-argument Handler uses that thread's looper;
     * background network and speech callbacks post here so dialogs, toasts and view changes all
     * run on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, speech ones included, closes the progress dialog first.
            dismiss();
            switch (msg.what) {
                case 111:
                    setSpeech();
                    break;
                case MSG_BROAD_SUCESS:
                    String body = (String) msg.obj;
                    dismiss();
                    try {
                        JSONObject object = new JSONObject(body);

                        // A JSON-RPC reply carries either "error" or "result"; the error branch
                        // shows a dialog and stops without saving anything.
                        if (object.has("error")) {
                            JSONObject error = (JSONObject) object.getJSONObject("error");
                            if (error.has("message")) {
                                String code = error.getString("code");
                                String message = error.getString("message");
                                String finalMessage = message;
                                // A node rejection about the gas price being too low is replaced
                                // with a localized hint to set the fee again.
                                if (message.contains("transaction underpriced")) {
                                    finalMessage = getResources().getString(R.string.text_reset_xrp_fee);
                                }
                                // A dialog is built only while the activity is still reported as
                                // existing, so none is shown for a screen that has gone away.
                                if (BroadcastEthTxActivity.this != null && ActivityUtils.isActivityExists(getPackageName(), getPackageName() + "." + getLocalClassName())) {
                                    new AlertDialog.Builder(BroadcastEthTxActivity.this).setTitle(getResources().getString(R.string.broad_tx_fail)).setMessage(finalMessage)
                                            .setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .create().show();
                                }
                                // An error object without "message" skips this block, and the case
                                // ends with nothing shown.
                                return;
                            }
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.text_broad_sucess), Toast.LENGTH_SHORT).show();
                            // The "result" field is the hash returned by the node; it becomes the
                            // record's hash and part of its key.
                            saveTransactionRecord(object.getString("result"));
                            // Clears the token-flip preference after a successful broadcast, so
                            // the next visit does not swap cointype again.
                            if (BaseApplicationLike.sp.isEthTokenFlip()) {
                                BaseApplicationLike.sp.setEthTokenFlip(false);
                            }
                            // On success the record list opens and this screen finishes.
                            startActivity(new Intent(mContext, TxRecordListActivity.class));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_BROAD_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GETNONCE_SUCESS:
                    String nonbody = (String) msg.obj;
                    JSONObject ngetobject = null;
                    try {
                        ngetobject = new JSONObject(nonbody);
                        // A failed nonce query shows the node's code and message joined together
                        // in an untitled dialog.
                        if (ngetobject.has("error")) {
                            JSONObject error = (JSONObject) ngetobject.getJSONObject("error");
                            String code = error.getString("code");
                            String message = error.getString("message");
                            if (BroadcastEthTxActivity.this != null && ActivityUtils.isActivityExists(getPackageName(), getPackageName() + "." + getLocalClassName())) {
                                new AlertDialog.Builder(BroadcastEthTxActivity.this).setTitle("").setMessage(code + message)
                                        .setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).create().show();
                            }
                            return;
                        } else {
                            String returnint = ngetobject.getString("result");
                            // The hex quantity is converted by EthUtil.BigHexToString and parsed
                            // as an int so it can be compared with mNonce.
                            String nonce = EthUtil.BigHexToString(returnint);
                            int ionce = Integer.parseInt(nonce);
                            // 只有链上nonce与待广播交易的nonce一致时才广播
                            if (mNonce != ionce) {
                                Toast.makeText(mContext, getResources().getString(R.string.text_nonce_error), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Broadcasting runs on a new thread that calls sendTx with the raw
                            // hex; its outcome returns as MSG_BROAD_SUCESS or MSG_BROAD_FAIL.
                            new Thread(broadTask).start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_GETNONCE_FAIL:
                    // A failed nonce request only closes the progress dialog, which the top of
                    // handleMessage already does.
                    break;
                // Synthesis start hides the send button; finish or error brings it back, the error
                // case with a toast.
                case MSG_SPEECH_START:
                    btnSendBroadcastTx.setVisibility(View.GONE);
                    noSend.setVisibility(View.VISIBLE);
                    break;
                case MSG_SPEECH_STOP:
                    btnSendBroadcastTx.setVisibility(View.VISIBLE);
                    noSend.setVisibility(View.GONE);
                    break;
                case MSG_SPEECH_ERROR:
                    btnSendBroadcastTx.setVisibility(View.VISIBLE);
                    noSend.setVisibility(View.GONE);
                    Toast.makeText(mContext, getString(R.string.text_voice_err), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Sends the raw transaction hex; it is started only from the nonce branch of handler, after
     * the nonce check passes.
     */
    Runnable broadTask = new Runnable() {
        @Override
        public void run() {
            sendTx(data);
        }
    };

    private void dismiss() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Wraps the raw hex in a send request built by RpcClient and posts it to mUrl; the callback
     * only forwards the outcome to handler, with the raw response body attached on success.
     */
    public void sendTx(String rawTx) {
        RpcClient client = new RpcClient();
        String request = RpcClient.buildSendRequest(rawTx);
        client.call(mUrl, request, new ResultCallback() {
            @Override
            public void onFail(String errorMsg) {
                handler.sendEmptyMessage(MSG_BROAD_FAIL);
            }

            @Override
            public void onSucess(String response) {
                Message message = handler.obtainMessage();
                message.obj = response;
                message.what = MSG_BROAD_SUCESS;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Started by the send button on its own thread; its reply decides whether broadTask runs.
     */
    Runnable getnonceTASK = new Runnable() {
        @Override
        public void run() {
            getNonce(address);
        }
    };

    /**
     * Asks the node at mUrl for the address's nonce; the response body goes to handler as
     * MSG_GETNONCE_SUCESS, a failure as MSG_GETNONCE_FAIL.
     */
    public void getNonce(String address) {
        RpcClient client = new RpcClient();
        String request = RpcClient.buildNonceRequest(address);
        client.call(mUrl, request, new ResultCallback() {
            @Override
            public void onFail(String errorMsg) {
                handler.sendEmptyMessage(MSG_GETNONCE_FAIL);
            }

            @Override
            public void onSucess(String response) {
                Message message = handler.obtainMessage();
                message.obj = response;
                message.what = MSG_GETNONCE_SUCESS;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADDRESS_SCAN && resultCode == RESULT_OK) {
            String content = data.getStringExtra("result");
            try {
                int maoIndex = content.lastIndexOf(":");
                int edIndex = 0;
                if (content.lastIndexOf("?") < 0) {
                    edIndex = content.length();
                } else {
                    edIndex = content.lastIndexOf("?");
                }
                String valueString = content.substring(maoIndex + 1, edIndex);
                if (EthUtil.isEther(cointype)) {
                    valueString = valueString.toLowerCase();
                }
                // Matches with or without a "0x" prefix on the scanned value; the comparison with
                // selectAddress is case-sensitive.
                if (selectAddress.equals(valueString) || selectAddress.equals("0x" + valueString)) {
                    DialogHelper.checkAddress(mContext, true, getResources().getString(R.string.text_check_sucess), new DialogHelper.onCheckClickListener() {
                        @Override
                        public void onCheckClick(String txid) {
                            dismiss();
                        }
                    });
                } else {
                    DialogHelper.checkAddress(mContext, false, getResources().getString(R.string.text_check_fail), new DialogHelper.onCheckClickListener() {
                        @Override
                        public void onCheckClick(String txid) {
                            dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                DialogHelper.checkAddress(mContext, false, getResources().getString(R.string.text_check_fail), new DialogHelper.onCheckClickListener() {
                    @Override
                    public void onCheckClick(String txid) {
                        dismiss();
                    }
                });
            }
        }

        // Runs for every result, after the scan handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isSpeech) {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.release();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_broadcast_tx:
                if (!BicUtils.hasNetwork(this)) {
                    showNetWorkNotice(this);
                    return;
                }

                pd.show();
                MobclickAgent.onEvent(mContext, "broadtx_btn");
                new Thread(getnonceTASK).start();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_broadcast_tx_eth);
        mContext = this;
        MobclickAgent.onEvent(mContext, "broadtx_activity");
        initialEnv();
        initView();

        addBackEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isSpeech) {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.release();
            }
        }
    }

    /**
     * Of the listener callbacks, only error, speech finish and synthesis start post messages; the
     * others do nothing.
     */
    @Override
    public void onError(String s, SpeechError speechError) {
        handler.sendEmptyMessage(MSG_SPEECH_ERROR);
    }

    @Override
    public void onSpeechFinish(String s) {
        handler.sendEmptyMessage(MSG_SPEECH_STOP);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    @Override
    public void onSpeechStart(String s) {
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {

    }

    /**
     * The send button is hidden as soon as synthesis starts, before any audio plays.
     */
    @Override
    public void onSynthesizeStart(String s) {
        handler.sendEmptyMessage(MSG_SPEECH_START);
    }

    /**
     * Binds views, reads the coin type and result JSON from the intent, and derives the hash,
     * nonce, recipient, amount, node URL and speech state from them. A JSONException stops parsing
     * partway and leaves the later fields at their defaults.
     */
    private void initView() {
        noSend = (Button) findViewById(R.id.btn_no_send_tx);
        checkaddress = (Button) findViewById(R.id.check_address);
        tvOutamount = (TextView) findViewById(R.id.lv_outputs_value);
        tvOutAddress = (TextView) findViewById(R.id.lv_outputs_address);
        mTxIdLay = (RelativeLayout) findViewById(R.id.txid_lay);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvHash = (TextView) findViewById(R.id.tv_hash);
        btnSendBroadcastTx = (Button) findViewById(R.id.btn_send_broadcast_tx);
        btnSendBroadcastTx.setOnClickListener(this);
        tvTitle.setText(getResources().getString(R.string.text_broadtx_detail));
        mTransactionInfo = new EthTransactionInfo();


        cointype = (CoinType2) getIntent().getSerializableExtra("type");
        result = getIntent().getStringExtra("result");
        AppLog.e("result>>>" + result);
        // With the token-flip preference set, ETH becomes the token ETH type and any other type
        // becomes plain ETH.
        if (BaseApplicationLike.sp.isEthTokenFlip()) {
            if (cointype.isSameAs(CoinRegistry.getEth())) {
                cointype = TokenCoinType.getEth();
            } else {
                cointype = CoinRegistry.getEth();
            }
        }
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.text_broading));
        pd.setCancelable(true);
        try {
            JSONObject object = new JSONObject(result);
            address = object.getString("f");
            mInAddress = address;
            data = object.getString("d");
            // The raw hex is decoded to bytes, hashed with HashUtil.sha3 and shown with a "0x"
            // prefix as the transaction hash before it is broadcast.
            byte[] txBytes = Utils.HEX.decode(data);
            txHash = "0x" + Utils.HEX.encode(HashUtil.sha3(txBytes));
            tvHash.setText(txHash);
            // A "ca" key marks a token transfer: "ca" holds the token recipient and "a" the token
            // amount, both as given by the caller.
            if (object.has("ca")) {
                reciveAddress = object.getString("ca");
                mTokenBalance = object.getString("a");
                isContract = true;
            } else {
                isContract = false;
            }
            // If parsing returns null, the nonce stays 0 and recipient and amount stay unset;
            // setSpeech then stops at once for coin transfers.
            mTransactionInfo = EthParseUtil.parse(data);
            if (mTransactionInfo != null) {
                mNonce = Integer.parseInt(mTransactionInfo.getNonce() + "");
                outaddress = mTransactionInfo.getReceiveAddress();
                if (isContract) {
                    // The token symbol comes from the local coin table, looked up by the
                    // lowercased contract address.
                    mTokenSymbol = DaoHelper.getCoinMsgManager().getTokenSymbol(EthUtil.addressTolow(outaddress));
                    tvOutamount.setText(NumberUtil.setFormate(mTokenBalance) + mTokenSymbol);
                    tvOutAddress.setText(reciveAddress);
                    mOutAddress = reciveAddress;
                    selectAddress = reciveAddress;
                    contractAddress = mTransactionInfo.getReceiveAddress();
                    mOutValue = NumberUtil.setFormate(mTokenBalance);
                    mOutValueStr = mTokenBalance;
                    // If there is no usable symbol locally, getEthToken asks the server and sets
                    // mTokenSymbol when the reply arrives.
                    if (StringUtil.isEmpty(mTokenSymbol) || "TOKEN".equals(mTokenSymbol)) {
                        getEthToken(contractAddress);
                    }
                } else {
                    // The coin amount is the parsed value passed through EthUtil.toHexString and
                    // EthUtil.ETHToStr, then formatted by NumberUtil and followed by the symbol.
                    tvOutamount.setText(NumberUtil.setFormate(EthUtil.ETHToStr(EthUtil.toHexString(mTransactionInfo.getValue() + ""))) + cointype.getSymbol());
                    tvOutAddress.setText(mTransactionInfo.getReceiveAddress());
                    mOutAddress = mTransactionInfo.getReceiveAddress();
                    selectAddress = mTransactionInfo.getReceiveAddress();
                    mOutValue = NumberUtil.setFormate(EthUtil.ETHToStr(EthUtil.toHexString(mTransactionInfo.getValue() + "")));
                    mOutValueStr = EthUtil.ETHToStr(EthUtil.toHexString(mTransactionInfo.getValue() + ""));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ETH node is used for ETH coin types and the ETC node for every other type.
        if (cointype.isSameAs(CoinRegistry.getEth())) {
            mUrl = ApiUrls.defaultEthNodeUrl;
        } else {
            mUrl = ApiUrls.etcNode1Url;
        }
        // Coin name that setSpeech reads out for coin transfers.
        coiname = CoinUtil.getTxlistCoinName(cointype);

        // Opens the scanner; the scanned address is checked against selectAddress in
        // onActivityResult.
        checkaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.putExtra("scantype", REQUEST_ADDRESS_SCAN);
                startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
            }
        });


        // Speech is built and started on its own thread; the send button stays hidden until
        // MSG_SPEECH_STOP or MSG_SPEECH_ERROR arrives.
        isSpeech = BaseApplicationLike.sp.isSpeechEnabled();
        if (isSpeech) {
            btnSendBroadcastTx.setVisibility(View.GONE);
            noSend.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setSpeech();
                }
            }).start();
        } else {
            btnSendBroadcastTx.setVisibility(View.VISIBLE);
            noSend.setVisibility(View.GONE);
        }

        fromJsonResul();
    }

    /**
     * Builds the sentence to read aloud: the recipient's last four characters spaced so each is
     * spoken on its own, then amount and symbol, using Chinese resources when isZh is true and
     * English text otherwise. For example, an address ending in "9f3a" is read as "9 f 3 a".
     */
    private void setSpeech() {
        String text = "";
        if (isContract) {
            String outAddress = reciveAddress.substring(reciveAddress.length() - 4, reciveAddress.length() - 3) + " "
                    + reciveAddress.substring(reciveAddress.length() - 3, reciveAddress.length() - 2) + " "
                    + reciveAddress.substring(reciveAddress.length() - 2, reciveAddress.length() - 1) + " "
                    + reciveAddress.substring(reciveAddress.length() - 1, reciveAddress.length() + 0);
            if (BaseApplicationLike.isZh()) {
                text = getResources().getString(R.string.text_toaddress) + outAddress + getResources().getString(R.string.text_toaddress_to) + NumberUtil.setFormate(mTokenBalance) + mTokenSymbol;
            } else {
                text = "Send" + NumberUtil.setFormate(mTokenBalance) + mTokenSymbol + "to the address ending with" + outAddress;
            }
        } else {
            // With no parsed recipient there is no speech, and the stop message brings back the
            // send button.
            if (outaddress == null) {
                handler.sendEmptyMessage(MSG_SPEECH_STOP);
                return;
            }
            String outAddress = outaddress.substring(outaddress.length() - 4, outaddress.length() - 3) + " "
                    + outaddress.substring(outaddress.length() - 3, outaddress.length() - 2) + " "
                    + outaddress.substring(outaddress.length() - 2, outaddress.length() - 1) + " "
                    + outaddress.substring(outaddress.length() - 1, outaddress.length() + 0);
            if (BaseApplicationLike.isZh()) {
                // The coin amount is rebuilt from the parsed value and paired with coiname rather
                // than the cointype symbol.
                text = getResources().getString(R.string.text_toaddress) + outAddress + getResources().getString(R.string.text_toaddress_to) + EthUtil.ETHToStr(EthUtil.toHexString(mTransactionInfo.getValue() + "")) + coiname;
            } else {
                text = "Send" + EthUtil.ETHToStr(EthUtil.toHexString(mTransactionInfo.getValue() + "")) + coiname + "to the address ending with" + outAddress;
            }
        }
        initialTts(text);
    }

    /**
     * Stores the broadcast as a local transaction record. saveDeal must run first because
     * saveStaInfo inside it sets walletID, which is read below; any exception abandons the insert
     * without notice.
     */
    private void saveTransactionRecord(String txHash) {
        try {
            saveDeal(txHash);
            TxRecordModel model = new TxRecordModel();
            model.setValue(mOutValue);
            model.setCoinType(cointype);
            model.setTxHash(txHash);
            model.setRawTx(data);
            model.setReciveAddress(mOutAddress);
            // Block time is the local time in seconds, since the transaction is not yet mined.
            model.setBlockTime(System.currentTimeMillis() / 1000L);
            model.setTxAddress(mInAddress);
            model.setFee(fee);
            model.setCoinID(cointype.getCoinID());
            model.setWalletID(walletID);
            // The record key joins the node's hash with the sender address.
            model.setTxKey(txHash + mInAddress);
            model.setTxSource(1);
            // Records are marked 1 for coins and 2 for tokens based on contractAddress; for tokens
            // both contract setters receive the transaction's receive address, because
            // contractAddress and outaddress both come from getReceiveAddress.
            if (StringUtil.isEmpty(contractAddress)) {
                model.setIsToken(1);
                model.setCoinName(cointype.getName());
                model.setCoinSymbol(cointype.getSymbol());
            } else {
                model.setIsToken(2);
                model.setContractAddress(contractAddress);
                model.setCoinName(mTokenSymbol);
                model.setCoinSymbol(mTokenSymbol);
                model.setContractAddress(outaddress);
            }
            // Exact string equality of sender and recipient marks tx type 2, otherwise 0.
            if (mInAddress.equals(mOutAddress)) {
                model.setTxType(2);
            } else {
                model.setTxType(0);
            }
            DaoHelper.getTxRecordManager().insertRecord(model);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reports the analytics event, then fills a BicTxRecordInfo and stores a user-behaviour entry
     * through saveStaInfo. Coin transfers pass BicUtils.parseLongValue(0, cointype) as the value,
     * token transfers the token amount.
     */
    private void saveDeal(String txHash) {
        commmitUmeng();
        try {
            BicTxRecordInfo txRecordInfo = new BicTxRecordInfo();
            txRecordInfo.setTxId(txHash);
            txRecordInfo.setSpentFee(cointype.getFee().getValue());
            txRecordInfo.setCoinType(cointype.getSymbol());
            if (!isContract) {
                txRecordInfo.setSpentTotal(Float.valueOf(BicUtils.parseLongValue(0, cointype)).floatValue());
                txRecordInfo.setIsCoin(0);
                txRecordInfo.setAssetID("0");
                saveStaInfo(txHash, BicUtils.parseLongValue(0, cointype));
            } else {
                txRecordInfo.setIsCoin(3);
                txRecordInfo.setAssetID(outaddress);
                txRecordInfo.setAssetType(mTokenSymbol + "");
                txRecordInfo.setSpentTotal(Double.parseDouble(mTokenBalance));
                txRecordInfo.setmTokenValue(mTokenBalance);
                saveStaInfo(txHash, mTokenBalance);
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Parses the result JSON again for the wallet id ("i") and account ("n") and stores a
     * behaviour entry with the user id from preferences, time in seconds, recipient and
     * unformatted amount. A JSON failure is logged, and no entry is stored.
     */
    private void saveStaInfo(String txid, String value) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            UserBehaveModel model = new UserBehaveModel();
            model.setUserID(SpfHelper.getString(getApplicationContext(), "daldera_account_uid"));
            model.setTxid(txid);
            model.setSymbol(cointype.getSymbol());
            String time = System.currentTimeMillis() / 1000 + "";
            model.setTime(time);
            model.setAddress(mOutAddress);
            model.setStatistics(Constant.USER_STATICTIS_BROAD);
            model.setValue(mOutValueStr);
            model.setCoinID(cointype.getCoinID());
            // Sets the field that saveTransactionRecord reads after saveDeal returns.
            walletID = jsonObject.optString("i");
            model.setWalletID(walletID);
            model.setWalletAccount(jsonObject.optString("n"));
            DaoHelper.getUserBehaveManager().insertObject(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches token metadata for a contract with a GET request, stores each returned entry in the
     * local coin table under that contract, and sets mTokenSymbol to the symbol of the last entry.
     * A code other than "200", an empty body or a failed request leaves everything unchanged.
     */
    private void getEthToken(final String address) {
        pd.show();

        String url = "https://www.wallet-api.example/app/token/listAll?contractaddress=" + address;
        List params = null;
        HttpClient.getWithParams(url, params, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String requestTag, String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("200")) {
                        JSONArray result = jsonObject.getJSONArray("body");
                        if (result == null || result.length() == 0)
                            return;
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);
                            CoinMessageModel coinMessageModel = new CoinMessageModel();
                            if (object.has("symbol"))
                                coinMessageModel.setCoinSymbol(StringUtil.toUpper(object.getString("symbol")));
                            if (object.has("decimals"))
                                coinMessageModel.setDecimal(Integer.parseInt(object.getString("decimals")));
                            if (object.has("secondname"))
                                coinMessageModel.setSecondName(object.getString("secondname"));
                            if (object.has("enname"))
                                coinMessageModel.setCoinName(object.getString("enname"));
                            if (object.has("totalsupply"))
                                coinMessageModel.setTotalSupply(object.getString("totalsupply"));
                            // A status of "1" stores support 1; any other status stores 0.
                            if (object.has("status")) {
                                boolean state = false;
                                if (object.getString("status").equals("1"))
                                    state = true;
                                coinMessageModel.setSupport(state ? 1 : 0);
                            }
                            if (object.has("imageurl"))
                                coinMessageModel.setTokenLogo(object.getString("imageurl"));
                            coinMessageModel.setContract(address);
                            // Entries are saved as tokens with an empty coin ID and a price of -1.
                            coinMessageModel.setCoinID("");
                            coinMessageModel.setIsCoin(CoinTypeRegistry.TOKEN_FLAG);
                            coinMessageModel.setCoinPrice(-1);
                            DaoHelper.getCoinMsgManager().insertDalderaForContract(coinMessageModel);
                            mTokenSymbol = coinMessageModel.getCoinSymbol();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String requestTag) {
            }
        }));
    }

    /**
     * Creates the folder and any missing parents when it does not exist yet.
     */
    private void makeDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * copy model
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        // Copies when isCover is true or the destination is absent, so with false an existing copy
        // is kept. The asset is copied in 1 KB chunks until read returns -1; errors are logged,
        // and each opened stream is closed in finally.
        File file = new File(dest);
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the speech folder under external storage once, creates it, and copies the Chinese and
     * English model files and the license from assets, skipping files already present. English
     * assets come from an "english/" subfolder but land in the same flat folder.
     */
    private void initialEnv() {
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        makeDir(mSampleDirPath);
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/" + LICENSE_FILE_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
                + ENGLISH_TEXT_MODEL_NAME);

    }

    /**
     * When FengShenVersionUtils.getJapanTag() is true, speech is skipped and the stop message
     * restores the send button. Otherwise the shared synthesizer gets this activity as listener,
     * volume 9, speed 5, pitch 5 and the female model file, then is initialized and speaks;
     * progress arrives through the listener methods.
     */
    private void initialTts(String text) {
        if (FengShenVersionUtils.getJapanTag()) {
            handler.sendEmptyMessage(MSG_SPEECH_STOP);
            return;
        }
        this.mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        this.mSpeechSynthesizer.setContext(this);
        this.mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                + SPEECH_FEMALE_MODEL_NAME);

        // App key, secret and app ID come from Constant.
        this.mSpeechSynthesizer.setApiKey(Constant.APP_KEY, Constant.APP_SECRET);
        this.mSpeechSynthesizer.setAppId(Constant.APP_ID);

        // Mixed mode set to high-speed network, matching TtsMode.MIX passed to initTts below.
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        // 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.MIX);

        mSpeechSynthesizer.speak(text);
    }

}

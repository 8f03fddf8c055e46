/*
 * Shows a NEM transfer passed in as JSON, lets the user check the recipient by scanning a code,
 * and posts the signed transaction to a proxy node for announcement. onCreate parses the intent's
 * result extra into fields, then init fills the views. When voice playback is on, init also reads
 * the amount and the last four address characters aloud from a background thread. Speech callbacks
 * post messages to the handler, which swaps the send and no-send buttons on the main thread. A
 * successful announce saves a statistics row and then a transaction record, in that order because
 * the first sets the wallet id the second uses, and then opens the record list.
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
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.daldera.hotwallet.CoinType2;

/**
 * NEM 交易详情确认与广播界面
 */

public class BroadNemActivity extends AppCompatActivity implements View.OnClickListener, SpeechSynthesizerListener {
    /**
     * Intent extra key for a second JSON payload, which fromJsonResul reads only for logging. It
     * is separate from the result extra that drives this screen.
     */
    public static final String KEY_SCAM_RESULT_BALANCE = "SCAM_RESULT_BROADCAST";
    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @Bind(R.id.ll_header)
    LinearLayout llHeader;
    @Bind(R.id.tv_hash_title)
    TextView tvHashTitle;
    @Bind(R.id.tv_hash)
    TextView tvHash;
    @Bind(R.id.txid_lay)
    RelativeLayout txidLay;
    @Bind(R.id.tv_hash_title_fork)
    TextView tvHashTitleFork;
    @Bind(R.id.tv_hash_fork)
    TextView tvHashFork;
    @Bind(R.id.btu_txhash)
    RelativeLayout btuTxhash;
    @Bind(R.id.lv_outputs_value)
    TextView lvOutputsValue;
    @Bind(R.id.check_address)
    Button checkAddress;
    @Bind(R.id.lv_outputs_address)
    TextView lvOutputsAddress;
    @Bind(R.id.btn_send_broadcast_tx)
    Button mSednTx;
    @Bind(R.id.btn_no_send_tx)
    Button mNosenTx;
    @Bind(R.id.ll_bottom)
    RelativeLayout llBottom;
    @Bind(R.id.tv_tx_fee)
    TextView mNemFee;
    @Bind(R.id.lv_outputs_symbol)
    TextView mSymbol;
    @Bind(R.id.activity_broadcast_tx)
    LinearLayout activityBroadcastTx;

    /**
     * 是否语音播报
     */
    private boolean isSpeech = false;
    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * Created on the main thread, so messages sent from the speech callbacks or from the speech
     * setup thread are handled there and may touch views. START hides the send button while audio
     * plays. STOP and ERROR show it again, and ERROR also shows a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SPEECH_START:
                    mSednTx.setVisibility(View.GONE);
                    mNosenTx.setVisibility(View.VISIBLE);
                    break;
                case MSG_SPEECH_STOP:
                    mSednTx.setVisibility(View.VISIBLE);
                    mNosenTx.setVisibility(View.GONE);
                    break;
                case MSG_SPEECH_ERROR:
                    mSednTx.setVisibility(View.VISIBLE);
                    mNosenTx.setVisibility(View.GONE);
                    Toast.makeText(context, getString(R.string.text_voice_err), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Filled from transactionHash.data in a successful announce response and passed to both save
     * methods.
     */
    private String txHash;
    public static final int MSG_SPEECH_START = 32;
    public static final int MSG_SPEECH_STOP = 33;
    public static final int MSG_SPEECH_ERROR = 34;
    /**
     * Must match the request code checked in onActivityResult, which compares against the literal
     * 1.
     */
    private static final int REQUEST_ADDRESS_SCAN = 1;

    /**
     * reciveAddress is the recipient with dashes removed. selectAddress holds the same value and
     * is compared against a scanned address.
     */
    private String selectAddress, reciveAddress;
    /**
     * Set by saveStaInfo from the result JSON and read by saveTransactionRecord, so it is null
     * until a broadcast succeeds.
     */
    String mWalletID;

    private CoinType2 cointype;
    /**
     * Signed transaction JSON taken from key d of the result extra and sent unchanged as the
     * announce request body.
     */
    private String tx;
    private String result;
    private String txFee;
    private String inputAddress;

    private Context context;
    ProgressDialog dialog;
    /**
     * Base URL; the announce call appends /transaction/announce to it.
     */
    private String server = ApiUrls.proxyUrl;

    private String amount;

    private String coiname;

    private static final MediaType JSON_MEDIA_TYPE = MediaType
            .parse("application/json");
    private String mSampleDirPath;
    private static final String SAMPLE_DIR_NAME = "app_baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String LICENSE_FILE_NAME = "temp_license";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";


    /**
     * Shows a progress dialog, then POSTs txServer as application/json asynchronously. OkHttp runs
     * both callbacks on a worker thread, so every dialog, toast and activity change goes through
     * runOnUiThread. The dialog is dismissed on network failure, on any 200 response before
     * parsing, and on a non-200 response once its body parses as JSON.
     */
    private void broadcastTransaction(String txServer) {
        dialog.setMessage(getResources().getString(R.string.text_broad_ing));
        dialog.show();
        String url = server + "/transaction/announce";
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, txServer);
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // 回调不在主线程，切回主线程提示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BroadNemActivity.this, getResources().getString(R.string.broad_tx_fail), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A response body can be read only once, so it is captured here as a final string
                // for the UI runnables.
                final String ys = response.body().string();
                Log.v("res", ys);
                if (response.code() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            JSONObject jsonObject = null;
                            String message = "";
                            try {
                                jsonObject = new JSONObject(ys);
                                // Read before message, so if transactionHash is absent this throws
                                // and the catch shows a toast with whatever message holds at that
                                // point.
                                JSONObject object = jsonObject.getJSONObject("transactionHash");
                                message = jsonObject.getString("message");
                                // Known failure codes are matched by substring, and each opens a
                                // notice dialog. The checks run in order, so a message containing
                                // both a timestamp code and SUCCESS is treated as the timestamp
                                // error. Any unmatched message is shown as a toast and the screen
                                // stays open.
                                if (message.contains("FAILURE_TIMESTAMP_TOO_FAR_IN_FUTURE") ||
                                        message.contains("DEADLINE")) {
                                    feeRemind(getResources().getString(R.string.text_nem_time_error));
                                    return;
                                } else if (message.contains("FAILURE_TRANSACTION_NOT_ALLOWED_FOR_REMOTE")) {
                                    feeRemind(getResources().getString(R.string.text_nem_amount_error));
                                    return;
                                } else if (message.contains("FAILURE_INSUFFICIENT_FEE")) {
                                    feeRemind(getResources().getString(R.string.text_nem_fee_error));
                                    return;
                                } else if (message.contains("SUCCESS")) {
                                    txHash = object.getString("data");
                                    // saveStaInfo runs first because it sets mWalletID, which
                                    // saveTransactionRecord then writes into the record.
                                    saveStaInfo(txHash);
                                    saveTransactionRecord(txHash);
                                    startActivity(new Intent(context, TxRecordListActivity.class));
                                    finish();
                                } else {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(BroadNemActivity.this, message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }
                    });


                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(ys);
                                Toast.makeText(BroadNemActivity.this, getResources().getString(R.string.broad_tx_fail), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * Both buttons only dismiss the dialog. The user stays on this screen and nothing is resent.
     */
    private void feeRemind(String msg) {
        new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.notice))
                .setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The amount is truncated toward zero for the event value, so 12.7 is reported as 12. A
     * non-numeric amount throws NumberFormatException here.
     */
    private void commmitUmeng() {
        int value = (int) Double.parseDouble(amount);
        Map<String, String> map = new HashMap<>();
        map.put("type", cointype.getSymbol());
        MobclickAgent.onEventValue(this, "broad_tx_amount", map, value);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_ripple_tx);
        ButterKnife.bind(this);
        // Assigned before init because the click listeners and later callbacks use it as their
        // Context.
        context = this;
        MobclickAgent.onEvent(context, "broadtx_activity");
        cointype = NemCoin.getCoinType();
        result = getIntent().getStringExtra("result");
        coiname = cointype.getSymbol();
        // The coin type must be set before this, since coiname and the later labels read its
        // symbol. parseTxInfo must run before init because init displays the parsed amount,
        // address and fee.
        parseTxInfo(result);
        init();
    }

    private void init() {
        checkAddress.setOnClickListener(this);
        // With speech on, the send button stays hidden until the handler gets STOP or ERROR, so
        // the user hears the transfer before being able to send it. setSpeech runs off the main
        // thread and reaches the views only through the handler.
        isSpeech = BaseApplicationLike.sp.isSpeechEnabled();
        if (isSpeech) {
            mSednTx.setVisibility(View.GONE);
            mNosenTx.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setSpeech();
                }
            }).start();
        } else {
            mSednTx.setVisibility(View.VISIBLE);
            mNosenTx.setVisibility(View.GONE);
        }
        // The symbol label uses fixed text, while the value and fee labels take the coin type's
        // symbol.
        mSymbol.setText(" " + "XEM");
        tvTitle.setText(getResources().getString(R.string.text_broadtx_detail));
        dialog = new ProgressDialog(this);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSednTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "broadtx_btn");
                broadcastTransaction(tx);
            }
        });

        lvOutputsAddress.setText(reciveAddress);
        lvOutputsValue.setText(NumberUtil.setFormate(amount) + " " + NemCoin.getCoinType().getSymbol());
        mNemFee.setText(getResources().getString(R.string.text_counter_fee) + txFee + " " + cointype.getSymbol());
        // Runs last and only logs; it changes no view.
        fromJsonResul();
    }

    /**
     * 初始化语音参数并播报
     *
     * @param text 播报内容
     */
    private void initialTts(String text) {
        // When the Japan tag is set, no synthesis starts and no callbacks will arrive. The send
        // button is therefore shown here through the handler.
        if (FengShenVersionUtils.getJapanTag()) {
            handler.sendEmptyMessage(MSG_SPEECH_STOP);
        } else {
            // 初始化
            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
            mSpeechSynthesizer.setContext(this);
            mSpeechSynthesizer.setSpeechSynthesizerListener(this);
            // 设定播放器音量
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
            // 设定播放器语速
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
            // 设定播放器音调
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
            // 声学模型文件路径
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                    + SPEECH_FEMALE_MODEL_NAME);
            mSpeechSynthesizer.setApiKey(Constant.APP_KEY, Constant.APP_SECRET);
            mSpeechSynthesizer.setAppId(Constant.APP_ID);
            // 混合合成模式
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                    SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
            // All parameters must be set before initTts, and initTts must run before speak.
            // Speaking starts synthesis, whose callbacks drive the send button through the
            // handler.
            mSpeechSynthesizer.initTts(TtsMode.MIX);
            mSpeechSynthesizer.speak(text);
        }
    }

    @Override
    public void onError(String arg0, SpeechError arg1) {
        // Any synthesis or playback error re-enables sending, so a speech failure does not leave
        // the send button hidden.
        handler.sendEmptyMessage(MSG_SPEECH_ERROR);
    }

    @Override
    public void onSpeechFinish(String arg0) {
        // Playback is done, so the send button is shown again.
        handler.sendEmptyMessage(MSG_SPEECH_STOP);
    }

    @Override
    public void onSpeechProgressChanged(String arg0, int arg1) {

    }

    @Override
    public void onSpeechStart(String arg0) {

    }

    @Override
    public void onSynthesizeDataArrived(String arg0, byte[] arg1, int arg2) {

    }

    @Override
    public void onSynthesizeFinish(String arg0) {

    }

    @Override
    public void onSynthesizeStart(String arg0) {
        // Hides the send button when synthesis begins; init has already hidden it before setup
        // started.
        handler.sendEmptyMessage(MSG_SPEECH_START);
    }

    /**
     * @param txServer 解析交易详情
     */
    private void parseTxInfo(String txServer) {
        JSONObject jsonObject = null;
        try {
            // Keys a, f, d and fe fill amount, recipient, signed transaction and fee in that
            // order. A missing key stops parsing at that point, leaving the later fields null, and
            // the exception is only printed.
            jsonObject = new JSONObject(txServer);
            amount = jsonObject.getString("a");
            reciveAddress = jsonObject.getString("f");
            // Dashes are stripped so the shown address and the scan comparison use the same plain
            // form; for example, AB-CD becomes ABCD.
            reciveAddress = reciveAddress.replace("-", "");
            selectAddress = reciveAddress;
            tx = jsonObject.getString("d");
            txFee = jsonObject.getString("fe");
            inputAddress = jsonObject.getString("fe");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存用户统计数据 这里是广播交易
    private void saveStaInfo(String txHash) {
        try {
            // Re-parses the original result extra to copy the wallet id (key i) and wallet name
            // (key n). optString returns an empty string for a missing key, so only malformed JSON
            // skips the insert.
            JSONObject js = new JSONObject(result);
            UserBehaveModel model = new UserBehaveModel();
            model.setUserID(SpfHelper.getString(getApplicationContext(), "daldera_account_uid"));
            model.setTxid(txHash);
            model.setSymbol(cointype.getSymbol());
            // Stored as whole seconds since the epoch, converted to a string.
            model.setTime(System.currentTimeMillis() / 1000 + "");
            model.setAddress(reciveAddress);
            model.setStatistics(Constant.USER_STATICTIS_BROAD);
            model.setValue(amount);
            model.setCoinID(cointype.getCoinID());
            mWalletID = js.optString("i");
            model.setWalletID(js.optString("i"));
            model.setWalletAccount(js.optString("n"));
            DaoHelper.getUserBehaveManager().insertObject(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void saveTransactionRecord(String txHash) {
        // Any exception, such as a non-numeric amount reaching parseDouble, is caught and the
        // record is simply not inserted.
        try {
            TxRecordModel model = new TxRecordModel();
            model.setCoinType(NemCoin.getCoinType());
            model.setRawTx(tx);
            model.setTxHash(txHash);
            model.setCoinName(NemCoin.getCoinType().getName());
            model.setCoinSymbol(NemCoin.getCoinType().getSymbol());
            model.setBlockTime(System.currentTimeMillis() / 1000);
            // Marked as not yet in a block (0), with the local send time in seconds as the block
            // time.
            model.setTxInblock(0);
            model.setFee(txFee + "");
            model.setReciveAddress(reciveAddress);
            model.setCoinID(cointype.getCoinID());
            model.setWalletID(mWalletID);
            model.setTxType(0);
            // The key joins the hash and the recipient; hash H and address A give HA.
            model.setTxKey(txHash + reciveAddress);
            model.setTxSource(1);
            // Round-trips through double, so an amount of 5 is stored as 5.0.
            double value = Double.parseDouble(amount);
            model.setValue(value + "");
            DaoHelper.getTxRecordManager().insertRecord(model);
        } catch (Exception e) {

        }
    }

    /**
     * 播报内容设置
     */
    private void setSpeech() {
        if (TextUtils.isEmpty(reciveAddress)) {
            // Returns without speaking when parsing produced no address.
            return;
        }
        String r = "";
        // Takes the last four characters one by one, so the address must have at least four. For
        // an address ending in WXYZ, r becomes "W X Y Z" and each character is read separately.
        String[] sourceStrArray = {reciveAddress.substring(reciveAddress.length() - 4, reciveAddress.length() - 3),
                reciveAddress.substring(reciveAddress.length() - 3, reciveAddress.length() - 2),
                reciveAddress.substring(reciveAddress.length() - 2, reciveAddress.length() - 1),
                reciveAddress.substring(reciveAddress.length() - 1, reciveAddress.length() + 0)};
        for (int i = 0; i < sourceStrArray.length; i++) {
            r += sourceStrArray[i];
            if (i < sourceStrArray.length - 1) {
                r += " ";
            }
        }
        String text = "";
        BaseApplicationLike application = BaseApplicationLike.app;
        // Chinese locales wrap the characters and amount in string resources; other locales build
        // an English sentence inline.
        if (BaseApplicationLike.isZh()) {
            text = getResources().getString(R.string.text_toaddress) + r + getResources().getString(R.string.text_toaddress_to)
                    + NumberUtil.setFormate(amount) + coiname;
        } else {
            text = "Send" + NumberUtil.setFormate(amount)
                    + coiname + "to the address ending with" + r;
        }
        initialTts(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scanner result started from onClick. For a scan such as
        // nem:TABC?amount=5, dashes are removed first, then the text after the last colon up to
        // the last question mark, TABC, is compared with selectAddress. With no colon, lastIndexOf
        // returns -1, so the substring starts at index 0.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String s = data.getStringExtra("result");
            s = s.replace("-", "");
            try {
                int startIndex = s.lastIndexOf(":");
                int endIndex = 0;
                if (s.lastIndexOf("?") < 0) {
                    endIndex = s.length();
                } else {
                    endIndex = s.lastIndexOf("?");
                }
                s = s.substring(startIndex + 1, endIndex);
                // Either outcome shows a dialog whose click callback does nothing. A parse
                // exception is treated as a failed check.
                if (selectAddress.equals(s) || selectAddress.equals("" + s)) {
                    DialogHelper.checkAddress(context, true, getResources().getString(R.string.text_check_sucess), new DialogHelper.onCheckClickListener() {
                                @Override
                                public void onCheckClick(String address) {

                                }
                            }
                    );
                } else {
                    DialogHelper.checkAddress(context, false, getResources().getString(R.string.text_check_fail), new DialogHelper.onCheckClickListener() {
                                @Override
                                public void onCheckClick(String address) {

                                }
                            }
                    );
                }
            } catch (Exception e) {
                DialogHelper.checkAddress(context, false, getResources().getString(R.string.text_check_fail), new DialogHelper.onCheckClickListener() {
                            @Override
                            public void onCheckClick(String address) {

                            }
                        }
                );


            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The synthesizer is created only when speech is on, and only outside the Japan-tag
        // branch, hence both checks.
        if (isSpeech) {
            if (null != mSpeechSynthesizer)
                mSpeechSynthesizer.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_address:
                Intent intent = new Intent(this, CaptureActivity.class);
                // Passes scantype 1 to the scanner; the scanned text comes back in the result
                // extra.
                intent.putExtra("scantype", 1);
                startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isSpeech) {
            if (null != mSpeechSynthesizer)
                mSpeechSynthesizer.release();
        }
    }

    /**
     * 从json中解析一些关键用户信息
     */
    private void fromJsonResul() {
        String value = "", ZimianAmount = "", fee = "", wallet_id = "", wallet_name = "", session_id = "", destName = "", destAddr = "";
        JSONObject jsonObject;
        // Reads the second extra named by KEY_SCAM_RESULT_BALANCE; when it is absent or empty,
        // there is nothing to log.
        String result = getIntent().getStringExtra(KEY_SCAM_RESULT_BALANCE);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            jsonObject = new JSONObject(result);
            destAddr = jsonObject.optString("d");
            destName = jsonObject.optString("f");
            wallet_id = jsonObject.optString("i");
            wallet_name = jsonObject.optString("n");
            session_id = jsonObject.optString("t");
            ZimianAmount = jsonObject.optString("z");
            fee = jsonObject.optString("fe");
            value = jsonObject.optString("v");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed values are only logged and are not stored in any field.
        AppLog.e(destAddr + destName + wallet_id + wallet_name + session_id + ZimianAmount + fee + value);
        AppLog.e("json>>>>>" + result);
    }
}

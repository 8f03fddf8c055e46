/*
 * Shows a prepared XRP payment read from the "result" intent extra, lets the user check the
 * receiving address against a scanned code, and broadcasts the raw transaction on demand. onCreate
 * binds the views, then initView parses the extra into fields that initData, the speech text and
 * the saved records read later, so that order matters. When speech is on, a background thread
 * builds and speaks a summary, and the send button stays hidden until the synthesizer reports the
 * end or an error. Sending hands the raw data and the handler to TransactionSubmitThread; the
 * handler parses the reply, stores the records and opens the record list on success, or shows the
 * failure.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.TransactionSubmitThread;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadRippleActivity extends BaseActivity implements View.OnClickListener, SpeechSynthesizerListener {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_back)
    RelativeLayout mBackLay;
    @Bind(R.id.lv_outputs_value)
    TextView balance;
    @Bind(R.id.check_address)
    Button checkAddress;
    @Bind(R.id.lv_outputs_address)
    TextView mRecviceAddress;
    /**
     * Receiving address from key "f" of the result JSON; it is shown, spoken, compared with scans
     * and stored in the record.
     */
    private String reciveAddress;
    /**
     * Amount string from key "a"; it is parsed as a double when the record is saved, so a
     * non-numeric value stops the insert.
     */
    private String amount;
    /**
     * Raw transaction from key "d"; it is submitted as-is and kept as the record's raw
     * transaction.
     */
    private String data;
    /**
     * Fee string from key "fe"; it is shown with the coin symbol and stored unconverted.
     */
    private String txFee;
    private String coiname;
    @Bind(R.id.btn_send_broadcast_tx)
    Button mSednTx;
    @Bind(R.id.btn_no_send_tx)
    Button mNosenTx;
    @Bind(R.id.tv_tx_fee)
    TextView mNemFee;
    /**
     * Set by saveStaInfo from key "i" of result, then copied into the transaction record.
     */
    String mWalletID;
    private static final int REQUEST_ADDRESS_SCAN = 1;
    /**
     * Raw JSON from the "result" intent extra; initView parses it, and saveStaInfo parses it
     * again.
     */
    private String result;
    private CoinType2 cointype;
    private static final String LICENSE_FILE_NAME = "temp_license";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String SAMPLE_DIR_NAME = "daldera_baiduTTS";
    private String mSampleDirPath;

    private Context context;
    private UserBehaveModel userBehaveModel;

    private SpeechSynthesizer mSpeechSynthesizer;
    /**
     * Copy of reciveAddress that a scanned address is compared with; it is null when the result
     * JSON lacks "f".
     */
    private String selectAddress;

    /**
     * Speech message codes, kept apart from 35 and 82, which the same handler treats as broadcast
     * replies.
     */
    public static final int MSG_SPEECH_START = 32;
    public static final int MSG_SPEECH_STOP = 33;
    public static final int MSG_SPEECH_ERROR = 34;
    /**
     * Speech setting read once in initData; every release of the synthesizer checks it.
     */
    private boolean isSpeech = false;
    private String mOutAddress;
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper;
     * the speech thread and the synthesizer callbacks post here, so view changes happen on that
     * thread.
     */
    Handler handlers = new Handler() {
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
                    break;
                // Case 35 carries the submit reply as a JSON string in obj; a missing "result",
                // "tx_json" or any of the three engine keys throws and ends in the failure toast
                // below.
                case 35:
                    String s = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(s);
                        JSONObject resultJSON = json.getJSONObject("result");
                        String engine_result_message = resultJSON.getString("engine_result_message");
                        String resultstatus = resultJSON.getString("engine_result");
                        String errorcode = resultJSON.getString("engine_result_code");
                        JSONObject txjson = resultJSON.getJSONObject("tx_json");
                        // Codes "0" and "-89" both count as success: a toast, a record saved under
                        // the returned hash, then the record list replaces this screen.
                        if (errorcode.equals("0") || errorcode.equals("-89")) {

                            Toast.makeText(context, getResources().getString(R.string.text_broad_sucess), Toast.LENGTH_SHORT).show();
                            saveTransactionRecord(txjson.getString("hash"));
                            Intent it = new Intent(context, TxRecordListActivity.class);
                            startActivity(it);
                            finish();
                        } else {//交易失败
                            // A dialog cannot be shown on the window of a finishing activity, so
                            // failure replies that arrive after closing are dropped.
                            if (isFinishing()) {
                                return;
                            }
                            String mes = "";
                            // Two engine messages get localized text by substring match, and any
                            // other is shown verbatim; the code follows "error_code" with no
                            // space, e.g. code 12 gives "error_code12 " plus the message.
                            if (engine_result_message.contains("Insufficient XRP to send")) {
                                mes = getResources().getString(R.string.text_ripple_remind);
                            } else if (engine_result_message.contains("Fee insufficient")) {
                                mes = getResources().getString(R.string.text_reset_xrp_fee);
                            } else {
                                mes = engine_result_message;
                            }
                            new AlertDialog.Builder(context)
                                    .setMessage("error_code" + errorcode + " " + mes)
                                    .setPositiveButton(getResources().getString(R.string.text_sure), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Confirming the error also closes the screen, so a
                                            // retry means opening it again.
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    })
                                    .create()
                                    .show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();

                        Toast.makeText(context, getResources().getString(R.string.broad_tx_fail), Toast.LENGTH_LONG).show();
                    }
                    break;
                // Case 82 only shows the failure toast and leaves the screen open for another
                // send.
                case 82:
                    Toast.makeText(context, getResources().getString(R.string.broad_tx_fail), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Builds the Ripple transaction record from the fields set in initView plus the returned hash,
     * keyed by hash joined with address, e.g. hash H1 to rABC gives "H1rABC". Any exception, such
     * as a non-numeric amount, is swallowed and no record is written.
     */
    private void saveTransactionRecord(String hash) {
        try {
            TxRecordModel txRecordModel = new TxRecordModel();
            txRecordModel.setCoinType(RippleCoin.get());
            txRecordModel.setRawTx(data);
            txRecordModel.setTxHash(hash);
            txRecordModel.setCoinName(RippleCoin.get().getName());
            txRecordModel.setCoinSymbol(RippleCoin.get().getSymbol());
            // Whole seconds, e.g. 12345 ms becomes 12.
            txRecordModel.setBlockTime(System.currentTimeMillis() / 1000);
            txRecordModel.setTxInblock(1);

            txRecordModel.setFee(txFee + "");
            txRecordModel.setReciveAddress(reciveAddress);
            txRecordModel.setCoinID(RippleCoin.get().getCoinID());
            txRecordModel.setTxType(0);
            txRecordModel.setTxKey(hash + reciveAddress);
            txRecordModel.setTxSource(1);
            // The round trip through double normalizes the text, e.g. "1.50" is stored as "1.5",
            // while saveStaInfo still gets the original string.
            double v = Double.parseDouble(amount);
            txRecordModel.setValue(v + "");
            saveStaInfo(hash, amount);
            // saveStaInfo sets mWalletID from result's "i"
            txRecordModel.setWalletID(mWalletID);
            DaoHelper.getTxRecordManager().insertRecord(txRecordModel);
        } catch (Exception e) {

        }
    }

    /**
     * Inserts a broadcast statistics entry for the user and sets mWalletID, which the caller reads
     * right after. optString gives "" for absent keys; if result is not valid JSON, nothing is
     * inserted and mWalletID keeps its previous value.
     */
    private void saveStaInfo(String txid, String amount) {
        try {
            JSONObject json = new JSONObject(result);
            userBehaveModel = new UserBehaveModel();
            userBehaveModel.setUserID(SpfHelper.getString(getApplicationContext(), "daldera_account_uid"));
            userBehaveModel.setTxid(txid);
            userBehaveModel.setSymbol(cointype.getSymbol());
            userBehaveModel.setTime(System.currentTimeMillis() / 1000 + "");
            userBehaveModel.setAddress(mOutAddress);
            userBehaveModel.setStatistics(Constant.USER_STATICTIS_BROAD);
            userBehaveModel.setValue(amount);
            userBehaveModel.setCoinID(cointype.getCoinID());
            mWalletID = json.optString("i");
            userBehaveModel.setWalletID(mWalletID);
            userBehaveModel.setWalletAccount(json.optString("n"));
            DaoHelper.getUserBehaveManager().insertObject(userBehaveModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after initView, since the speech text uses reciveAddress, amount and coiname. With
     * speech on, the send button is hidden before synthesis starts, so sending waits until
     * MSG_SPEECH_STOP or MSG_SPEECH_ERROR brings it back.
     */
    private void initData() {
        isSpeech = BaseApplicationLike.sp.isSpeechOn();
        if (isSpeech) {
            mSednTx.setVisibility(View.GONE);
            mNosenTx.setVisibility(View.VISIBLE);
            // Synthesis setup runs off the main thread and reaches the views only through
            // handlers.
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
        fromJsonResul();

    }

    //语音播放
    private void setSpeech() {

        // Spells the last four address characters apart, e.g. "rXyzAbcd" gives "A b c d"; the
        // address needs at least four characters or substring throws.
        String toaddress = reciveAddress.substring(reciveAddress.length() - 4, reciveAddress.length() - 3)
                + " " + reciveAddress.substring(reciveAddress.length() - 3, reciveAddress.length() - 2)
                + " " + reciveAddress.substring(reciveAddress.length() - 2, reciveAddress.length() - 1)
                + " " + reciveAddress.substring(reciveAddress.length() - 1, reciveAddress.length() + 0);

        String transformText = "";
        BaseApplicationLike app = BaseApplicationLike.app;
        // Chinese text wraps the address and amount in string resources; otherwise a fixed English
        // sentence is built with no spaces before the amount or before the address tail.
        if (BaseApplicationLike.isZh()) {
            transformText = getResources().getString(R.string.text_toaddress) + toaddress + getResources().getString(R.string.text_toaddress_to)
                    + NumberUtil.setFormate(amount) + " " + coiname;
        } else {
            transformText = "Send" + NumberUtil.setFormate(amount) + " " + coiname + "to the address ending with" + toaddress;
        }
        initialTts(transformText);
    }

    /**
     * Reads the optional KEY_SCAM_RESULT_BALANCE extra and only logs its fields, with optString
     * giving "" for absent keys; nothing is stored on the activity, so every displayed value comes
     * from initView.
     */
    private void fromJsonResul() {
        String fe = "", a = "", ca = "", d = "", f = "", i = "", n = "";
        String t = "", z = "", v = "";
        String json = getIntent().getStringExtra(KEY_SCAM_RESULT_BALANCE);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            a = jsonObject.optString("a");
            ca = jsonObject.optString("ca");
            d = jsonObject.optString("d");
            f = jsonObject.optString("f");
            i = jsonObject.optString("i");
            n = jsonObject.optString("n");
            t = jsonObject.optString("t");
            z = jsonObject.optString("z");
            fe = jsonObject.optString("fe");
            v = jsonObject.optString("v");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.e(a + ca + d + f + i + n + t + z + fe + v);
        AppLog.e("json>>>>>" + json);

    }

    /**
     * Fills the fields and labels from the "result" extra. getString throws on any absent key, so
     * a missing key such as "ca" skips every later assignment, leaving those fields null and the
     * labels with their layout text.
     */
    private void initView() {
        tvTitle.setText(getResources().getString(R.string.text_broadtx_detail));
        mBackLay.setOnClickListener(this);
        checkAddress.setOnClickListener(this);
        mSednTx.setOnClickListener(this);
        cointype = (CoinType2) getIntent().getSerializableExtra("type");
        result = getIntent().getStringExtra("result");
        coiname = CoinUtil.getTxlistCoinName(cointype);
        try {
            JSONObject jsonObject = new JSONObject(result);
            reciveAddress = jsonObject.getString("f");
            String token_issuer_address = jsonObject.getString("ca");
            amount = jsonObject.getString("a");
            data = jsonObject.getString("d");
            txFee = jsonObject.getString("fe");
            balance.setText(NumberUtil.setFormate(amount) + " " + cointype.getSymbol());
            mRecviceAddress.setText(reciveAddress);
            mOutAddress = reciveAddress;
            mNemFee.setText(txFee + " " + cointype.getSymbol());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so it is set even after a parse failure, possibly to null.
        selectAddress = reciveAddress;
    }

    /**
     * Intent extra key that fromJsonResul reads.
     */
    public static final String KEY_SCAM_RESULT_BALANCE = "SCAM_RESULT_BROADCAST";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the address from the scanned text between the last ':' and the last '?', e.g.
        // "ripple:rABC?dt=1" gives "rABC"; text with neither character is used whole, since
        // lastIndexOf returns -1.
        if (requestCode == REQUEST_ADDRESS_SCAN && resultCode == RESULT_OK) {
            String s = data.getStringExtra("result");
            try {
                int startindex = s.lastIndexOf(":");
                int endindex;
                if (s.lastIndexOf("?") < 0) {
                    endindex = s.length();
                } else {
                    endindex = s.lastIndexOf("?");
                }
                String sub = s.substring(startindex + 1, endindex);
                // A match opens the success dialog and a mismatch the failure dialog; both
                // listeners do nothing on click.
                if (selectAddress.equals(sub) || selectAddress.equals("" + sub)) {
                    DialogHelper.checkAddress(context, true, getResources().getString(R.string.text_check_sucess), new DialogHelper.onCheckClickListener() {
                        @Override
                        public void onCheckClick(String mAuthCode) {

                        }
                    });
                } else {
                    DialogHelper.checkAddress(context, false, getResources().getString(R.string.text_check_fail), new DialogHelper.onCheckClickListener() {
                        @Override
                        public void onCheckClick(String mAuthCode) {

                        }
                    });
                }

            } catch (Exception w) {
                // Any exception, such as a null scan text or a null selectAddress, is reported as
                // a failed check.
                DialogHelper.checkAddress(context, false, getResources().getString(R.string.text_check_fail), new DialogHelper.onCheckClickListener() {
                    @Override
                    public void onCheckClick(String mAuthCode) {

                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the speech path can create a synthesizer, and even then it stays null when
        // initialTts returns early.
        if (isSpeech) {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.release();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Releases the synthesizer before finishing, the same way the back key does.
            case R.id.tv_back:
                if (isSpeech) {
                    if (mSpeechSynthesizer != null) {
                        mSpeechSynthesizer.release();
                    }
                }
                finish();
                break;
            case R.id.check_address:
                // Passes scantype 1 to the scanner and waits for REQUEST_ADDRESS_SCAN in
                // onActivityResult.
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("scantype", 1);
                startActivityForResult(intent, REQUEST_ADDRESS_SCAN);
                break;
            case R.id.btn_send_broadcast_tx:
                MobclickAgent.onEvent(context, "broadtx_btn");
                // Each tap starts another submit thread with the same raw data and the handler
                // that processes replies.
                new TransactionSubmitThread(data, handlers, context).start();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_ripple_tx);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);

        MobclickAgent.onEvent(this, "broadtx_activity");
        context = BroadRippleActivity.this;
        initView();
        initData();
    }

    /**
     * Runs on the background thread started in initData. When FengShenVersionUtils.getJapanTag()
     * is true, no synthesizer is made and MSG_SPEECH_STOP brings the send button back at once.
     * Otherwise it sets volume 9, speed 5 and pitch 5, the voice model path and credentials,
     * starts mixed mode and queues the text, with progress coming back through the listener
     * methods below.
     */
    private void initialTts(String text) {
        if (FengShenVersionUtils.getJapanTag()) {
            handlers.sendEmptyMessage(MSG_SPEECH_STOP);
            return;
        }
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(BroadRippleActivity.this);
        mSpeechSynthesizer.setSpeechSynthesizerListener(BroadRippleActivity.this);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        // 设置合成发音人资源
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        mSpeechSynthesizer.setApiKey(Constant.APP_KEY, Constant.APP_SECRET);
        mSpeechSynthesizer.setAppId(Constant.APP_ID);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        mSpeechSynthesizer.initTts(TtsMode.MIX);
        mSpeechSynthesizer.speak(text);
    }


    @Override
    public void onSynthesizeStart(String s) {

        // The start of synthesis, not of playback, is what hides the send button.
        handlers.sendEmptyMessage(MSG_SPEECH_START);
        Log.v("onSynthesizeStart", "_____");
    }

    /**
     * The following callbacks only log; the buttons change only on synthesis start, speech finish
     * and error.
     */
    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        Log.v("onSynthesizeDataArrived", "_____");
    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.v("onSynthesizeFinish", "_____");
    }

    @Override
    public void onSpeechStart(String s) {
        Log.v("onSpeechStart", "_____");
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.v("onSpeechProgressChanged", "_____");
    }

    @Override
    public void onSpeechFinish(String s) {
        // The end of playback brings the send button back.
        handlers.sendEmptyMessage(MSG_SPEECH_STOP);
        Log.v("onSpeechFinish", "_____");
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        // Errors bring the send button back and add a toast.
        handlers.sendEmptyMessage(MSG_SPEECH_ERROR);
        Log.v("speech_onError", "_____");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destruction releases the synthesizer as well; the null check covers the case where
        // initialTts never created one.
        if (isSpeech) {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.release();
            }

        }
    }

    /**
     * Reports the amount truncated to a whole number, e.g. "2.9" gives 2, under the coin symbol; a
     * non-numeric amount throws NumberFormatException.
     */
    private void commmitUmeng() {
        int tx = (int) Double.parseDouble(amount);
        Map<String, String> map = new HashMap<>();
        map.put("type", cointype.getSymbol());
        MobclickAgent.onEventValue(this, "broad_tx_amount", map, tx);
    }
}

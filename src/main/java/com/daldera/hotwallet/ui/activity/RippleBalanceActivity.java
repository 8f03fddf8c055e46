/*
 * Queries one Ripple account's ledger data, shows its balance and renders the result as an
 * encrypted QR code. onCreate calls intView, which reads the coin type and address from the intent
 * and shows a progress dialog, then initData, which starts an AccountInfoThread that is given the
 * handlers Handler. That handler closes the dialog, parses the JSON reply, paints the balance,
 * stores a query statistic and draws the QR; any failure shows a toast and finishes. The next
 * button stores a transfer statistic copied from that query record, then offers to save the
 * address as a contact if it is not stored yet.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.AccountInfoThread;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.RippleBalanceInfo;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RippleBalanceActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_back)
    RelativeLayout mBackLay;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_address)
    TextView mAddress;
    @Bind(R.id.tv_note)
    TextView mNote;
    @Bind(R.id.tx_trans_amount)
    TextView mBalance;
    @Bind(R.id.qr_code)
    ImageView mQr;
    @Bind(R.id.btn_previous)
    Button mCancel;
    @Bind(R.id.btn_next)
    Button mSure;
    /**
     * Set in initData from the contact lookup for this address and symbol; when true, the next
     * button just finishes instead of offering to add a contact.
     */
    boolean isExist;
    private Context mContext;
    private CoinType2 cointype;
    private String address;
    private Gson gson;
    private ProgressDialog pd;
    /**
     * Stays null until saveStaInfo runs after a balance reply parses; onClick reuses this same
     * object for the transfer record.
     */
    private UserBehaveModel userBehaveModel;
    public static final String KEY_SCAM_RESULT_BALANCE = "SCAM_RESULT_BALANCE";
    /**
     * Created with the no-argument constructor while the activity is built, so it uses the current
     * thread's looper and its view updates run there.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the querying dialog closes for every message code,
            // including ones not handled below.
            dismiss();
            switch (msg.what) {
                // msg.obj must be a JSON string with a top-level "result" object; a missing key or
                // a bad cast lands in the catch blocks, which toast and finish.
                case 35:
                    RippleBalanceInfo info = new RippleBalanceInfo();
                    String result = "";
                    result = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONObject full_result = obj.getJSONObject("result");
                        if (full_result.has("error")) {
                            // The dialog is only shown while the activity is not finishing; its
                            // confirm button finishes the screen.
                            if (!isFinishing()) {
                                String error_message = full_result.getString("error_message");
                                if (error_message.contains("not found")) {
                                    String error_message1 = getResources().getString(R.string.text_ripple_not_found_remind1);
                                }
                                DialogHelper.userFeedBackDialog(mContext, getResources().getString(R.string.notice), getResources().getString(R.string.text_xrp_remind_invation), new DialogHelper.onRemindSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        dismiss();
                                        finish();
                                    }
                                });
                            }
                        } else {
                            JSONObject data = full_result.getJSONObject("account_data");
                            long ledger_index = full_result.getLong("ledger_index");
                            long sequence = data.getLong("Sequence");
                            String balance = data.getString("Balance");
                            // The converted amount from CoinUtil.getRippleValue is drawn in orange
                            // with a trailing space, followed by the coin symbol in the main text
                            // colour.
                            mBalance.setText(new SpanUtils()
                                    .append(CoinUtil.getRippleValue(balance) + " ").setForegroundColor(getResources().getColor(R.color.colorOrange))
                                    .append(cointype.getSymbol()).setForegroundColor(getResources().getColor(R.color.color_text_main))
                                    .create()
                            );
                            info.setBalance(balance);
                            info.setLedgerIndex(ledger_index);
                            info.setSequence(sequence);
                            info.setTime(System.currentTimeMillis() + "");
                            // Example: a coin ID "X" and the address "rABCDEFGHIJ" give the type
                            // "XrABCDEFG". An address shorter than eight characters makes
                            // substring throw, and the general catch handles it.
                            info.setType(RippleCoin.getInstance().getCoinID() + address.substring(0, 8));
                            // The fee is only filled in when the recommended-fee setting is on;
                            // otherwise it stays unset in the QR payload.
                            if (BaseApplicationLike.sp.useRecommendedFee()) {
                                info.setFee(Constant.XRP_RECOMMEDN_FEE + "");
                            }
                            // The query statistic is written before the QR is drawn, so it is
                            // already stored if encryption or drawing later throws.
                            saveStaInfo(CoinUtil.getRippleValue(balance));
                            Gson gson = new Gson();
                            String res = gson.toJson(info);
                            // The QR payload is the Gson JSON of info, passed through
                            // AesUtil.encrypt with BaseApplicationLike.daldera_no1.
                            QrCodeUtil.showQrCode(mQr, getResources(), AesUtil.encrypt(BaseApplicationLike.daldera_no1, res));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                // This code carries no payload; it only reports failure and closes the screen.
                case 82:
                    Toast.makeText(mContext, getResources().getString(R.string.text_getutxo_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_ripple);
        ButterKnife.bind(this);
        mContext = this;
        MobclickAgent.onEvent(mContext, "balance_activity");
        // intView must run first because initData reads cointype and address, which intView sets.
        intView();
        initData();
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.text_capacity_msg) + cointype.getSymbol());
        // The contact check runs on the UI thread before the query starts, so isExist is already
        // known when the next button can be pressed.
        isExist = DaoHelper.getContractModelManager().contractIshave(address, cointype.getSymbol());
        mNote.setVisibility(View.GONE);
        // The account reply arrives later through handlers, so fromJsonResul runs before any
        // balance is shown.
        new AccountInfoThread(address, handlers, mContext).start();
        fromJsonResul();
    }


    private void intView() {
        mBackLay.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        // setCancelable(false) keeps the back key from closing the dialog, so it stays up until
        // the handler's first message calls dismiss.
        pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.text_querying));
        pd.show();
        pd.setCancelable(false);
        gson = new Gson();
        cointype = (CoinType2) getIntent().getSerializableExtra("type");
        address = getIntent().getStringExtra("address");
        mAddress.setText(address);
    }

    private void dismiss() {
        // The null and isShowing checks let this run repeatedly, for example from both the handler
        // and the error dialog's confirm button.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    private void saveStaInfo(String value) {
        userBehaveModel = new UserBehaveModel();
        userBehaveModel.setUserID(SpfHelper.getString(getApplicationContext(), "daldera_account_uid"));
        userBehaveModel.setSymbol(cointype.getSymbol());
        // The time is in seconds here (milliseconds divided by 1000), while the QR payload's time
        // is in milliseconds.
        userBehaveModel.setTime(System.currentTimeMillis() / 1000 + "");
        userBehaveModel.setAddress(address);
        userBehaveModel.setStatistics(Constant.USER_STATICTIS_QUERY);
        userBehaveModel.setValue(value);
        userBehaveModel.setCoinID(cointype.getCoinID());
        // The object stays in the userBehaveModel field after this insert, so onClick can store a
        // second record from it.
        DaoHelper.getUserBehaveManager().insertObject(userBehaveModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
            case R.id.btn_previous:
                finish();
                break;
            case R.id.btn_next:
                // A null model means no balance reply was parsed yet, so no transfer statistic is
                // stored.
                if (userBehaveModel != null) {
                    userBehaveModel.setStatistics(Constant.USER_STATICTIS_TRANSFER);
                    // The id from the earlier query insert is cleared before inserting the same
                    // object again as a transfer record.
                    userBehaveModel.setId(null);
                    DaoHelper.getUserBehaveManager().insertObject(userBehaveModel);
                }
                if (isExist) {
                    finish();
                } else {
                    if (!isFinishing()) {
                        DialogHelper.nomalRemind(mContext, getResources().getString(R.string.text_address_ifsave), getResources().getString(R.string.text_add),
                                new DialogHelper.onNomalClickListener() {
                                    @Override
                                    public void onCancel() {
                                        finish();
                                    }

                                    @Override
                                    public void onSure() {
                                        // AddContactActivity receives the address, the symbol
                                        // string under "type" and the CoinType2 object under
                                        // "coin_type"; this screen then finishes.
                                        Intent intent = new Intent(RippleBalanceActivity.this, AddContactActivity.class);
                                        intent.putExtra("address", address);
                                        intent.putExtra("type", cointype.getSymbol());
                                        intent.putExtra("coin_type", cointype);
                                        RippleBalanceActivity.this.startActivity(intent);
                                        finish();
                                    }
                                });
                    }

                }
                break;
        }
    }


    // Logs the fields of the scanned balance request passed in the intent.
    private void fromJsonResul() {
        String address = "";
        String Reference = "";
        String Balance = "";
        String Sequence = "";
        String Domain = "";
        String ledger_current_index = "";
        String json = getIntent().getStringExtra(KEY_SCAM_RESULT_BALANCE);
        // TextUtils.isEmpty is true for both null and "", so an intent without this extra skips
        // parsing and logging.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // optString returns "" for an absent key. If the JSON does not parse, every field
            // keeps "" and the raw string is still logged below.
            address = obj.optString("a");
            Reference = obj.optString("t");
            Balance = obj.optString("i");
            Sequence = obj.optString("j");
            Domain = obj.optString("k");
            ledger_current_index = obj.optString("l");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.e(address + Reference + Balance + Sequence + Domain + ledger_current_index);
        AppLog.e("json>>>>>" + json);
    }


}

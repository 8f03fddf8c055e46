/*
 * Shows the balance of one address for one coin type and turns it into an encrypted QR code.
 * onCreate shows a progress dialog, reads the coin type and address, wires the views in init,
 * strips dashes from the address and calls getBalance. The account response fills the shared
 * balanceInfo field and is logged as a query in the local database. Message 17 on the main-thread
 * handler then starts requestNodeInfo, which adds the node time and sends the Gson-serialized
 * balanceInfo back as message 18. Message 18 closes the dialog, shows the amount and draws the QR
 * code.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.QrCodeUtil;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.UserBehaveModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.NemBalanceInfo;
import com.daldera.hotwallet.utils.AppLog;
import com.daldera.hotwallet.utils.CoinUtil;
import com.daldera.hotwallet.utils.SpanUtils;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NemBalanceActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_back)
    RelativeLayout tvBack;

    @Bind(R.id.right_img)
    ImageView rightImg;

    @Bind(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @Bind(R.id.ll_header)
    LinearLayout llHeader;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_note)
    TextView tvNote;
    @Bind(R.id.balance_str)
    TextView balanceStr;
    @Bind(R.id.tx_trans_amount)
    TextView txTransAmount;
    @Bind(R.id.ll_alter_send)
    LinearLayout llAlterSend;
    @Bind(R.id.qr_code)
    ImageView qrCode;
    @Bind(R.id.reduce_qr)
    TextView reduceQr;
    @Bind(R.id.tv_page)
    TextView tvPage;
    @Bind(R.id.add_qr)
    TextView addQr;
    @Bind(R.id.btn_previous)
    Button btnPrevious;
    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.activity_balance)
    LinearLayout activityBalance;

    private CoinType2 coinType;
    private ProgressDialog pd;
    /**
     * True when the address, as passed in, is already saved as a contact for this coin symbol. It
     * is set in init and read by the next button.
     */
    boolean isExist;

    //查询余额
    private String server = ApiUrls.proxyUrl;
    /**
     * Once init has run, this holds the dash-free form, so the requests, the parsing and the
     * add-contact intent all see the stripped value.
     */
    private String address;
    private OkHttpClient client = new OkHttpClient();


    public static final String KEY_SCAM_RESULT_BALANCE = "SCAM_RESULT_BALANCE";

    /**
     * Reads the scan-result extra and only logs it. A null or empty extra returns at once. Each of
     * a, t, i, j, k and l is read with optString, so a missing key gives an empty string.
     * Malformed JSON leaves all six empty, but the raw text is still logged.
     */
    private void fromJsonResul() {

        String takeScamResult = getIntent().getStringExtra(KEY_SCAM_RESULT_BALANCE);
        if (TextUtils.isEmpty(takeScamResult)) {
            return;
        }
        String a ="",t="",i="",j="",k="",l="";
        try {
            JSONObject object = new JSONObject(takeScamResult);
            a =object.optString("a") ;
            t =object.optString("t") ;
            i = object.optString("i");
            j = object.optString("j");
            k = object.optString("k");
            l =object.optString("l");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.e(a+t+i+j+k+l);

        AppLog.e("json>>>>>"+takeScamResult);
    }

    /**
     * First request of the chain: a GET of /account/get with the address as a query parameter.
     * OkHttp runs the callback off the main thread, so results reach the views only through the
     * handler.
     */
    private void getBalance(String address) {

        String path = server + "/account/get";
        path = path + "?address=" + address;

        Request request = new Request.Builder()
                .url(path)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request posts nothing, so the progress dialog stays open until the user
                // cancels it.
                Log.v("tag", "");
            }

            @Override
            public void onResponse(Response response) {
                String json = null;
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                parseBalanceJson(json);
                // balanceInfo stays null only when the response is not JSON or has no account
                // object. If parsing fails after the object has been created, message 17 is still
                // sent.
                if (balanceInfo != null) {
                    handler.sendEmptyMessage(17);
                }

                Log.v("hot_tag", json);
            }
        });
    }

    /**
     * Runs before onCreate strips the dashes, so the address shown and the contact lookup both use
     * the original form.
     */
    private void init() {
        tvTitle.setText(getResources().getString(R.string.text_capacity_msg) + coinType.getSymbol());
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An address that is already saved needs no prompt. Otherwise the dialog either
                // leaves, or opens AddContactActivity with the dash-free address, the symbol under
                // "type" and the coin type under "coin_type"; both choices close this screen.
                if (isExist) {
                    finish();
                    return;
                }
                new AlertDialog.Builder(NemBalanceActivity.this).setTitle("").setMessage(getResources().getString(R.string.text_address_ifsave)).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton(getResources().getString(R.string.text_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(NemBalanceActivity.this, AddContactActivity.class);
                        intent.putExtra("address", address);
                        intent.putExtra("type", coinType.getSymbol());
                        intent.putExtra("coin_type",coinType);
                        startActivity(intent);
                        finish();
                    }
                }).create().show();

            }
        });
        tvAddress.setText(address);
        isExist=DaoHelper.getContractModelManager().contractIshave(address,coinType.getSymbol());
        tvNote.setVisibility(View.GONE);

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fromJsonResul();
    }

    private NemBalanceInfo balanceInfo;

    /**
     * Fee fields are set only when fees are enabled in the shared preferences. The query row's
     * value is the same formatted amount, with a trailing space, that is later shown on screen.
     */
    private void parseBalanceJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject accountObject = jsonObject.getJSONObject("account");

            balanceInfo = new NemBalanceInfo();

            if (BaseApplicationLike.sp.isFeeEnabled()) {
                balanceInfo.setLowFe(Constant.XEM_LOW_FEE + "");

                balanceInfo.setHighFee(Constant.XEM_HIGH_FEE + "");
            }

            balanceInfo.setT(NemCoin.getInstance().getCoinID());
            balanceInfo.setB(accountObject.getLong("balance"));
            balanceInfo.setTs(System.currentTimeMillis()+"");

            String addressHash=address.replace("-","");
            // Replaces the value set just above with the coin id followed by the first 8
            // characters of the dash-free address. For example, an address starting "NABCDEFGH"
            // appends "NABCDEFG". substring needs at least 8 characters here.
            balanceInfo.setT(NemCoin.getInstance().getCoinID()+addressHash.substring(0,8));

            UserBehaveModel model = new UserBehaveModel();
            model.setUserID(SpfHelper.getString(getApplicationContext(), "daldera_account_uid"));
            model.setSymbol(coinType.getSymbol());
            // Stored in whole seconds; for example, 12345 ms becomes "12".
            model.setTime(System.currentTimeMillis()/1000+"");
            model.setAddress(address);
            model.setStatistics(Constant.USER_STATICTIS_QUERY);
            model.setValue(CoinUtil.getRippleValue(balanceInfo.getB()+"")+" ");
            model.setCoinID(coinType.getCoinID());
            DaoHelper.getUserBehaveManager().insertObject(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second request, started by message 17: a GET of /node/extended-info whose result returns to
     * the main thread as message 18.
     */
    private void requestNodeInfo() {
        String action = "/node/extended-info";
        String path = server + action;


        Request request = new Request.Builder()
                .url(path)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                String balanceJson = parseNodeInfo(json);
                Message message = handler.obtainMessage();
                message.what = 18;
                message.obj = balanceJson;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Stores nisInfo.currentTime as Tmp and returns balanceInfo as JSON. If the time cannot be
     * read, the JSON is still produced, without Tmp set here.
     */
    private String parseNodeInfo(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject nisObject = jsonObject.getJSONObject("nisInfo");
            long currentTime = nisObject.getLong("currentTime");
            balanceInfo.setTmp(currentTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        return gson.toJson(balanceInfo);
    }

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper
     * and passes work from the OkHttp callbacks to the views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==17) {
                requestNodeInfo();
            }

            if (msg.what == 18) {
                pd.dismiss();
                // Colors the amount and its trailing space orange, and the coin symbol in the main
                // text color.
                txTransAmount.setText(
                        new SpanUtils().append(CoinUtil.getRippleValue(balanceInfo.getB()+"")+" ")
                                .setForegroundColor(getResources().getColor(R.color.colorOrange))
                                .append(coinType.getSymbol())
                                .setForegroundColor(getResources().getColor(R.color.color_text_main)).create());
                try {
                    // The QR content is the JSON from message 18, AES-encrypted with
                    // BaseApplicationLike.daldera_no1 as the key. Any exception from encrypting or
                    // drawing is only printed.
                    QrCodeUtil.setQrImage(qrCode, getResources(), AesUtil.encrypt(BaseApplicationLike.daldera_no1, msg.obj.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_ripple);
        ButterKnife.bind(this);
        MobclickAgent.onEvent(mContext, "balance_activity");

        pd = new ProgressDialog(NemBalanceActivity.this);
        pd.setMessage(getResources().getString(R.string.text_querying));
        pd.show();
        pd.setCancelable(true);
        coinType = (CoinType2) getIntent().getSerializableExtra("type");
        address = getIntent().getStringExtra("address");
        init();
        address = address.replace("-", "");
        getBalance(address);
    }
}

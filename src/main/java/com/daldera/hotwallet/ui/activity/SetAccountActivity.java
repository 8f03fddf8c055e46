/*
 * Runs the registration screen that takes a phone number and asks the server to send a
 * verification code. onCreate inflates the layout, binds views, logs an analytics event, then sets
 * up the phone and e-mail tabs and the progress dialog. Pressing send validates the input,
 * serializes a SetAccountModel with Gson, shows the dialog and posts it through
 * HttpClient.postEncrypted. The response callbacks forward the result to a Handler, which
 * dismisses the dialog and either opens RegisterActivity or shows a toast. mPhone carries the
 * number from the click to the handler.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.request.SetAccountModel;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.ui.fragment.RegisterEmialFragment;
import com.daldera.hotwallet.ui.fragment.RegisterTelFragment;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SetAccountActivity 设置账号手机
 */
public class SetAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference set to the most recently created instance in onCreate.
     */
    public static SetAccountActivity mSetAccountActivity;
    private Context mContext;
    @Bind(R.id.phone_register)
        TextView phoneRegister;
    @Bind(R.id.email_register)
        TextView emailRegister;
    @Bind(R.id.phone_register_view)
        View phoneRegisterView;
    @Bind(R.id.email_register_view)
        View emailRegisterView;
    @Bind(R.id.ll_select)
        LinearLayout llSelect;
    @Bind(R.id.user_phone)
        EditText mUserphone;     //手机号或邮箱
    @Bind(R.id.btn_sendmsg)
        Button mSendMsg;         //发送验证码
    @Bind(R.id.tv_back)
        RelativeLayout mBackLay; //返回
    @Bind(R.id.tv_title)
        TextView mTitle;         //标题
    @Bind(R.id.rl_indicator)
        RelativeLayout rlIndicator;

    private RegisterTelFragment telFragment;
    private RegisterEmialFragment emialFragment;

    /**
     * Number typed at the moment send was pressed. The handler reads it later to pass to
     * RegisterActivity, so later edits to the field are not forwarded.
     */
    private String mPhone;

    private ProgressDialog pd;

    /**
     * what-codes that the network callbacks send to the handler. SENDMSG_SUCESS carries the raw
     * response body in msg.obj.
     */
    private final static int SENDMSG_SUCESS = 0x11;
    private final static int SENDMSG_FAIL = 0x12;
    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the looper of the thread that constructs the activity. The toasts and startActivity below
     * run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the progress dialog closes for every message, success or
            // failure.
            dismiss();
            switch (msg.what) {
                case SENDMSG_SUCESS:
                    String content = (String) msg.obj;
                    try {
                        JSONObject jsonObjects = new JSONObject(content);
                        // Only a JSON code of 200 counts as success. Any other code shows the
                        // server's body text, and a missing key or malformed body falls into the
                        // catch.
                        if (jsonObjects.getInt("code") == 200) {
                            Toast.makeText(mContext, getResources().getString(R.string.text_msg_send_sucess), Toast.LENGTH_SHORT).show();
                            // Passes the number captured at click time along with fixed type and
                            // identcode extras. For example, if 13800000000 was entered, telphone
                            // is 13800000000, type is 0 and identcode is 10.
                            Intent intent = new Intent(mContext, RegisterActivity.class);
                            intent.putExtra("telphone", mPhone);
                            intent.putExtra("type", 0);
                            intent.putExtra("identcode", 10);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, jsonObjects.getString("body"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A parse failure here only logs the trace. The dialog is already
                        // dismissed and no toast is shown.
                        e.printStackTrace();
                    }
                    break;
                case SENDMSG_FAIL:
                    // Covers both transport failures and responses rejected in onSuccess.
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // dismiss procress dialogue
    private void dismiss() {
        // Guards against a message that arrives before initView has created the dialog.
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * @Description: 初始化数据源
     */
    private void initData() {
        mTitle.setText(getResources().getString(R.string.text_register));
    }

    /**
     * @Description: 初始化控件
     */
    private void initView() {
        emialFragment = new RegisterEmialFragment();
        telFragment = new RegisterTelFragment();

        // When the tag check is true, the tab selector, phone tab and indicator are hidden. Only
        // the e-mail container and fragment stay visible, so the user cannot switch to phone
        // registration.
        if (FengShenVersionUtils.getJapanTag()) {
            // only e-mail registration is offered in this build
            llSelect.setVisibility(View.GONE);
            phoneRegister.setVisibility(View.GONE);
            rlIndicator.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Container visibility and the fragment show/hide are changed together, so the visible
            // container and the shown fragment match.
            findViewById(R.id.fragment_tel).setVisibility(View.GONE);
            findViewById(R.id.fragment_email).setVisibility(View.VISIBLE);
            transaction.show(emialFragment).hide(telFragment).commit();
        } else {
            // In the default layout the phone tab's underline and the indicator start visible,
            // which marks phone registration as the initial tab.
            phoneRegisterView.setVisibility(View.VISIBLE);
            rlIndicator.setVisibility(View.VISIBLE);
        }

        phoneRegister.setOnClickListener(this);
        emailRegister.setOnClickListener(this);
        mSendMsg.setOnClickListener(this);
        mBackLay.setOnClickListener(this);

        // The dialog is created once and reused for every request. Because it is cancelable, the
        // user can dismiss it before the response arrives.
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage("");

    }


    /**
     * @param content
     * @Description: 发送请求，获取验证码
     */
    private void senMsg(String content) {
        // The request body is the Gson JSON built in onClick. Both callbacks only post messages,
        // leaving UI work to the handler.
        HttpClient.postEncrypted("http://www.wallet-service.example/app/common/register/sendMsg", content,
                new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onFailure(String describeContent) {
                        handler.sendEmptyMessage(SENDMSG_FAIL);
                    }

                    @Override
                    public void onSuccess(String describeContent, String content) {
                        try {
                            // throws if the response is not JSON
                            new JSONObject(content);
                            // Non-empty content is passed to the handler as a success message. The
                            // handler parses it again to read code and body.
                            if (!StringUtil.isEmpty(content)) {
                                // obtainMessage takes a pooled Message already targeted at this
                                // handler.
                                Message msg = handler.obtainMessage();
                                msg.obj = content;
                                msg.what = SENDMSG_SUCESS;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(SENDMSG_FAIL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON is reported to the user as a network
                            // error.
                            handler.sendEmptyMessage(SENDMSG_FAIL);
                        }

                    }
                }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.phone_register:// 手机号注册
                // Switching to phone makes the phone underline and phone container visible and
                // hides the e-mail ones. The e-mail case below mirrors this.
                phoneRegisterView.setVisibility(View.VISIBLE);
                emailRegisterView.setVisibility(View.GONE);
                findViewById(R.id.fragment_tel).setVisibility(View.VISIBLE);
                findViewById(R.id.fragment_email).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().show(telFragment).hide(emialFragment).commit();
                break;
            case R.id.email_register:// 邮箱注册
                phoneRegisterView.setVisibility(View.GONE);
                emailRegisterView.setVisibility(View.VISIBLE);
                findViewById(R.id.fragment_tel).setVisibility(View.GONE);
                findViewById(R.id.fragment_email).setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().show(emialFragment).hide(telFragment).commit();
                break;
            case R.id.btn_sendmsg:
                String phone = mUserphone.getText().toString();
                // mPhone is stored before validation, so it can hold a rejected value. Only a
                // value that passes both checks reaches the request.
                mPhone = phone;
                if (StringUtil.isEmpty(phone)) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_input_phone_remind), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The input must pass NumberUtil.isMobileNO. Otherwise a phone-error toast is
                // shown and no request is sent.
                boolean match = NumberUtil.isMobileNO(phone);
                if (!match) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_phone_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                SetAccountModel accountModel = new SetAccountModel();
                accountModel.setAccount(phone);
                // The dialog is shown before the asynchronous request starts. The handler is the
                // only place it is dismissed.
                pd.show();
                senMsg(new Gson().toJson(accountModel));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_account);
        mContext = this;
        // ButterKnife.bind must follow setContentView, and initView and initData must follow bind,
        // because both read the bound fields.
        mSetAccountActivity = this;
        ButterKnife.bind(SetAccountActivity.this);
        MobclickAgent.onEvent(mContext, "register_activity");
        initView();
        initData();
    }


}

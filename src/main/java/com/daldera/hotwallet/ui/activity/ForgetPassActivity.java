/*
 * Lets a user who forgot the login password prove control of a phone number or email. The get-code
 * button posts the account to sendMsg. The confirm button posts the account, the type
 * RESETLOGINPWD and the typed code to checkIdentCode. Both requests go through
 * HttpClient.postEncrypted, and their callbacks only post messages to handler, which does all UI
 * work. A successful send starts a 120-second countdown that keeps the button disabled, and a
 * successful check opens RegisterActivity with type 1 and the account name.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.request.SetAccountModel;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity implements OnClickListener {
    /**
     * Message codes from the network callbacks to handler: the first pair reports the code check,
     * the second reports sending a code.
     */
    private static final int SENDMSG_SUCESS = 17;
    private static final int SENDMSG_FAIL = 18;
    private static final int IDENT_CODE_SUCCESS = 19;
    private static final int IDENT_CODE_FAIL = 20;
    RelativeLayout mBackLay;
    TextView mTitle;
    EditText mUserphone;//用户名
    EditText mVersion_code;//验证码
    Button mGet_version_code;//获得验证码的button
    TextView mPrompt_message;//提示验证码已经发送
    TextView mSure;//提交验证码的button
    /**
     * Holds the most recently created instance; it is set in onCreate and never cleared in this
     * class.
     */
    public static ForgetPassActivity mForgetPassActivity;
    private Context mContext;
    /**
     * Account captured when a code is requested; the confirm step sends this value, not the
     * field's current text.
     */
    private String mPhone;
    private Timer timer1;
    /**
     * Seconds left before a new code can be requested; set back to 120 after each successful send.
     */
    private int num1 = 120;//重新获取验证码的倒计时秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        mContext = ForgetPassActivity.this;
        mForgetPassActivity = this;
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mBackLay = findViewById(R.id.tv_back);
        mTitle = findViewById(R.id.tv_title);
        mTitle.setText(getResources().getString(R.string.text_reget_pass));
        mUserphone = findViewById(R.id.user_phone);
        mVersion_code = findViewById(R.id.user_verification_code);
        mGet_version_code = findViewById(R.id.mget_verification_code);
        mPrompt_message = findViewById(R.id.prompt_message);
        mSure = findViewById(R.id.register_now);
        mBackLay.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mGet_version_code.setOnClickListener(this);
        //请输入手机号或邮箱
        mUserphone.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_phone_and_email)));
        //请输入验证码
        mVersion_code.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_register_verification_code)));
        mSure.setText(getResources().getString(R.string.ok));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.mget_verification_code:
                //发送短信或者邮件
                String phone = mUserphone.getText().toString();
                mPhone = phone;
                // With the Japan tag on, only an email address passes; otherwise a mobile number
                // or an email passes. Both paths disable the button before the request, so a
                // second tap cannot send again until a failure re-enables it.
                if (FengShenVersionUtils.getJapanTag()) {
                    if (StringUtil.isEmpty(phone)) {
                        Toast.makeText(mContext, getResources().getString(R.string.text_update_phone_or_email), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (NumberUtil.isEmail(mPhone) == false) {
                        Toast.makeText(mContext, getResources().getString(R.string.text_forget_password_button_register), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SetAccountModel model = new SetAccountModel();
                    model.setAccount(phone);
                    mGet_version_code.setClickable(false);
                    getCode(new Gson().toJson(model));
                } else {
                    if (StringUtil.isEmpty(phone)) {
                        Toast.makeText(mContext, getResources().getString(R.string.text_update_phone_or_email), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A value is rejected only when it is neither a mobile number nor an email.
                    if (NumberUtil.isMobileNO(phone) == false) {
                        if (NumberUtil.isEmail(mPhone) == false) {
                            Toast.makeText(mContext, getResources().getString(R.string.text_forget_password_button_register), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    SetAccountModel model = new SetAccountModel();
                    model.setAccount(phone);
                    mGet_version_code.setClickable(false);
                    getCode(new Gson().toJson(model));
                }

                break;
            case R.id.register_now:
                //校验验证码
                String phone1 = mUserphone.getText().toString();
                String verifyCode = mVersion_code.getText().toString();
                SetAccountModel model1 = new SetAccountModel();
                // Only two cases are rejected: both fields empty, or an account with no code. An
                // empty account with a code still goes ahead, because the request uses mPhone and
                // not the typed account.
                if (StringUtil.isEmpty(phone1) && StringUtil.isEmpty(verifyCode)) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_forget_password_button_ok_account), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!StringUtil.isEmpty(phone1) && StringUtil.isEmpty(verifyCode)) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_forget_password_button_ok_validate_code), Toast.LENGTH_SHORT).show();
                    return;
                }

                model1.setAccount(mPhone);
                model1.setType("RESETLOGINPWD");
                model1.setIdentCode(verifyCode);
                senMsg(new Gson().toJson(model1));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the check request. A body that parses as JSON and is not empty reaches handler as
     * SENDMSG_SUCESS. A parse error, an empty body or a transport failure sends SENDMSG_FAIL.
     */
    private void senMsg(String s) {
        HttpClient.postEncrypted("https://www.wallet.example/app/common/checkIdentCode", s, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String url, String body) {
                JSONObject jsonObject = null;
                try {
                    // The parsed object is dropped; parsing here only turns a non-JSON body into
                    // the failure message before handler parses it again.
                    jsonObject = new JSONObject(body);
                    if (StringUtil.isEmpty(body) == false) {

                        Message message = handler.obtainMessage();
                        message.obj = body;
                        message.what = SENDMSG_SUCESS;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(SENDMSG_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(SENDMSG_FAIL);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                handler.sendEmptyMessage(SENDMSG_FAIL);
            }
        }));
    }


    //获得验证码
    private void getCode(String s) {
        // Posts the account to request a code. Any non-empty body is forwarded as
        // IDENT_CODE_SUCCESS and judged later by its code field; an empty body or a failure
        // becomes IDENT_CODE_FAIL.
        HttpClient.postEncrypted("https://www.wallet.example/app/common/login/sendMsg", s, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String url, String body) {
                if (StringUtil.isEmpty(body) == false) {
                    Message message = handler.obtainMessage();
                    message.what = IDENT_CODE_SUCCESS;
                    message.obj = body;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(IDENT_CODE_FAIL);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                handler.sendEmptyMessage(IDENT_CODE_FAIL);
            }
        }));
    }


    /**
     * Created with the default constructor during activity setup, so it handles messages on the
     * main thread and the HTTP callbacks reach the views only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENDMSG_SUCESS:
                    String body = (String) msg.obj;
                    JSONObject jsonObject = null;
                    Intent intent = null;
                    try {
                        jsonObject = new JSONObject(body);
                        // A code of 200 means the code was accepted; any other code shows the
                        // server's body text as a toast. A body without a code field throws
                        // JSONException and is only logged, so the user sees nothing.
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            intent = new Intent(mContext, RegisterActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("accountname", mPhone);
                            startActivity(intent);
                        } else {
                            String msg1 = jsonObject.getString("body");
                            Toast.makeText(mContext, msg1, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case SENDMSG_FAIL:
                    // A failed check shows a generic network error; the confirm button is never
                    // disabled, so nothing needs re-enabling here.
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
                case IDENT_CODE_SUCCESS:
                    String result = (String) msg.obj;
                    JSONObject jsonObject1 = null;
                    try {
                        jsonObject1 = new JSONObject(result);
                        int error = jsonObject1.getInt("code");
                        // On 200 the prompt names the account and the countdown starts. num1 is
                        // reset right after starting it but before the first tick one second
                        // later, so each countdown begins at 120. Any other outcome re-enables the
                        // button for a retry.
                        if (error == 200) {
                            mPrompt_message.setText(getResources().getString(R.string.text_get_register) + mPhone + getResources().getString(R.string.text_get_verification_code_now));
                            //开始倒计时
                            timerMethod();
                            //重置倒计时秒数
                            num1 = 120;
                        } else {
                            mGet_version_code.setClickable(true);
                            String msg1 = jsonObject1.getString("body");
                            Toast.makeText(mContext, msg1, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        mGet_version_code.setClickable(true);
                        e.printStackTrace();
                    }
                    break;
                case IDENT_CODE_FAIL:
                    mGet_version_code.setClickable(true);
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 倒计时提醒多久后可以重新获取验证码
     */
    private void timerMethod() {
        // Each call creates a new Timer whose ticks start after 1 s and repeat every 1 s. The
        // timer runs on its own thread, so every tick moves to the UI thread with runOnUiThread
        // before touching the button.
        timer1 = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGet_version_code.setClickable(false);
                        // The value is decremented before it is shown: from 120 the first tick
                        // shows 119, and the 120th tick reaches 0, cancels the timer and restores
                        // the button text and clickability.
                        num1--;
                        mGet_version_code.setText(num1 + getResources().getString(R.string.text_get_verification_time));
                        if (num1 <= 0) {
                            timer1.cancel();
                            mGet_version_code.setClickable(true);
                            mGet_version_code.setText(getResources().getString(R.string.text_get_verification_code));
                        }
                    }
                });
            }
        };
        timer1.schedule(timerTask, 1000, 1000);
    }
}

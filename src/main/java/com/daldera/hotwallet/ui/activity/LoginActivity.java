/*
 * Login screen that checks the account and password, posts them as JSON and stores the returned
 * account data. onClick validates the input, shows the progress dialog and calls loginRequest. The
 * network callbacks reduce the outcome to a LOGIN_SUCESS message carrying the response text or to
 * a LOGIN_FAIL message. handler, created on the main thread, receives these messages, closes the
 * dialog and either saves the session or shows a toast. What closes after a successful login
 * depends on the static context set by jumpLoginActivity.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.ActivityStack;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.request.LoginModel;
import com.daldera.hotwallet.service.BackupService;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound through ButterKnife, so they are usable only after ButterKnife.bind in onCreate.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.user_account)//帐号编辑框
    EditText mUserAccount;
    @Bind(R.id.user_pass)//密码编辑框
    EditText mUserPass;
    @Bind(R.id.btn_login)//确定按钮
    Button mSure;
    @Bind(R.id.forget_pass)//忘记密码
    TextView mForgetPass;
    @Bind(R.id.tv_back)//返回
    RelativeLayout mBackLay;
    @Bind(R.id.tv_title)//标题
    TextView mTitle;
    @Bind(R.id.login_no_account_registration)
    TextView no_account_registration;
    /**
     * Message codes sent to handler; 17 carries the response text, 18 carries nothing.
     */
    private static final int LOGIN_FAIL = 18;
    private static final int LOGIN_SUCESS = 17;
    /**
     * The screen that opened login through jumpLoginActivity; stays null if login was opened
     * another way.
     */
    private static Context context;
    /**
     * Created in initData; shown when a request starts and closed by dismiss on every handler
     * message.
     */
    private ProgressDialog pd;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed before the switch so every outcome, including a JSON error, ends the progress
            // display.
            dismiss();
            switch (msg.what) {
                case LOGIN_SUCESS:
                    String obj = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        int code = jsonObject.getInt("code");
                        // Only code 200 counts as success; any other code shows the server's body
                        // text as the toast.
                        if (code == 200) {
                            //登陆成功，默认全开
                            SpfHelper.saveBoolean(mContext, "switch_backup_auto", true);//自动备份
                            SpfHelper.saveBoolean(mContext, "switch_backup_token", true);//备份代币
                            SpfHelper.saveBoolean(mContext, "switch_backup_address", true);//备份地址
                            /**
                             * 登录成功：从添加地址进入登录，登录成功关闭该页面。
                             * 从用户中心，手机备份进入登录，登录成功关闭ActivityStack中所有页面
                             * */
                            if (context instanceof AddAddressActivity) {
                                finish();
                            } else {
                                ActivityStack.finishAll();
                            }

                            // finish only marks the screens for closing, so the body is still read
                            // and saved here; a missing body throws JSONException after the backup
                            // switches are already set.
                            JSONObject object = jsonObject.getJSONObject("body");
                            // optString returns an empty string for absent keys, so account, token
                            // and uid are always written, possibly as empty values.
                            String account = object.optString("account");
                            SpfHelper.setParam(mContext, "daldera_account_name", account);
                            String token = object.optString("token");
                            SpfHelper.setParam(mContext, "daldera_account_token", token);//保存token
                            String uid = object.optString("uid");
                            SpfHelper.setParam(mContext, "daldera_account_uid", uid);//保存uid

                            String phone = object.optString("phone");//保存手机号
                            // Phone, head URL, nickname and email are written only when non-empty,
                            // so an empty field keeps any value saved earlier.
                            if (!StringUtil.isEmpty(phone)) {
                                SpfHelper.setParam(mContext, "daldera_account_phone", phone);
                            }
                            String headUrl = object.optString("headUrl");
                            if (!StringUtil.isEmpty(headUrl)) {
                                SpfHelper.setParam(mContext, "head", headUrl);
                            }

                            String nickName = object.optString("nickName");
                            if (!StringUtil.isEmpty(nickName)) {
                                SpfHelper.setParam(mContext, "daldera_account_nickname", nickName);
                            }

                            String email = object.optString("email");
                            if (!StringUtil.isEmpty(email)) {
                                SpfHelper.setParam(mContext, "daldera_account_email", email);
                            }
                            //标识没有安装过App
                            if (!SpfHelper.getBoolean(mContext, "not_install_first_app")) {
                                Intent serviceIntent = new Intent(getApplicationContext(), BackupService.class);
                                serviceIntent.setAction("action_recovery_all");
                                serviceIntent.putExtra("user_token", token);
                                startService(serviceIntent);
                                SpfHelper.saveBoolean(mContext, "not_install_first_app", true);
                            }
                        } else {
                            //登陆不成功，弹吐司
                            Toast.makeText(mContext, jsonObject.getString("body"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged; the dialog is already closed and no
                        // toast is shown.
                        e.printStackTrace();
                    }
                    break;
                case LOGIN_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The null check covers a message arriving before initData has created the dialog.
     */
    private void dismiss() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registering here lets ActivityStack.finishAll close this screen; onDestroy removes it
        // again.
        ActivityStack.addActivity(this);
        MobclickAgent.onEvent(mContext, "login_activity");
        mContext = this;
        // Must come before initView and initData, which use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTitle.setText(getResources().getString(R.string.text_user_login));
        // Prefills the account saved by the last successful login.
        String accountName = (String) SpfHelper.getParam(mContext, "daldera_account_name", "");
        if (!StringUtil.isEmpty(accountName)) {
            mUserAccount.setText(accountName);
        }
        //加载登入的動畫
        pd = new ProgressDialog(this);
        // Cancelable, so the user can close the dialog while the request is still running.
        pd.setCancelable(true);
        pd.setMessage(getResources().getString(R.string.text_login_ing));
    }

    /**
     * 加载布局
     */
    private void initView() {
        mUserAccount.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_phone_and_email)));
        mUserPass.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_insert_pass)));
        mSure.setOnClickListener(this);
        mForgetPass.setOnClickListener(this);
        mBackLay.setOnClickListener(this);
        no_account_registration.setOnClickListener(this);
        /**
         * 下面是 忘记密码、注册 文字 添加下划线
         * */
        mForgetPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces the paint's flags with the underline flag alone.
        no_account_registration.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Records the calling activity so a successful login knows whether to finish only itself or
     * every screen in ActivityStack.
     */
    public static void jumpLoginActivity(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        LoginActivity.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;
            case R.id.forget_pass://忘记密码
                Intent intent = new Intent(mContext, ForgetPassActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login://确定
                String phoneOrEmail = mUserAccount.getText().toString();
                String password = mUserPass.getText().toString();
                // Checks run in order and each failure toasts and returns before the dialog shows;
                // when the tag is set only an email passes, so a phone number is refused here.
                boolean japanTag = FengShenVersionUtils.getJapanTag();
                if (japanTag && !NumberUtil.isEmail(phoneOrEmail)) {
                    Toast.makeText(mContext, getString(R.string.text_forget_password_button_ok_account), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Otherwise the account must be a mobile number or an email; for example, "abc"
                // fails both checks.
                if (!NumberUtil.isMobileNO(phoneOrEmail) && !NumberUtil.isEmail(phoneOrEmail)) {
                    Toast.makeText(mContext, getString(R.string.text_forget_password_button_ok_account), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(mContext, getResources().getString(R.string.enter_your_pin), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Besides being non-empty, the password must pass NumberUtil.isPassWord.
                if (!NumberUtil.isPassWord(password)) {
                    Toast.makeText(mContext, getResources().getString(R.string.please_enter_the_correct_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                pd.show();
                LoginModel model = new LoginModel();
                model.setAccount(phoneOrEmail);
                model.setPassword(password);
                // The account and password go through LoginModel and Gson to form the JSON request
                // body.
                String params = new Gson().toJson(model);
                loginRequest(params);
                break;
            case R.id.login_no_account_registration://注册
                Intent register = new Intent(mContext, SetAccountActivity.class);
                startActivity(register);
                // Registration replaces this screen instead of stacking on top of it.
                LoginActivity.this.finish();
                break;
        }
    }

    /**
     * 登录账号
     *
     * @param json
     */
    private void loginRequest(String json) {
        // Both callbacks only post messages; all UI and preference work happens in handler.
        HttpClient.postEncrypted("https://www.wallet-vendor.example/app/user/quickLogin", json, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String msg) {
                handler.sendEmptyMessage(LOGIN_FAIL);
            }

            @Override
            public void onSuccess(String respString, String obj) {
                try {
                    // 校验返回内容是否为合法JSON
                    new JSONObject(obj);
                    if (!StringUtil.isEmpty(obj)) {
                        Message obtain = handler.obtainMessage();
                        obtain.obj = obj;
                        obtain.what = LOGIN_SUCESS;
                        handler.sendMessage(obtain);
                    } else {
                        handler.sendEmptyMessage(LOGIN_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(LOGIN_FAIL);
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the password each time the screen returns to the foreground, so it is never shown
        // again after leaving.
        mUserPass.setText("");
    }
}

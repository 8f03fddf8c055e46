/*
 * Collects a new password twice, checks it, and sends either a registration (type 0) or a
 * login-password reset (any other type) to the wallet service. initView reads the type and the
 * account from the Intent, and for registration identcode chooses between the phone and email
 * extras; initData sets the title and hints for that mode. onClick builds a Gson request model
 * that registerRequest or registerEmailRequest posts encrypted. Their callbacks pass the response
 * to handler, which on a code-200 reply finishes this activity and also SetAccountActivity or
 * ForgetPassActivity through their static references.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.request.RegisterEmailModel;
import com.daldera.hotwallet.model.request.RegisterModel;
import com.daldera.hotwallet.model.request.ResetPassModel;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.user_msg_code)
    EditText mMsgCode;

    @Bind(R.id.user_pass)
    EditText mUserPass;

    @Bind(R.id.user_pass_agin)
    EditText mPassAgain;

    @Bind(R.id.btn_register)
    Button mRegister;

    @Bind(R.id.tv_back)
    RelativeLayout mBackLay;

    @Bind(R.id.tv_title)
    TextView mTitle;

    private Context mContext;

    /**
     * 0 means register and any other value means reset; it comes from the "type" extra, with 0 as
     * the default.
     */
    private int type;

    private final static int REGIS_SUCESS = 17;
    private final static int REGIS_FAIL = 18;
    private final static int REGIS_EMAIL_SUCESS = 19;
    private final static int REGIS_EMAIL_FAIL = 20;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGIS_SUCESS:
                    String json = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(json);
                        // Only code 200 counts as success; any other code shows the server's body
                        // text as the toast.
                        if (object.getInt("code") == 200) {
                            if(type==0){
                                Toast.makeText(mContext, getResources().getString(R.string.text_regis_sucess), Toast.LENGTH_SHORT).show();
                                // Precondition: mSetAccountActivity (or mForgetPassActivity below)
                                // must be set by then, because it is used without a null check.
                                SetAccountActivity.mSetAccountActivity.finish();
                            }else{
                                Toast.makeText(mContext, getResources().getString(R.string.text_reset_pass_sucess), Toast.LENGTH_SHORT).show();
                                ForgetPassActivity.mForgetPassActivity.finish();
                            }

                            finish();
                        } else {
                            Toast.makeText(mContext, object.getString("body"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case REGIS_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
                case REGIS_EMAIL_SUCESS:
                    String email_json = (String) msg.obj;
                    try {
                        JSONObject email_obj = new JSONObject(email_json);
                        if (email_obj.getInt("code") == 200) {
                            Toast.makeText(mContext, getResources().getString(R.string.text_regis_sucess), Toast.LENGTH_SHORT).show();
                            SetAccountActivity.mSetAccountActivity.finish();
                            finish();

                        } else {
                            // On the email path a non-200 code shows the generic network-error
                            // text, not the server's body.
                            Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case REGIS_EMAIL_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Account sent to the server: a phone number, an email address, or for reset the accountname
     * extra, whatever the field name says.
     */
    private String mPhone;
    /**
     * 10 selects the phone path; any other value, including the default 0, selects email.
     */
    private int identcode;

    private void initData() {

        // Both modes set the same button text and second hint; they differ only in the title and
        // the first hint.
        if(type==0){
            mTitle.setText(getResources().getString(R.string.text_set_login_pass));
            mRegister.setText(getResources().getString(R.string.ok));
            mUserPass.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_insert_pass)));
            mPassAgain.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_sure_pass)));
        }else{
            mTitle.setText(getResources().getString(R.string.text_forget_login_pass));
            mRegister.setText(getResources().getString(R.string.ok));
            mUserPass.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_insert_new_pass)));
            mPassAgain.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_sure_pass)));
        }

    }

    private void initView() {
        mRegister.setOnClickListener(this);
        mBackLay.setOnClickListener(this);

        // type must be set before initData reads it, which is why onCreate calls initView first.
        type=getIntent().getIntExtra("type",0);

        if(type==1){
            mPhone = getIntent().getStringExtra("accountname");

        }else{
            identcode=getIntent().getIntExtra("identcode",0);
            if(identcode==10){
                mPhone = getIntent().getStringExtra("telphone");
            }else{
                mPhone = getIntent().getStringExtra("email");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_register:
                String password = mUserPass.getText().toString();
                String reType = mPassAgain.getText().toString();
                // The checks run in order, empty, then mismatch, then NumberUtil.isPassWord
                // format, and the first one that fails shows its toast and stops.
                if (StringUtil.isEmpty(password) || StringUtil.isEmpty(reType)) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_insert_register_remind), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!password.equals(reType)) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_pass_diff), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(NumberUtil.isPassWord(password) && NumberUtil.isPassWord(reType))) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_register_password_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = new Gson();
                if(type==0){

                    if(identcode==10){

                        RegisterModel registerModel = new RegisterModel();
                        registerModel.setPhone(mPhone);
                        registerModel.setPassword(password);
                        registerRequest(gson.toJson(registerModel));

                    }else {

                        RegisterEmailModel emailmodel=new RegisterEmailModel();
                        emailmodel.setEmail(mPhone);
                        emailmodel.setPassword(password);
                        registerEmailRequest(gson.toJson(emailmodel));
                    }

                }else{
                    // For reset, reType is sent, which equals password after the mismatch check.
                    ResetPassModel model = new ResetPassModel();
                    model.setAccount(mPhone);
                    model.setNewPassword(reType);
                    // Reset also goes through registerRequest, which switches to the reset
                    // endpoint because type is not 0.
                    registerRequest(gson.toJson(model));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 手机注册或重置登录密码
     *
     * @param json 请求内容
     */
    private void registerRequest(String json) {

        // Starts with the phone-registration endpoint; any type other than 0 replaces it with the
        // reset endpoint.
        String url="http://www.wallet-service.example/app/user/register/phone";

        if(type!=0){
            url="http://www.wallet-service.example/app/user/resetLoginPwd";
        }

        // Results go through handler, whose handleMessage runs on the main thread that created it,
        // where the toasts and finish calls happen.
        HttpClient.postEncrypted(url, json,new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String reason) {
                handler.sendEmptyMessage(REGIS_FAIL);
            }

            @Override
            public void onSuccess(String status, String body) {

                try {
                    JSONObject object = new JSONObject(body);
                    // A non-empty body is posted as REGIS_SUCESS so handler can read its code; an
                    // empty one becomes REGIS_FAIL. A body that is not JSON only prints the stack
                    // trace and posts nothing.
                    if (!StringUtil.isEmpty(body)) {
                        Message msg = handler.obtainMessage();
                        msg.obj = body;
                        msg.what = REGIS_SUCESS;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(REGIS_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 邮箱注册
     */
    private void registerEmailRequest(String json) {
        // Unlike registerRequest, the body is not parsed here; it is only checked for emptiness
        // before REGIS_EMAIL_SUCESS or REGIS_EMAIL_FAIL is posted.
        HttpClient.postEncrypted("http://www.wallet-service.example/app/user/register/email", json,new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onFailure(String reason) {
                handler.sendEmptyMessage(REGIS_EMAIL_FAIL);
            }

            @Override
            public void onSuccess(String status, String body) {

                if (!StringUtil.isEmpty(body)) {
                    Message msg = handler.obtainMessage();
                    msg.what = REGIS_EMAIL_SUCESS;
                    msg.obj = body;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(REGIS_EMAIL_FAIL);
                }
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        MobclickAgent.onEvent(mContext, "register_activity");
        // bind comes after setContentView so the views exist, and initView runs before initData
        // because initData reads the type that initView sets.
        ButterKnife.bind(this);
        initView();
        initData();
    }


}

/*
 * Runs the email sign-up screen. Get-code posts the typed address to a send-message endpoint, and
 * register posts the address with the typed code to a code-check endpoint. Both requests go
 * through HttpClient.postEncrypted, whose callbacks only post a what code and the body to handler,
 * so all view work happens in handleMessage. A 200 reply to the send starts a once-a-second
 * countdown that keeps the button disabled. A 200 reply to the check opens RegisterActivity with
 * mEmail. Views exist only between onCreateView and onDestroyView, so the handler and timer bail
 * out once getVerificationCode is null.
 */
package com.daldera.hotwallet.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.model.request.SetAccountModel;
import com.daldera.hotwallet.ui.activity.LoginActivity;
import com.daldera.hotwallet.ui.activity.RegisterActivity;
import com.daldera.hotwallet.ui.activity.UserFeedBackActivity;
import com.daldera.hotwallet.ui.activity.UserProtocolActivity;
import com.daldera.hotwallet.utils.NumberUtil;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户注册
 */
public class RegisterEmialFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by the ViewBinder in onCreateView and nulled in onDestroyView. The email address is
     * typed into userPhone and the code into userVerificationCode.
     */
    @Bind(R.id.user_phone)
    EditText userPhone;
    @Bind(R.id.user_verification_code)
    EditText userVerificationCode;
    @Bind(R.id.get_verification_code)
    Button getVerificationCode;
    @Bind(R.id.prompt_message)
    TextView promptMessage;
    @Bind(R.id.user_protocol_agree)
    TextView userProtocolAgree;
    @Bind(R.id.user_protocol)
    TextView userProtocol;
    @Bind(R.id.user_protocol_layout)
    LinearLayout userProtocolLayout;
    @Bind(R.id.register_now)
    TextView registerNow;
    @Bind(R.id.to_login)
    TextView toLogin;
    @Bind(R.id.register_tel_text)
    TextView register_tel_text;

    private Context mContext;
    private View mView;

    private ProgressDialog pd;
    /**
     * Seconds left on the resend countdown. Only timer ticks decrement it, and only the 200 branch
     * of SENDMSG_SUCESS resets it.
     */
    private int num = 120; //倒数秒数
    /**
     * A new Timer is made for each successful send. It is cancelled when num reaches 0, or in
     * onDestroyView.
     */
    private Timer timer;
    /**
     * Set on every get-code click, even before validation, and on a valid register click. It is
     * shown in the prompt and passed to RegisterActivity.
     */
    private String mEmail;
    /**
     * The four what codes below are posted by the network callbacks and read in handleMessage.
     */
    private static final int SENDMSG_SUCESS = 17;
    private static final int SENDMSG_FAIL = 18;

    private static final int REGISTER_SUCESS = 19;
    private static final int REGISTER_FAIL = 20;

    /**
     * Created with no Looper argument, so it runs handleMessage on the thread that built the
     * fragment. Callbacks from any thread reach the views only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the null checks, so the progress dialog closes even when the reply is
            // dropped.
            dismiss();
            // A reply that arrives after the views were unbound, or the fragment detached, is
            // dropped.
            if (getActivity() == null || getVerificationCode == null) {
                return;
            }
            switch (msg.what) {
                case SENDMSG_SUCESS:
                    String str = (String) msg.obj;
                    JSONObject j = null;
                    try {
                        j = new JSONObject(str);
                        int code = j.getInt("code");
                        // On 200 the prompt names the address and the countdown starts. Any other
                        // code re-enables the button and shows the server's body text.
                        if (code == 200) {
                            promptMessage.setText(getResources().getString(R.string.text_get_register) + " " + mEmail + " " + getResources().getString(R.string.text_get_verification_code_now));
                            timerMethod();
                            num = 120;
                        } else {
                            // Re-enabled here and in both failure paths, so that the user can ask
                            // again. It was disabled on click.
                            getVerificationCode.setClickable(true);
                            Toast.makeText(mContext, j.getString("body"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        getVerificationCode.setClickable(true);
                        e.printStackTrace();
                    }
                    break;
                case SENDMSG_FAIL:
                    getVerificationCode.setClickable(true);
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
                case REGISTER_SUCESS:
                    String registerResults = (String) msg.obj;
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(registerResults);
                        int code = jObject.getInt("code");
                        Log.e("111111", code + "");
                        if (code == 200) {
                            // mEmail is the address that register sent and the server checked.
                            Intent intent = new Intent(getActivity(), RegisterActivity.class);
                            intent.putExtra("email", mEmail);
                            intent.putExtra("identcode",11);
                            intent.putExtra("type",0);
                            startActivity(intent);
                        } else {
                            // A non-200 check reply and a network failure both show the same
                            // validation-code message.
                            Toast.makeText(mContext, getResources().getString(R.string.text_forget_password_button_ok_validate_code), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case REGISTER_FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_forget_password_button_ok_validate_code), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * pd is created in initView, so before onCreateView there is nothing to dismiss.
     */
    private void dismiss() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and returned as the fragment's root.
        mView = inflater.inflate(R.layout.fragment_register, null);
        ButterKnife.bind(this, mView);
        mContext = getActivity();

        // Hides the soft keyboard when the user touches the background. Returning false leaves the
        // touch to other handlers.
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        initView();
        return mView;
    }

    /**
     * Wires all four click targets to onClick and builds the progress dialog that the get-code
     * path shows and the handler dismisses.
     */
    private void initView() {
        userPhone.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_hint_user_email)));
        register_tel_text.setVisibility(View.GONE);
        toLogin.getPaint().setFlags(8);
        userProtocol.getPaint().setFlags(8);
        userProtocolAgree.getPaint().setFlags(8);
        userVerificationCode.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_register_verification_code)));
        getVerificationCode.setOnClickListener(this);
        toLogin.setOnClickListener(this);
        registerNow.setOnClickListener(this);
        userProtocolLayout.setOnClickListener(this);
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(true);
        pd.setMessage("");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the four views registered in initView arrive
        // here.
        switch (v.getId()) {
            case R.id.register_now:   //注册
                String registerNowPhone = userPhone.getText().toString();
                // The checked field text is the account sent below, and RegisterActivity gets it.
                if (StringUtil.isEmpty(registerNowPhone) || !NumberUtil.isEmail(registerNowPhone)) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_register_email_toast), Toast.LENGTH_SHORT).show();
                } else {
                    String identCode = userVerificationCode.getText().toString();
                    mEmail = registerNowPhone;
                    SetAccountModel setAccountModel = new SetAccountModel();
                    setAccountModel.setAccount(mEmail);
                    // The same model carries "REGISTER" as the type and the typed code, which is
                    // sent without its own check.
                    setAccountModel.setType("REGISTER");
                    setAccountModel.setIdentCode(identCode);
                    // No dialog is shown for this request. The dismiss in handleMessage is then a
                    // no-op on an already hidden dialog.
                    toRegister(new Gson().toJson(setAccountModel));
                }
                break;
            case R.id.to_login:    //登录
                startActivity(new Intent(mContext, LoginActivity.class));
                // Finishing the host activity means back does not return to this registration
                // screen.
                getActivity().finish();
                break;
            case R.id.get_verification_code:    //获取验证码
                String sendMsgPhone = userPhone.getText().toString();
                // Assigned before validation, so an invalid entry also overwrites it. The prompt
                // uses it only after a 200 reply.
                mEmail=sendMsgPhone;
                if (StringUtil.isEmpty(sendMsgPhone)) {
                    Toast.makeText(mContext, getResources().getString(R.string.text_register_email_toast), Toast.LENGTH_SHORT).show();
                } else {
                    if (!NumberUtil.isEmail(sendMsgPhone)) {
                        Toast.makeText(mContext, getResources().getString(R.string.text_register_email_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        SetAccountModel setAccountModel = new SetAccountModel();
                        setAccountModel.setAccount(sendMsgPhone);
                        pd.show();
                        // Disabled until a reply arrives, so that repeated taps do not send again.
                        // After a 200 reply the countdown keeps it disabled.
                        getVerificationCode.setClickable(false);
                        senMsg(new Gson().toJson(setAccountModel));
                    }
                }
                break;
            case R.id.user_protocol_layout:
                startActivity(new Intent(getActivity(), UserProtocolActivity.class));
                break;
        }
    }

    // 发送验证码
    private void senMsg(String account) {
        String url = "https://www.wallet-service.example/app/common/register/sendMsg";
        // account is the model as JSON with only the account set. An empty body counts as a
        // failure, the same as onFailure.
        HttpClient.postEncrypted(url, account, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String statusCode, final String responseBody) {
                if (!StringUtil.isEmpty(responseBody)) {
                    Message message = handler.obtainMessage();
                    message.obj = responseBody;
                    message.what = SENDMSG_SUCESS;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(SENDMSG_FAIL);
                }
            }

            @Override
            public void onFailure(String errorBody) {
                handler.sendEmptyMessage(SENDMSG_FAIL);
            }
        }));
    }

    //校验验证码
    private void toRegister(String banner) {

        // The analytics event is logged once per register click that passed the email check.
        MobclickAgent.onEvent(mContext,"register_btn");

        String url = "https://www.wallet-service.example/app/common/checkIdentCode";
        HttpClient.postEncrypted(url, banner, new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String statusCode, final String responseBody) {
                try {
                    // Acts as a parse check. A body that is not JSON throws here and is caught, so
                    // no message is posted and no toast appears.
                    new JSONObject(responseBody);
                    if (!StringUtil.isEmpty(responseBody)) {
                        Message message = handler.obtainMessage();
                        message.what = REGISTER_SUCESS;
                        message.obj = responseBody;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(REGISTER_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorBody) {
                Log.e("AAA", "onFailure: " + errorBody);
                handler.sendEmptyMessage(REGISTER_FAIL);
            }
        }));
    }

    /**
     * Schedules a task on the Timer's own thread. The task hops to the UI thread before it touches
     * num or the button.
     */
    private void timerMethod() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Once the fragment is detached there is no activity to post to, so the tick does
                // nothing.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null after unbinding. Stray ticks then skip all view work and no longer
                        // decrement num.
                        if (getVerificationCode != null) {
                            getVerificationCode.setClickable(false);
                            num--;
                            getVerificationCode.setText(num + getResources().getString(R.string.text_get_verification_time));
                            // For example, num is 120 after a send, the first tick a second later
                            // shows 119, and the 120th tick reaches 0. That cancels the timer and
                            // restores the button label and clickability.
                            if (num <= 0) {
                                timer.cancel();
                                getVerificationCode.setClickable(true);
                                getVerificationCode.setText(getResources().getString(R.string.text_get_verification_code));
                            }
                        }
                    }
                });
            }
        };
        // The first tick comes after one second. num = 120 runs on the main thread before it, so
        // every countdown starts from 120.
        timer.schedule(task, 1000,1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        ButterKnife.unbind(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        userPhone.setText("");
        userVerificationCode.setText("");
        promptMessage.setText("");
    }
}

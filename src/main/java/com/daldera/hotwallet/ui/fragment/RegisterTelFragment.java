/*
 * Handles the first step of registering by phone. The user enters a mobile number and asks for an
 * SMS code, then submits the number and code for checking before RegisterActivity opens. onClick
 * validates the input, turns a SetAccountModel into JSON with Gson and posts it through
 * HttpClient. The network callbacks only post messages to a Handler, which updates the views and
 * starts the next activity. A code request that succeeds starts a one-second Timer countdown that
 * keeps the request button disabled. The handler and timer both check the bound views for null,
 * because onDestroyView cancels the timer and unbinds them.
 */
package com.daldera.hotwallet.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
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

import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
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

public class RegisterTelFragment extends Fragment  implements  View.OnClickListener{
    @Bind(R.id.user_phone)
    EditText userPhone;
    @Bind(R.id.user_verification_code)
    EditText userVerificationCode;
    @Bind(R.id.get_verification_code)
    Button getVerificationCode;
    @Bind(R.id.prompt_message)
    TextView promptMessage;
    @Bind(R.id.user_protocol)
    TextView userProtocol;
    @Bind(R.id.register_now)
    TextView registerNow;
    @Bind(R.id.to_login)
    TextView toLogin;
    @Bind(R.id.user_protocol_agree)
    TextView userProtocolAgree;
    @Bind(R.id.user_protocol_layout)
    LinearLayout userProtocolLayout;
   @Bind(R.id.register_tel_text)
    TextView register_tel_text;
    /**
     * Root of the inflated layout; the touch listener that hides the keyboard is attached to it.
     */
    private View mView;
    /**
     * Message what codes passed from the network callbacks to handler. The two SENDMSG codes come
     * from senMsg and the two REGISTER codes from toRegister.
     */
    private static final int SENDMSG_SUCESS = 17;
    private static final int SENDMSG_FAIL = 18;
    private static final int REGISTER_SUCESS = 19;
    private static final int REGISTER_FAIL = 20;
    private Context mContext;
    /**
     * Number last read from the phone field by onClick. handler shows it in the prompt after a
     * code is sent and passes it to RegisterActivity, so it holds the field's value at click time,
     * not at reply time.
     */
    private String mPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_register,null);
        ButterKnife.bind(this,mView);
        // Kept as a field so the Toasts shown from handler have a context; it is the hosting
        // activity.
        mContext=getActivity();
        // A press on the root view that no child consumes hides the soft keyboard, but only when
        // some view holds focus and has a window token.
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager = ((InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the event unconsumed, so normal touch handling still runs
                // after the keyboard is hidden.
                return false;
            }
        });
        initView();
        return mView;
    }
    private  void initView(){
        userPhone.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_hint_user_phone)));
        userVerificationCode.setHint(UserFeedBackActivity.editText_setting(getResources().getString(R.string.text_register_verification_code)));
        register_tel_text.setVisibility(View.VISIBLE);
        userPhone.setPadding(5,0,0,0);
        // Limits the phone field to numeric input.
        userPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        toLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        userProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        userProtocolAgree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // The fragment handles clicks on all four of these views itself; onClick dispatches on the
        // view id.
        getVerificationCode.setOnClickListener(this);
        toLogin.setOnClickListener(this);
        registerNow.setOnClickListener(this);
        userProtocolLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code:
                String phone = userPhone.getText().toString();
                mPhone = phone;
                // An empty number and a malformed one give the same toast. The empty check comes
                // first, so NumberUtil never sees an empty string.
                if(StringUtil.isEmpty(phone)){
                    Toast.makeText(mContext, getResources().getString(R.string.text_phone_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!NumberUtil.isMobileNO(phone)){
                    Toast.makeText(mContext,getResources().getString(R.string.text_phone_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                SetAccountModel senMessageModel = new SetAccountModel();
                senMessageModel.setAccount(phone);
                // The button is disabled before the request so repeated taps send no further SMS
                // requests. handler enables it again on every failure path; on success the
                // countdown keeps it disabled.
                getVerificationCode.setClickable(false);
                senMsg(new Gson().toJson(senMessageModel));
                break;
            case R.id.register_now:
                // The number checked here is the one sent below, and RegisterActivity gets it.
                if (!NumberUtil.isMobileNO(userPhone.getText().toString())) {
                    Toast.makeText(mContext,getResources().getString(R.string.text_register_phone_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is not checked locally, so an empty code is sent as it is and judged by
                // the server's reply.
                String code = userVerificationCode.getText().toString();
                mPhone = userPhone.getText().toString();
               SetAccountModel registerModle = new SetAccountModel();
                registerModle.setAccount(mPhone);
                // Unlike the SMS request, this one also carries the type REGISTER and the typed
                // code.
                registerModle.setType("REGISTER");
                registerModle.setIdentCode(code);
                toRegister(new Gson().toJson(registerModle));
                break;
            case R.id.to_login:
                Intent tologin_intent = new Intent(getActivity(),LoginActivity.class);
                // The current activity is finished before the login activity starts, so pressing
                // back from login does not return here.
                getActivity().finish();
                startActivity(tologin_intent);
                break;
            case R.id.user_protocol_layout:
                Intent protocolIntent = new Intent(getActivity(),UserProtocolActivity.class);
                startActivity(protocolIntent);
                break;
        }

    }

    /**
     * 发送短信
     */
    private void senMsg(String json){
        // Any non-empty reply is passed on as SENDMSG_SUCESS, and only its code field decides
        // success in handler. An empty reply and a transport failure both become SENDMSG_FAIL.
        HttpClient.postEncrypted("http://api.wallet-service.example/app/common/register/sendMsg",json , new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String responseId, String result) {
                if(!StringUtil.isEmpty(result)) {
                   Message msg=handler.obtainMessage();
                    msg.obj=result;
                    msg.what=SENDMSG_SUCESS;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(SENDMSG_FAIL);
                }
            }
            @Override
            public void onFailure(String message) {
                handler.sendEmptyMessage(SENDMSG_FAIL);
            }
        }));

    }

    /**
     *验证码
     */
    private void toRegister(String json){
        // Records an analytics event for the register button before the check request goes out.
        MobclickAgent.onEvent(mContext, "register_btn");
        HttpClient.postEncrypted("http://api.wallet-service.example/app/common/checkIdentCode",json , new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
            @Override
            public void onSuccess(String responseId, String result) {
                try {
                    // The reply is parsed here and again in handler. A reply that is not a JSON
                    // object throws here, is only printed, and sends no message, so handler never
                    // sees it.
                    JSONObject object = new JSONObject(result);
                    if(!StringUtil.isEmpty(result)) {
                        Message msg=handler.obtainMessage();
                        msg.what=REGISTER_SUCESS;
                        msg.obj=result;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(REGISTER_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure is logged with its message and then reported the same way as
                // a wrong code.
                Log.e("AAA", "onFailure: "+message );
                handler.sendEmptyMessage(REGISTER_FAIL);
            }
        }));
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * fragment. The network callbacks reach the views only through messages sent to it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the views were unbound, or the fragment detached, is
            // dropped.
            if (getActivity() == null || getVerificationCode == null) {
                return;
            }
            switch (msg.what) {
                case SENDMSG_SUCESS:
                    try {
                        String data=(String) msg.obj;
                        JSONObject json=new JSONObject(data);
                        // Code 200 means the SMS was sent: the prompt names the number and the
                        // countdown starts. Any other code shows the reply's body text and frees
                        // the button.
                        if(json.getInt("code")==200){
                            promptMessage.setText(getResources().getString(R.string.text_get_register) + " " +
                                    mPhone + " " + getResources().getString(R.string.text_get_verification_code_now));
                            timerMethod();
                            // num is reset after scheduling. The first tick comes a second later,
                            // and its update runs on the UI thread after this message, so it still
                            // starts from 120 and shows 119. This also restarts the count after an
                            // earlier countdown ended at 0.
                            num = 120;
                        }else{
                            getVerificationCode.setClickable(true);
                            Toast.makeText(mContext,json.getString("body"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        getVerificationCode.setClickable(true);
                        e.printStackTrace();
                    }
                    break;
                case SENDMSG_FAIL:
                    getVerificationCode.setClickable(true);
                    Toast.makeText(mContext,getResources().getString(R.string.text_network_error),Toast.LENGTH_SHORT).show();
                    break;
              case REGISTER_SUCESS:
                  try {
                      String data=(String) msg.obj;
                      JSONObject object=new JSONObject(data);
                      int code=object.getInt("code");//验证码是否正确
                      Log.e("1111111",code+"");
                      // Only code 200 moves on. The extras carry the number from mPhone and two
                      // fixed values, type 0 and identcode 10.
                      if(code== 200){
                          Intent intent=new Intent(getActivity(), RegisterActivity.class);
                          intent.putExtra("telphone",mPhone);
                          intent.putExtra("type",0);
                          intent.putExtra("identcode",10);
                          startActivity(intent);
                      }else{
                          // A non-200 code and REGISTER_FAIL both show this same wrong-code toast.
                          Toast.makeText(mContext,getResources().getString(R.string.text_forget_password_button_ok_validate_code),Toast.LENGTH_SHORT).show();
                      }
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  break;
              case REGISTER_FAIL:
                  Toast.makeText(mContext,getResources().getString(R.string.text_forget_password_button_ok_validate_code),Toast.LENGTH_SHORT).show();
                  break;
            }
        }
    };
    /**
     * Seconds left in the countdown. It is written only on the UI thread: by handler, and by the
     * runnable the timer posts.
     */
    private int num = 120;
    Timer timer;
    /**
     * A new Timer is created on each successful request. Each tick comes one second apart, after a
     * first delay of one second, and posts a runnable to the UI thread that lowers num and shows
     * it on the button. Example: from 120, the first tick shows 119, and the 120th tick reaches 0.
     * That tick cancels the timer and restores the button's label and clickability, about two
     * minutes after the request.
     */
    private void timerMethod() {

          timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Checked on the timer's thread, so ticks that come after the fragment detaches or
                // its views unbind do nothing. The runnable checks the button again, because
                // unbinding can happen between posting and running.
                if (getActivity() == null || getVerificationCode == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getVerificationCode == null) {
                            return;
                        }
                        getVerificationCode.setClickable(false);
                        num--;
                        getVerificationCode.setText(num + getResources().getString(R.string.text_get_verification_time));
                        if (num <= 0) {
                            timer.cancel();
                            getVerificationCode.setClickable(true);
                            getVerificationCode.setText(getResources().getString(R.string.text_get_verification_code));
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 1000, 1000);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled before unbinding so no later tick posts work for views that are
        // about to be nulled. ButterKnife.unbind then sets them to null, which the guards in
        // handler and in the timer test.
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
        // Pausing clears both inputs and the prompt, so the screen comes back with empty fields.
        // Any countdown keeps running, because only onDestroyView cancels the timer.
        userPhone.setText("");
        userVerificationCode.setText("");
        promptMessage.setText("");
    }

    private void dismiss() {
    }


}

/*
 * Lets the user send feedback made of a name, a message and a contact. A submit click checks that
 * all three fields are filled, turns them into JSON through FeedBackInfo and Gson, and getOK posts
 * it encrypted. The network callback passes a message code and the response text to handler, which
 * shows a dialog whose confirm button closes the screen when the code field is 200. Any other
 * code, an empty body or a failure shows a network error toast. The message field is capped at 300
 * characters, with a toast once it reaches that size.
 */
package com.daldera.hotwallet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.request.FeedBackInfo;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.utils.DialogHelper;
import com.daldera.hotwallet.utils.Keyboard;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.user_name)
    EditText userName;
    @Bind(R.id.user_feedback)
    EditText userFeedback;
    @Bind(R.id.user_mode)
    EditText userMode;
    @Bind(R.id.submit_feedback)
    TextView submitFeedback;
    @Bind(R.id.tv_back)
    RelativeLayout tvBack;

    /**
     * 反馈内容达到300字符时提示
     */
    private void editSetLength() {
        // This fires on every change, deletions included, so while the text sits at the cap each
        // further edit shows the toast again. The LengthFilter set in initView keeps the length
        // from passing 300, so the check is only true at exactly 300.
        userFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 300) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.text_user_feedback_large), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Wraps a hint string in one AbsoluteSizeSpan of 14 dip covering its whole length, so the
     * hints show at 14dp whatever text size the field itself uses; an empty string gives a span
     * over zero characters.
     */
    public static SpannableString editText_setting(String name) {
        SpannableString strClean = new SpannableString(name);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        strClean.setSpan(ass, 0, strClean.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return strClean;
    }


    /**
     * Built on the thread that constructs the activity, so messages posted from the network
     * callback are handled there, where views, Toasts and dialogs may be used.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    String result = (String) msg.obj;
                    try {
                        JSONObject JSonObj = new JSONObject(result);
                        // getInt throws JSONException if the body has no numeric code field; that
                        // case only prints the stack trace and shows nothing to the user.
                        int code = JSonObj.getInt("code");
                        if (code != 200) {
                            Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The activity closes only after the user confirms this dialog; a screen
                        // the user has left gets none.
                        if (isFinishing()) return;
                        DialogHelper.userFeedBackDialog(mContext,
                                getResources().getString(R.string.wallet_user_feedback),
                                getResources().getString(R.string.text_user_feedback_dialog), new DialogHelper.onRemindSureClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        UserFeedBackActivity.this.finish();
                                    }
                                });


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case FAIL:
                    //返回失败
                    Toast.makeText(mContext, getResources().getString(R.string.text_network_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Message codes shared by getOK's callbacks and handler; they only need to differ from each
     * other.
     */
    private static final int SUCCESS = 17;
    private static final int FAIL = 18;

    /**
     * 异步请求
     *
     * @param text
     */
    private void getOK(String text) {
        //提交反馈到服务器
        HttpClient.postEncrypted("https://www.wallet-api.example/app/api/feedback/add", text,
                new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onFailure(String r) {
                        handler.sendEmptyMessage(FAIL);
                    }

                    @Override
                    public void onSuccess(String r, String s) {
                        // An empty body is sent as FAIL, so handler never parses an empty string
                        // as JSON.
                        if (!StringUtil.isEmpty(s)) {
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            msg.obj = s;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(FAIL);
                        }
                    }
                })
        );
    }

    private void initView() {
        int keyLanguage = (int) SpfHelper.getParam(mContext, "lauguage_key", 0);
        tvTitle.setText(getResources().getString(R.string.wallet_user_feedback));
        userFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});//最多输入300字符
        userName.setHint(editText_setting(getResources().getString(R.string.text_user_feedback_name)));
        userFeedback.setHint(editText_setting(getResources().getString(R.string.text_user_feedback_context)));
        userMode.setHint(editText_setting(getResources().getString(R.string.text_user_feedback_mode)));
        userFeedback.setGravity(Gravity.TOP);
        // The multi-line text type, together with setSingleLine(false) and no horizontal
        // scrolling, lets long feedback wrap inside the box, with gravity TOP starting it at the
        // top.
        userFeedback.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        userFeedback.setSingleLine(false);
        userFeedback.setHorizontallyScrolling(false);
        tvBack.setOnClickListener(this);
        submitFeedback.setOnClickListener(this);
        // setFilters replaces the whole filter array, so this call, not the earlier one, decides
        // what stays on the message field: Keyboard's filter first, then the 300-character limit
        // that editSetLength's toast relies on.
        userFeedback.setFilters(new InputFilter[]{Keyboard.getInputFilter(), new InputFilter.LengthFilter(300)});
        userName.setFilters(new InputFilter[]{Keyboard.getInputFilter()});
        userMode.setFilters(new InputFilter[]{Keyboard.getInputFilter()});
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed_back);
        // Fills the @Bind fields through the generated binder; this must follow setContentView and
        // come before initView, which uses those fields.
        ButterKnife.bind(this);
        // mContext is set before initView and editSetLength, both of which read it.
        mContext = this;
        MobclickAgent.onEvent(mContext, "feedback_activity");//友盟
        initView();
        editSetLength();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.submit_feedback:
                String name = userName.getText().toString();
                String feedcontext = userFeedback.getText().toString();
                String mode = userMode.getText().toString();
                // All three fields must be non-empty; for example, a filled name and message with
                // an empty contact field gives the reminder toast and sends no request.
                if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(feedcontext) && !StringUtil.isEmpty(mode)) {
                    FeedBackInfo mFeedBackInfo = new FeedBackInfo();
                    //参数比较多 ，封装成对象
                    mFeedBackInfo.setInfo(feedcontext);//用户反馈信息
                    mFeedBackInfo.setUserName(name);//用户名
                    // The third field goes into the phone slot of FeedBackInfo, so the server
                    // receives the contact text as the phone number.
                    mFeedBackInfo.setPhone(mode);//用户电话
                    //封装成json
                    Gson mGson = new Gson();
                    String jsonStr = mGson.toJson(mFeedBackInfo);
                    //请求网络
                    getOK(jsonStr);

                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.text_insert_register_remind), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }
}

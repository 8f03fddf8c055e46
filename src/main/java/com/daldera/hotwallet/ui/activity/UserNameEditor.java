/*
 * Lets the user change the stored nickname. initView reads the saved token and nickname from
 * preferences and fills the editor. A save click keeps the text in username, wraps it in a
 * UserNameModel serialized by Gson, and getOk posts it encrypted with the token. The callback
 * forwards the response to handler. On a code of 200, handler saves username under the nickname
 * key, returns it to the caller as the "edit" extra with RESULT_OK and finishes. Any other outcome
 * shows a failure toast and leaves the screen open.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.model.request.UserNameModel;
import com.daldera.hotwallet.JsonResponseHandler;
import com.daldera.hotwallet.HttpClient;
import com.daldera.hotwallet.utils.SpfHelper;
import com.daldera.hotwallet.utils.StringUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑用户名的界面
 */
public class UserNameEditor extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private String mToken;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.right_img)
    ImageView rightImg;
    @Bind(R.id.btn_title_right)
    RelativeLayout btnTitleRight;
    @Bind(R.id.ll_header)
    LinearLayout llHeader;
    @Bind(R.id.username_editor)
    EditText usernameEditor;
    @Bind(R.id.user_editor_keep)
    TextView userEditorKeep;
    @Bind(R.id.tv_back)
    RelativeLayout tvBack;
    //提交的新的用户名
    private String username;
    /**
     * Message codes shared by getOk's callbacks and handler; they only need to differ from each
     * other.
     */
    private static final int SUCCESS = 17;//返回成功
    private static final int FAIL = 18;//返回失败
    /**
     * Created on the activity's own thread, so the result reaches views, preferences and setResult
     * there; it reads username as set by the latest save click.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SUCCESS:
                    String result = (String) msg.obj;
                    try {
                        JSONObject JSonObj = new JSONObject(result);
                        int code = JSonObj.getInt("code");
                        // Only code 200 counts as success. Preferences are updated before finish,
                        // so a screen opened later reads the new nickname from them, while the
                        // caller gets it through the result Intent.
                        if (code == 200) {

                            Toast.makeText(mContext, getResources().getString(R.string.text_update_username_success), Toast.LENGTH_SHORT).show();
                            //将得到的新的用户名存入本地，实现本地存储
                            SpfHelper.setParam(mContext, "daldera_account_nickname", username);
                            Intent userInfoIntent = new Intent();
                            userInfoIntent.putExtra("edit", username);
                            setResult(RESULT_OK, userInfoIntent);// 传递返回的数据
                            finish();

                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.text_update_username_fail), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A body without a numeric code field ends here with a printed stack trace
                        // and no toast.
                        e.printStackTrace();
                    }
                    break;
                case FAIL:
                    Toast.makeText(mContext, getResources().getString(R.string.text_update_username_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 发送post请求
     */
    private void getOk(final String number) {
        // number holds the JSON body built in onClick, and mToken is the token read in initView,
        // which is empty if none was stored.
        HttpClient.postEncryptedWithToken("https://www.wallet-api.example/app/user/editNickName", number, mToken,
                new JsonResponseHandler(new JsonResponseHandler.ResultListener() {
                    @Override
                    public void onFailure(String r) {
                        handler.sendEmptyMessage(FAIL);
                    }

                    @Override
                    public void onSuccess(String r, String s) {

                        try {
                            // A body that is not valid JSON throws here, before the emptiness
                            // check, and is only logged, so handler receives neither message and
                            // no toast appears.
                            JSONObject JSonObj = new JSONObject(s);
                            if (!StringUtil.isEmpty(s)) {
                                Message msg = handler.obtainMessage();
                                msg.what = SUCCESS;
                                msg.obj = s;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(FAIL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mToken = (String) SpfHelper.getParam(mContext, "daldera_account_token", "");
        tvTitle.setText(getResources().getString(R.string.text_user_name_editor));
        tvBack.setOnClickListener(this);
        userEditorKeep.setOnClickListener(this);
        // Prefilling with the stored nickname, or with empty text if none was stored, means a save
        // without edits resends the current name.
        String nickName = (String) SpfHelper.getParam(mContext, "daldera_account_nickname", "");
        usernameEditor.setText(nickName);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_editor);
        // Must follow setContentView and precede initView, which uses the bound views and
        // mContext.
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.user_editor_keep:
                //点击开始提交,修改合法性的判断
                username = usernameEditor.getText().toString();
                // An empty field stops here with a reminder toast, before any request is built.
                if (StringUtil.isEmpty(username)) {
                    Toast.makeText(this, getResources().getString(R.string.text_username_edit_commit), Toast.LENGTH_SHORT).show();
                    return;
                }
                //执行修改用户名
                UserNameModel userNameModel = new UserNameModel();
                userNameModel.setNickName(username);
                Gson mGson = new Gson();
                String jsonuname = mGson.toJson(userNameModel);
                getOk(jsonuname);
                break;
        }
    }
}

/*
 * Shows the user protocol screen: onCreate inflates its layout, binds the title and back views,
 * records an analytics event, then sets the title text and makes the back button close the screen.
 */
package com.daldera.hotwallet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class UserProtocolActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_back)
    RelativeLayout tvBack;

    private void initView() {
//返回按钮
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(getResources().getString(R.string.text_user_protocol));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        // Binding must come before initView, which sets a listener and text on the bound views.
        ButterKnife.bind(this);
        //友盟
        MobclickAgent.onEvent(mContext, "protocol_activity");
        initView();

    }
}

/*
 * Base screen that replaces the action bar with the custom action_bar layout in onCreate and
 * reports each resume and pause to the Umeng analytics agent. Subclasses call setTitle to fill the
 * bar's title and addBackEvent, after their own layout is set, to make the tv_back view close the
 * screen.
 */
package com.daldera.hotwallet.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldera.hotwallet.R;
import com.umeng.analytics.MobclickAgent;

public class BaseMainActivity extends FragmentActivity {
    private ActionBar mActionBar;
    private View mBarView;

    private TextView mTitle;
    public ImageView mRightImg;
    RelativeLayout tvBack;


    private void initActBar() {
        // getActionBar returns null when the theme has no action bar, and the calls below use it
        // directly, so subclasses need a theme that has one.
        mActionBar = getActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mBarView = getLayoutInflater().inflate(R.layout.action_bar, null);
        mActionBar.setCustomView(mBarView, params);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        // setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM, which also clears
        // the home and title flags set just above.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mRightImg = (ImageView) findViewById(R.id.right_img);
        mTitle = (TextView) findViewById(R.id.title);
    }


    public void addBackEvent() {
        // Looked up on each call; a screen whose layout has no tv_back gets no listener.
        tvBack = (RelativeLayout) findViewById(R.id.tv_back);
        if (tvBack != null) {
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finish();
                }
            });
        }
    }
    public void setTitle(String str){
        // mTitle is looked up in initActBar, so this only works once onCreate has run.
        mTitle.setText(str);
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onResume report has a matching onPause report for the same activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

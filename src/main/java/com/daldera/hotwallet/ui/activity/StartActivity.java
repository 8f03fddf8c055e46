/*
 * Launch screen that resets the stored background time, runs a one-time first-install check, and
 * then routes to the guide or splash screen. On first install, with default language code 3 and a
 * false Japan tag, it saves the first-install flag, calls FengShenVersionUtils.replaceJapanLogo
 * and returns before posting the navigation Runnable, so that launch does not navigate from here.
 * Every other path falls through to the posted Runnable. The Umeng agent is told about each pause
 * and resume.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.LanguageUtil;
import com.daldera.hotwallet.utils.SpfHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 */
public class StartActivity extends Activity {
    private SharedPreferences pref = null;
    private Intent nextIntent = null;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mContext = this;
        //切到后台时间
        AccountLockManagerUtil.getInstance().saveAppBackgroundTime(0l);
        // 首次安装：日语环境下替换启动图标
        if (!SpfHelper.getBoolean(mContext, Constant.IS_FIRST_INSTALL)) {
            if (LanguageUtil.getDefaultLanguage() == 3) {
                if (!FengShenVersionUtils.getJapanTag()) {
                    SpfHelper.saveBoolean(mContext, Constant.IS_FIRST_INSTALL, true);
                    FengShenVersionUtils.replaceJapanLogo(StartActivity.this);
                    return;
                } else {
                    SpfHelper.saveBoolean(mContext, Constant.IS_FIRST_INSTALL, true);
                }
            } else {
                SpfHelper.saveBoolean(mContext, Constant.IS_FIRST_INSTALL, true);
            }
        }
        // Even with a 0 delay the Runnable is queued on the main looper, so it runs after onCreate
        // returns. Guide is shown until "Firstin_daldera" is true, then Splash; finish() keeps
        // this screen off the back stack.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!SpfHelper.getBoolean(mContext, "Firstin_daldera")) {
                    nextIntent = new Intent(StartActivity.this, GuideActivity.class);
                } else {
                    nextIntent = new Intent(StartActivity.this, SplashActivity.class);
                }
                startActivity(nextIntent);
                finish();
            }
        }, 0);
    }

    /**
     * Reports the pause to the Umeng agent; it is kept paired with the onResume call below.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }
}

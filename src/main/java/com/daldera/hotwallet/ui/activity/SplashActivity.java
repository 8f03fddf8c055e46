/*
 * Shows a splash background and opens MainActivity after one second. When the tag check is true it
 * uses the splash_jp image. Otherwise it chooses the image from the app language id and applies
 * the language setting. It also starts a SyncThread during onCreate.
 */
package com.daldera.hotwallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.base.BaseActivity;
import com.daldera.hotwallet.SyncThread;
import com.daldera.hotwallet.utils.FengShenVersionUtils;
import com.daldera.hotwallet.utils.LanguageUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {
    Context context;
    private RelativeLayout rv_splash;

    /**
     * The task runs once on the Timer's own background thread, not the UI thread.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            //开始执行后触发的方法
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // The activity finishes after launching MainActivity, so back navigation does not
            // return to the splash.
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        rv_splash = (RelativeLayout) this.findViewById(R.id.rv_splash);
        if (FengShenVersionUtils.getJapanTag()) {
            rv_splash.setBackgroundResource(R.mipmap.splash_jp);
        } else {
            int languageId = LanguageUtil.getAppLanguage();
            //根据不同的语言来设置背景
            if (languageId == 1) {
                rv_splash.setBackgroundResource(R.mipmap.splash_zh);
            } else if (languageId == 4) {
                rv_splash.setBackgroundResource(R.mipmap.splash_zh);
            } else {
                rv_splash.setBackgroundResource(R.mipmap.splash_en);
            }

            // The language setting is applied only in the default branch, not when the tag check
            // is true.
            LanguageUtil.setLanguage(this);
        }

        // The delay is 1000 ms from onCreate, while the background is already set.
        timer.schedule(task, 1000);

        upLoadUserBehaver();
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void upLoadUserBehaver() {
        // The thread starts and runs independently of the timer that closes this activity.
        SyncThread syncThread = new SyncThread(mContext);
        syncThread.start();
    }
}

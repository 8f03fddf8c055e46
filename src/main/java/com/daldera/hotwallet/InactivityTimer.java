/*
 * Closes the given activity after five idle minutes by keeping one delayed finish posted on a
 * main-thread handler. The constructor starts the delay, onActivity and onResume restart the full
 * delay, and onPause and shutdown cancel it.
 */
package com.daldera.hotwallet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面 5 分钟没有扫到内容就关闭，省电。
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有动作时重新计时。
     */
    public void onActivity() {
        // Removing first keeps at most one finisher pending, so repeated calls push the deadline
        // back instead of stacking several finishes.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}

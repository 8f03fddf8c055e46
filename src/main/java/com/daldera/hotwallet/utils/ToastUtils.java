/*
 * Posts every toast to a handler on the main looper, so it is created and shown on the main thread
 * even when called from a worker thread. Showing is always deferred to a later message, even when
 * the caller is already on the main thread.
 */
package com.daldera.hotwallet.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可在任意线程调用的 Toast。
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShortSafe(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongSafe(final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppManager.appContext(), text, duration).show();
            }
        });
    }
}

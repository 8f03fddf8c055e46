/*
 * Shows a toast immediately on the caller's thread. The short and long variants only pass
 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG, unlike ToastUtils, which posts to the main looper.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.widget.Toast;

public class ShowUtils {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }
}

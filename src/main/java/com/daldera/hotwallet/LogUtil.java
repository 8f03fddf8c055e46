/*
 * Forwards verbose log lines to android.util.Log with the given tag.
 */
package com.daldera.hotwallet;

import android.util.Log;

public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}

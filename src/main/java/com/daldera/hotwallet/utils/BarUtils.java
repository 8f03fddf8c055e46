/*
 * Reads the status bar height from the framework's own dimension resource, and returns 0 when the
 * platform does not define it.
 */
package com.daldera.hotwallet.utils;

import android.content.res.Resources;

public class BarUtils {

    /**
     * 状态栏高度（px）。
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

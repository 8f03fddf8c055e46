/*
 * Asks the application's package manager whether an explicit package and class name resolve to an
 * activity.
 */
package com.daldera.hotwallet.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

public class ActivityUtils {

    /**
     * 包里是否有这个 Activity（能解析到该组件）。
     */
    public static boolean isActivityExists(String packageName, String className) {
        PackageManager pm = AppManager.appContext().getPackageManager();
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // True only if both lookups find the component; an unknown package or class makes either
        // return null.
        return pm.resolveActivity(intent, 0) != null && intent.resolveActivity(pm) != null;
    }
}

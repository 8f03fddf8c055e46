/*
 * Reports whether the two messaging apps named by the public methods are installed, by asking the
 * package manager about a fixed package name for each.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtils {

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed; flags 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

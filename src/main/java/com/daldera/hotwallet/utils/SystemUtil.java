/*
 * Builds one comma-separated line describing the device and the app build.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class SystemUtil {

    /**
     * 上传统计时附带的手机信息：厂商、型号、系统版本、应用版本。
     */
    public static String getSystemParameter(Context context) {
        String appVersion = "";
        // If the package lookup fails, the version stays empty and the line ends in a bare "V".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception ignored) {
        }
        // Shape: manufacturer,model,Android release,V followed by the versionName, with no space
        // after the commas.
        return Build.MANUFACTURER + "," + Build.MODEL + ",Android " + Build.VERSION.RELEASE + ",V" + appVersion;
    }
}

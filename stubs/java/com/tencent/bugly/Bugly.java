package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for Tencent Bugly (crash reporting and upgrades, not served on Maven Central; it
 * reports to Tencent's servers). Nothing is reported from here.
 */
public class Bugly {

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void init(Context context, String appId, boolean isDebug) {
    }
}

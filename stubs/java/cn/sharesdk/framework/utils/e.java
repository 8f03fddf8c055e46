package cn.sharesdk.framework.utils;

import android.util.Log;

/**
 * Stand-in for ShareSDK's internal logger (obfuscated name "e"): b() gives the logger, d(t)
 * logs a throwable.
 */
public class e {
    private static final e INSTANCE = new e();

    public static e b() {
        return INSTANCE;
    }

    public void d(Throwable t) {
        Log.w("ShareSDK", t);
    }
}

package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Stand-in for Tinker's DefaultApplicationLike (Tencent's hot-patch loader, not served on Maven
 * Central): the application delegate that a TinkerApplication creates and forwards its life cycle
 * to. No patch is ever loaded here.
 */
public class DefaultApplicationLike {
    private final Application application;

    /**
     * Only the application is kept. The real class also keeps the flags, start times and result
     * intent for its getters.
     */
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime,
                                  Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}

/*
 * Opens system Settings screens from the application context rather than from an Activity.
 */
package com.daldera.hotwallet.utils;

import android.content.Intent;

import com.daldera.hotwallet.base.BaseApplicationLike;

/**
 * 系统设置去指定界面
 */
public class IntentSystemUtils {
    // 启动安全设置页面
    public static void startRemoveSystemLockActivity() {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_SECURITY_SETTINGS);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws when startActivity is called.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplicationLike.getAppContext().startActivity(intent);
    }

    // 启动系统设置
    public static void startSettingsActivity() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplicationLike.getAppContext().startActivity(intent);
    }
}

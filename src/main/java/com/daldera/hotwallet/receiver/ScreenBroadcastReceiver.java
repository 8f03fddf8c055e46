/*
 * Saves the current time through SpfHelper each time the screen turns off. One shared receiver is
 * registered on the application context by register and removed by unregister. Both methods are
 * synchronized and check the static receiver field, so repeated calls register or unregister at
 * most once. register must run while AppManager has a current activity, because the context comes
 * from that activity.
 */
package com.daldera.hotwallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.utils.SpfHelper;

/**
 * 锁屏时记录后台时间（与 AccountLockManagerUtil.saveAppBackgroundTime 同一个键），
 * 账号锁按这个时间判断回到应用时是否要验证。
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    /**
     * Non-null exactly while the receiver is registered; it serves as the guard for both register
     * and unregister.
     */
    private static ScreenBroadcastReceiver receiver;
    /**
     * Kept so unregister removes the receiver from the same context it was registered on.
     */
    private static Context appContext;

    /**
     * 在 Activity 的 onCreate 里调用（此时它已在 AppManager 的栈顶）。
     */
    public static synchronized void register() {
        if (receiver == null) {
            // Uses the application context rather than the activity, so the registration isn't
            // tied to one activity's lifetime.
            appContext = AppManager.getAppManager().currentActivity().getApplicationContext();
            receiver = new ScreenBroadcastReceiver();
            appContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    /**
     * A second call, or a call before register, does nothing because receiver is null.
     */
    public static synchronized void unregister() {
        if (receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored value is milliseconds since the epoch, written under the same key the account
        // lock reads back.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            SpfHelper.setParam(context, Constant.APP_BACKGROUND_TIME_KEY, System.currentTimeMillis());
        }
    }
}

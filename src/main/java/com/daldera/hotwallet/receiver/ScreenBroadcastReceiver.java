package com.daldera.hotwallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;

/**
 * 锁屏时记录后台时间，账号锁按这个时间判断回到应用时是否要验证。
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private static ScreenBroadcastReceiver receiver;

    public static synchronized void register() {
        if (receiver == null) {
            receiver = new ScreenBroadcastReceiver();
            BaseApplicationLike.getAppContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    public static synchronized void unregister() {
        if (receiver != null) {
            BaseApplicationLike.getAppContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AccountLockManagerUtil.getInstance().saveAppBackgroundTime();
        }
    }
}

package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in for the JPush SDK's JPushMessageReceiver, which receives the results of alias/tag
 * operations. The app starts no such operation, so there is nothing to receive; the callbacks
 * are here for subclasses to override.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * onReceive ignores every intent here; the SDK's dispatches operation results to the callbacks
     * below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}

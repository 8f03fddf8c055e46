/*
 * Lazily created singleton that receives JPush alias, tag, check-tag and mobile-number operation
 * results. It only writes each message's string form to the info log under the PushEventHandler
 * tag.
 */
package com.daldera.hotwallet;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送别名/标签操作结果的处理（MyJPushMessageReceiver 转发过来），结果只记日志
 */
public class PushEventHandler {
    private static final String TAG = "PushEventHandler";
    private static PushEventHandler instance;

    /**
     * Synchronized so that two threads calling for the first time at once cannot each create an
     * instance.
     */
    public static synchronized PushEventHandler getInstance() {
        if (instance == null) {
            instance = new PushEventHandler();
        }
        return instance;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "alias operator result: " + jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "check tag operator result: " + jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "mobile number operator result: " + jPushMessage);
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "tag operator result: " + jPushMessage);
    }
}

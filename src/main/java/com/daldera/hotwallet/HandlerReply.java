/*
 * Adapts RpcResultCallback to an Android Handler. Each reply becomes one Message whose what is the
 * success or failure code given at construction and whose obj is the reply text.
 */
package com.daldera.hotwallet;

import android.os.Handler;

/** Hands an RPC reply to a handler as is: the success message on a reply, the failure message on an error. */
class HandlerReply implements RpcResultCallback {
    private final Handler handler;
    private final int success;
    private final int failure;

    HandlerReply(Handler handler, int success, int failure) {
        this.handler = handler;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void onSucess(String result) {
        handler.sendMessage(handler.obtainMessage(success, result));
    }

    @Override
    public void onFail(String result) {
        handler.sendMessage(handler.obtainMessage(failure, result));
    }
}

/*
 * Android Handler base that holds its target only through a WeakReference. Each message is
 * forwarded to weakHandleMessage while the target is still reachable; once the target is
 * collected, messages are dropped silently.
 */
package com.daldera.hotwallet.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * WeakHandler  implementation. Using for prevent leak memory
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> reference;

    public WeakHandler(T reference) {
        super();
        this.reference = new WeakReference<T>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T r = reference.get();
        if (r == null){}
        else {
            weakHandleMessage(r, msg);
        }
    }

    /**
     * Runs on the handler's looper thread and always receives a non-null target.
     */
    protected abstract void weakHandleMessage(T reference, Message msg);

}

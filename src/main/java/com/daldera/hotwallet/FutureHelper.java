/*
 * Registers Guava callbacks on RpcFuture replies, either on an executor the caller picks or inline
 * with no thread hop.
 */
package com.daldera.hotwallet;

import com.google.common.util.concurrent.Futures;

import java.util.concurrent.Executor;

public class FutureHelper {

    public static <V> void addCallback(RpcFuture<V> future, ResponseCallback<V> callback, Executor executor) {
        Futures.addCallback(future, callback, executor);
    }

    /**
     * The callback runs on the thread that completes the future (the connection's reader thread).
     */
    public static <V> void addCallbackDirect(RpcFuture<V> future, ResponseCallback<V> callback) {
        // A callback added after the future has already completed runs at once on the thread
        // calling this method.
        Futures.addCallback(future, callback, Runnable::run);
    }
}

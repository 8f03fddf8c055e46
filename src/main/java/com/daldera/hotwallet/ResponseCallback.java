package com.daldera.hotwallet;

import com.google.common.util.concurrent.FutureCallback;

/**
 * Receives the outcome of an RpcFuture: onSuccess with the reply, onFailure with the error.
 */
public interface ResponseCallback<V> extends FutureCallback<V> {
}

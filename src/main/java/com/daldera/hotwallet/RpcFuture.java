package com.daldera.hotwallet;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * The pending reply of one ElectrumConnection call.
 */
public interface RpcFuture<V> extends ListenableFuture<V> {
}

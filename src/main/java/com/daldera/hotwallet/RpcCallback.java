/*
 * Adapts Guava's FutureCallback so subclasses implement onSuccess and onError, with onFailure
 * forwarding every failure to onError.
 */
package com.daldera.hotwallet;

import com.google.common.util.concurrent.FutureCallback;

/**
 * Future callback whose failure arrives as onError.
 */
public abstract class RpcCallback implements FutureCallback<Object> {

    @Override
    public abstract void onSuccess(Object result);

    public abstract void onError(Throwable t);

    @Override
    public void onFailure(Throwable t) {
        onError(t);
    }
}

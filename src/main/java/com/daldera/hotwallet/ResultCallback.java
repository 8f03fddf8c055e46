/*
 * A two-method success/failure callback that carries the raw response string, used by
 * ServerRequestHelper and RpcClient callers.
 */
package com.daldera.hotwallet;

public interface ResultCallback extends RpcResultCallback {
    public void onSucess(String result);

    public void onFail(String result);
}

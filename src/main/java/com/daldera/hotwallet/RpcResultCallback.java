/*
 * Text-only reply callback used by RpcClient.call and HandlerReply.
 */
package com.daldera.hotwallet;

/**
 * onSucess receives the reply text, onFail an error text.
 */
public interface RpcResultCallback {
    void onSucess(String result);

    void onFail(String result);
}

/*
 * Receives an event tag with JSON text on success, or a failure message.
 */
package com.daldera.hotwallet;

public interface PairResultListener {
    void onSuccess(String event, String json);

    void onFailure(String message);
}

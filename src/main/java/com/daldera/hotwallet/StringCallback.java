package com.daldera.hotwallet;

/**
 * The string result and completion are separate calls; onDone marks the end.
 */
public interface StringCallback {
    /**
     * Delivers a string result.
     */
    void onStringResult(String result);

    /**
     * Called when the operation is finished.
     */
    void onDone();
}

package com.daldera.hotwallet;

/**
 * The text result and completion are separate calls; onDone marks the end.
 */
public interface TextCallback {
    /**
     * Delivers a text result.
     */
    void onTextResult(String result);

    /**
     * Called when the operation is finished.
     */
    void onDone();

}

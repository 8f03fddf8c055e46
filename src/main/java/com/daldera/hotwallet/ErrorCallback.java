package com.daldera.hotwallet;

/**
 * Errors arrive as message strings; onDone separately marks the operation's end.
 */
public interface ErrorCallback {
    /**
     * Delivers an error message.
     */
    void onErrorMessage(String errMsg);

    /**
     * Called when the operation is finished.
     */
    void onDone();

}

package com.daldera.hotwallet;

import com.daldera.hotwallet.greendao.CoinMessageModel;

/**
 * Each coin message arrives on its own call; onDone separately marks the end.
 */
public interface CoinMessageCallback {
    /**
     * Delivers a coin message.
     */
    public void onCoinMessageSelected(CoinMessageModel item);

    /**
     * Called when the operation is finished.
     */
    public void onDone();
}

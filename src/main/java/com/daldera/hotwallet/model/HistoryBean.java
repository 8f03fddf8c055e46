/*
 * Serializable pair of a block height and a transaction hash string, with plain accessors. The
 * height is a long that reads 0 until it is set.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class HistoryBean implements Serializable {
    private long height;
    private String tx_hash;

    public long getHeight() {
        return height;
    }

    public String getTx_hash() {
        return tx_hash;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setTx_hash(String tx_hash) {
        this.tx_hash = tx_hash;
    }
}

/*
 * Unspent-output entry whose one-letter fields are exposed under descriptive accessors: fork,
 * script, transaction hash, index and amount.
 */
package com.daldera.hotwallet.model;

public class UtxoBean {
    private String f;
    private String s;
    private String h;
    /**
     * n is read and written through getIndex and setIndex. It is an int and reads 0 until it is
     * set.
     */
    private int n;
    private String m;

    public String getAmount() {
        return m;
    }

    public String getFork() {
        return f;
    }

    public int getIndex() {
        return n;
    }

    public String getScript() {
        return s;
    }

    public String getTxHash() {
        return h;
    }

    public void setAmount(String amount) {
        this.m = amount;
    }

    public void setFork(String fork) {
        this.f = fork;
    }

    public void setIndex(int index) {
        this.n = index;
    }

    public void setScript(String script) {
        this.s = script;
    }

    public void setTxHash(String txHash) {
        this.h = txHash;
    }
}

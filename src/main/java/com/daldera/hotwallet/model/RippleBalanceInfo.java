/*
 * Serializable holder whose short-named fields are exposed under descriptive accessor names:
 * balance, type, fee, ledger index, sequence and time.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class RippleBalanceInfo implements Serializable {
    private String b;
    private String t;
    private String fe;

    public String getBalance() {
        return b;
    }

    public String getFee() {
        return fe;
    }

    /**
     * The getters above read fields that are declared further down, which Java allows for instance
     * fields.
     */
    public long getLedgerIndex() {
        return li;
    }

    public long getSequence() {
        return s;
    }

    public String getTime() {
        return ts;
    }

    public String getType() {
        return t;
    }

    /**
     * li and s are longs that read 0 until set. The balance and fee stay strings, so callers parse
     * them.
     */
    private long li;
    private long s;
    private String ts;

    public void setBalance(String balance) {
        this.b = balance;
    }

    public void setFee(String fee) {
        this.fe = fee;
    }

    public void setLedgerIndex(long ledgerIndex) {
        this.li = ledgerIndex;
    }

    public void setSequence(long sequence) {
        this.s = sequence;
    }

    public void setTime(String time) {
        this.ts = time;
    }

    public void setType(String type) {
        this.t = type;
    }
}

/*
 * Serializable unspent-output record holding a confirmation count, a transaction string, an
 * amount, an index n and a script.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class UnspentOutputsBean implements Serializable {
    /**
     * Stored as an int that reads 0 until setConfrim is called.
     */
    private int confrim;
    private String tx;
    private String amount;
    private int n;
    private String script;

    public String getAmount() {
        return amount;
    }

    public int getConfrim() {
        return confrim;
    }

    public int getN() {
        return n;
    }

    public String getScript() {
        return script;
    }

    public String getTx() {
        return tx;
    }

    /**
     * getValue and setValue are aliases for amount. Writing through either pair changes what both
     * getters return.
     */
    public String getValue() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setConfrim(int confrim) {
        this.confrim = confrim;
    }

    public void setN(int n) {
        this.n = n;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public void setValue(String amount) {
        this.amount = amount;
    }
}

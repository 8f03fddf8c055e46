/*
 * Groups four lists of UnspentOutputsBean entries (utxo and three change lists) with two counts
 * and received and sent amounts held as Strings. It is a mutable serializable bean with no logic.
 * Nothing here ties getutxonum or sendutxonum to the size of any list, so callers keep them
 * consistent themselves.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;
import java.util.List;

public class DetailBalanceInfo implements Serializable {
    /**
     * changeUtxo, changeUtxo_ok and changeUtxo_zl are distinct lists. Setters store the given
     * reference without copying and getters return it as is, so a list may be shared with the
     * caller.
     */
    private List<UnspentOutputsBean> changeUtxo;
    private List<UnspentOutputsBean> changeUtxo_ok;
    private List<UnspentOutputsBean> changeUtxo_zl;
    private int getutxonum;
    private String receiveAmount;
    private String sendAmount;
    private int sendutxonum;
    private List<UnspentOutputsBean> utxo;

    public List<UnspentOutputsBean> getChangeUtxo() {
        return this.changeUtxo;
    }

    public List<UnspentOutputsBean> getChangeUtxo_ok() {
        return this.changeUtxo_ok;
    }

    public List<UnspentOutputsBean> getChangeUtxo_zl() {
        return this.changeUtxo_zl;
    }

    public int getGetutxonum() {
        return this.getutxonum;
    }

    public String getReceiveAmount() {
        return this.receiveAmount;
    }

    public String getSendAmount() {
        return this.sendAmount;
    }

    public int getSendutxonum() {
        return this.sendutxonum;
    }

    public List<UnspentOutputsBean> getUtxo() {
        return this.utxo;
    }

    public void setChangeUtxo(List<UnspentOutputsBean> list) {
        this.changeUtxo = list;
    }

    public void setChangeUtxo_ok(List<UnspentOutputsBean> list) {
        this.changeUtxo_ok = list;
    }

    public void setChangeUtxo_zl(List<UnspentOutputsBean> list) {
        this.changeUtxo_zl = list;
    }

    public void setGetutxonum(int i) {
        this.getutxonum = i;
    }

    public void setReceiveAmount(String str) {
        this.receiveAmount = str;
    }

    public void setSendAmount(String str) {
        this.sendAmount = str;
    }

    public void setSendutxonum(int i) {
        this.sendutxonum = i;
    }

    public void setUtxo(List<UnspentOutputsBean> list) {
        this.utxo = list;
    }
}

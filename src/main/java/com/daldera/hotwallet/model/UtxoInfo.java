/*
 * Groups an address, type, fee and time string with a list of UtxoBean entries, exposing the
 * short-named fields through descriptive accessors.
 */
package com.daldera.hotwallet.model;

import java.util.List;

public class UtxoInfo {

    private String t;
    private String a;
    private String fe;
    /**
     * getUnspentList returns the stored list itself, so a caller that modifies it changes this
     * object's state.
     */
    private List<UtxoBean> u;
    private String ts;

    public String getAddress() {
        return a;
    }

    public String getFee() {
        return fe;
    }

    public String getTime() {
        return ts;
    }

    public String getType() {
        return t;
    }

    public List<UtxoBean> getUnspentList() {
        return u;
    }

    public void setAddress(String address) {
        this.a = address;
    }

    public void setFee(String fee) {
        this.fe = fee;
    }

    public void setTime(String time) {
        this.ts = time;
    }

    public void setType(String type) {
        this.t = type;
    }

    public void setUnspentList(List<UtxoBean> unspentList) {
        this.u = unspentList;
    }
}

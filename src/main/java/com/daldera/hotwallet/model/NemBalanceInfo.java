package com.daldera.hotwallet.model;

import java.io.Serializable;

public class NemBalanceInfo implements Serializable {
    /**
     * b and tmp are longs that read 0 until set.
     */
    private long b;
    private String fel;
    private String fe;
    private String t;

    public long getB() {
        return b;
    }

    /**
     * Field fel backs the high fee and fe backs the low fee. Swapping either accessor's field
     * would silently swap the two fees.
     */
    public String getHighFee() {
        return fel;
    }

    public String getLowFe() {
        return fe;
    }

    public String getT() {
        return t;
    }

    private long tmp;

    public long getTmp() {
        return tmp;
    }

    private String ts;

    public String getTs() {
        return ts;
    }


    public void setB(long b) {
        this.b = b;
    }

    public void setHighFee(String highFee) {
        this.fel = highFee;
    }

    public void setLowFe(String lowFee) {
        this.fe = lowFee;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTmp(long tmp) {
        this.tmp = tmp;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}

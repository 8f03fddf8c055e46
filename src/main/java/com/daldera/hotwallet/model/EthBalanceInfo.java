/*
 * Holds nine String values under short one- and two-letter names, with plain getters and setters
 * and no other logic. It is not Serializable, has only the implicit constructor, and every field
 * starts null.
 */
package com.daldera.hotwallet.model;

public class EthBalanceInfo {
    /**
     * Setters store whatever they receive, including null or empty text, and getters return it
     * unchanged, so each value round-trips exactly.
     */
    private String b;
    private String cb;
    private String c;
    private String g;
    private String l;
    private String n;
    private String ts;
    private String t;
    private String u;

    public String getB() {
        return this.b;
    }

    public String getC() {
        return this.c;
    }

    public String getCb() {
        return this.cb;
    }

    public String getG() {
        return this.g;
    }

    public String getL() {
        return this.l;
    }

    public String getN() {
        return this.n;
    }

    public String getT() {
        return this.t;
    }

    public String getTs() {
        return this.ts;
    }

    public String getU() {
        return this.u;
    }

    public void setB(String str) {
        this.b = str;
    }

    public void setC(String str) {
        this.c = str;
    }

    public void setCb(String str) {
        this.cb = str;
    }

    public void setG(String str) {
        this.g = str;
    }

    public void setL(String str) {
        this.l = str;
    }

    public void setN(String str) {
        this.n = str;
    }

    public void setT(String str) {
        this.t = str;
    }

    public void setTs(String str) {
        this.ts = str;
    }

    public void setU(String str) {
        this.u = str;
    }
}

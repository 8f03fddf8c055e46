/*
 * Serializable holder of two strings and a list of UtxoBean entries, each exposed through a plain
 * getter and setter. setU stores the caller's list reference and getU returns that same reference,
 * so changes made through either one show through.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;
import java.util.List;

public class ForkUtxoInfo implements Serializable {

    private String t;
    private String a;
    private List<UtxoBean> u;

    public String getA() {
        return a;
    }

    public String getT() {
        return t;
    }

    public List<UtxoBean> getU() {
        return u;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setU(List<UtxoBean> u) {
        this.u = u;
    }
}

/*
 * Serializable holder for a contact entry: a coin address, its coin type and a free-text remark,
 * each a String reached only through its getter and setter, with no checks or defaults applied.
 */
package com.daldera.hotwallet.model.request;

import java.io.Serializable;

public class ContactModel implements Serializable {

    private String coinAddres;
    private String coinType;
    private String remark;

    public String getCoinAddres() {
        return coinAddres;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getRemark() {
        return remark;
    }

    public void setCoinAddres(String coinAddres) {
        this.coinAddres = coinAddres;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

/*
 * Serializable contact record holding a display name, an address and the CoinType2 that address
 * belongs to. It has only plain getters and setters, so any of the three may be null until set.
 */
package com.daldera.hotwallet.model;

import com.daldera.hotwallet.CoinType2;

/**
 * 通讯录里的一个联系人：名称、地址、币种。
 */
public class BicContactInfo implements java.io.Serializable {
    private String name;
    private String address;
    private CoinType2 cointype;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public CoinType2 getCointype() {
        return cointype;
    }

    public void setCointype(CoinType2 cointype) {
        this.cointype = cointype;
    }
}

/*
 * Serializable record of an address, a value and a wallet id, each with a plain getter and setter.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class InputModel implements Serializable {
    private String address;
    /**
     * This is a double, unlike the long value in Inputs, so amounts held here are subject to
     * floating-point rounding.
     */
    private double value;
    private String walletid;

    public String getAddress() {
        return address;
    }

    public double getValue() {
        return value;
    }

    public String getWalletid() {
        return walletid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setWalletid(String walletid) {
        this.walletid = walletid;
    }
}

/*
 * Serializable request body carrying an address, a coin type and a phone ID, with a plain getter
 * and setter for each; no field is checked, so any of them may stay null.
 */
package com.daldera.hotwallet.model.request;

import java.io.Serializable;

public class AddDeleteModel implements Serializable {

    private String address;

    private String coinType;

    private String phoneId;

    public String getAddress() {
        return address;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }
}

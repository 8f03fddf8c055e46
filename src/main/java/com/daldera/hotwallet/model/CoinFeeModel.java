/*
 * Holds the fee settings for one coin type as strings: a default fee, a high fee and a low fee.
 * Nothing in the class checks that low is at most the default or that the default is at most high.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class CoinFeeModel implements Serializable {

    private String cointype;
    /**
     * A string, so callers must parse it before comparing it with highfee or lowfee.
     */
    private String fee;
    private String highfee;
    private String lowfee;

    public String getCointype() {
        return cointype;
    }

    public String getFee() {
        return fee;
    }

    public String getHighfee() {
        return highfee;
    }

    public String getLowfee() {
        return lowfee;
    }

    public void setCointype(String cointype) {
        this.cointype = cointype;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setHighfee(String highfee) {
        this.highfee = highfee;
    }

    public void setLowfee(String lowfee) {
        this.lowfee = lowfee;
    }
}

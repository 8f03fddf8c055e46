/*
 * Serializable entry that pairs a coin type and symbol with a fee string and an int named imgurl,
 * all set and read through plain accessors.
 */
package com.daldera.hotwallet.model;


import java.io.Serializable;
import com.daldera.hotwallet.CoinType2;

public class RecommendFeeModel implements Serializable {

    /**
     * Stored as an int, so it holds a numeric value and reads 0 until setImgurl is called.
     */
    private int imgurl;
    private String symmbol;
    private String fee;
    private CoinType2 cointype;

    public CoinType2 getCointype() {
        return cointype;
    }

    public String getFee() {
        return fee;
    }

    public int getImgurl() {
        return imgurl;
    }

    public String getSymmbol() {
        return symmbol;
    }

    public void setCointype(CoinType2 cointype) {
        this.cointype = cointype;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setImgurl(int imgurl) {
        this.imgurl = imgurl;
    }

    public void setSymmbol(String symmbol) {
        this.symmbol = symmbol;
    }
}

/*
 * Pairs a coin type with a market source as two strings, set and read through plain accessors with
 * no validation, and Serializable for Java serialization.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class FavModel implements Serializable {
    private String cointype;
    private String marketsource;

    public String getCointype() {
        return cointype;
    }

    public String getMarketsource() {
        return marketsource;
    }

    public void setCointype(String cointype) {
        this.cointype = cointype;
    }

    public void setMarketsource(String marketsource) {
        this.marketsource = marketsource;
    }
}

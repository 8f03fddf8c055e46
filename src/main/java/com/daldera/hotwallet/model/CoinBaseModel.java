/*
 * Holds a coin's names, symbol, fee and price as strings, plus two integer flags for cold and hot
 * support. Setters store and getters return each value as given, with no parsing or range checks.
 * The class is Serializable so a whole instance can be passed through Java serialization.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class CoinBaseModel implements Serializable {

    private String coincnname;
    /**
     * Fee and price are strings, so their number format is whatever the supplier used, and callers
     * must parse them before doing arithmetic.
     */
    private String coinfee;
    private String coinname;
    private String coinprice;
    private String coinsymbol;
    /**
     * Plain ints with no allowed range enforced here; any value given to the setter is kept.
     */
    private int coldsupport;
    private int hotsupport;

    public String getCoincnname() {
        return coincnname;
    }

    public String getCoinfee() {
        return coinfee;
    }

    public String getCoinname() {
        return coinname;
    }

    public String getCoinprice() {
        return coinprice;
    }

    public String getCoinsymbol() {
        return coinsymbol;
    }

    public int getColdsupport() {
        return coldsupport;
    }

    public int getHotsupport() {
        return hotsupport;
    }

    public void setCoincnname(String coincnname) {
        this.coincnname = coincnname;
    }

    public void setCoinfee(String coinfee) {
        this.coinfee = coinfee;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public void setCoinprice(String coinprice) {
        this.coinprice = coinprice;
    }

    public void setCoinsymbol(String coinsymbol) {
        this.coinsymbol = coinsymbol;
    }

    public void setColdsupport(int coldsupport) {
        this.coldsupport = coldsupport;
    }

    public void setHotsupport(int hotsupport) {
        this.hotsupport = hotsupport;
    }


}

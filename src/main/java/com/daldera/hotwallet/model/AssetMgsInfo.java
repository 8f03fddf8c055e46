/*
 * Holds the published details of one asset: amount, intro text, identifiers, names, issuing mode,
 * publisher, symbol and two time values. Every value is a string that a setter stores and a getter
 * returns unchanged, with no parsing or validation. It implements Serializable so an instance can
 * travel whole through Java serialization.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class AssetMgsInfo implements Serializable {

    /**
     * Kept as a string rather than a number, so no rounding or unit conversion happens here, and a
     * caller that does arithmetic must parse it first.
     */
    private String amount;
    private String assetintro;
    /**
     * Separate from id below; nothing in this class ties the two together or requires them to
     * match.
     */
    private String assetsid;
    private String engname;
    private String id;
    private String mode;
    private String publisher;
    private String secondname;
    private String symbol;
    /**
     * This class keeps time and time_s independent, and setting one never updates the other.
     */
    private String time;
    private String time_s;

    public String getAmount() {
        return amount;
    }

    public String getAssetintro() {
        return assetintro;
    }

    public String getAssetsid() {
        return assetsid;
    }

    public String getEngname() {
        return engname;
    }

    public String getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSecondname() {
        return secondname;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTime() {
        return time;
    }

    public String getTime_s() {
        return time_s;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAssetintro(String assetintro) {
        this.assetintro = assetintro;
    }

    public void setAssetsid(String assetsid) {
        this.assetsid = assetsid;
    }

    public void setEngname(String engname) {
        this.engname = engname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setSecondname(String secondname) {
        this.secondname = secondname;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_s(String time_s) {
        this.time_s = time_s;
    }
}

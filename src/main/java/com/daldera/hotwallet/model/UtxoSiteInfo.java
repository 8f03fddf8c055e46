/*
 * Serializable triple of coin type, numeric site id and site string. It is built empty or all at
 * once and can be changed through setters.
 */
package com.daldera.hotwallet.model;


import java.io.Serializable;
import com.daldera.hotwallet.CoinType2;

/**
 * UtxoSite信息，如币种类型、站点ID、地址等
 */
public class UtxoSiteInfo implements Serializable {
    private CoinType2 cointype;
    private int siteID;
    private String site;

    /**
     * This form leaves cointype and site null and siteID at 0. The three-argument form assigns all
     * fields directly, without checks.
     */
    public UtxoSiteInfo() {
    }

    public UtxoSiteInfo(CoinType2 cointype, int siteID, String site) {
        this.cointype = cointype;
        this.siteID = siteID;
        this.site = site;
    }

    public CoinType2 getCointype() {
        return cointype;
    }

    public String getSite() {
        return site;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setCointype(CoinType2 cointype) {
        this.cointype = cointype;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }
}

/*
 * Describes one coin for display: its CoinType2 key, English and local names, block time,
 * developer, release data, characteristic, message, block reward, total count, deficiencies and
 * algorithm. The only constructor takes all twelve values, so an instance always starts fully
 * populated, though each one can still be replaced through its setter. Apart from the CoinType2
 * key, every value is an unparsed string.
 */
package com.daldera.hotwallet.model;

import com.daldera.hotwallet.CoinType2;

import java.io.Serializable;

public class CoinInfoModel implements Serializable {
    /**
     * The only field with a typed value; all the others are free text.
     */
    private CoinType2 cointype;
    private String engname;
    private String blocktime;
    private String cnname;
    private String developer;
    /**
     * Stored as text exactly as given; no date parsing or format check happens here.
     */
    private String releasedata;
    private String characteristic;
    private String coinmsg;
    private String blockreward;
    private String totalnum;
    private String deficiencies;
    private String algorithm;


    /**
     * Declaring this constructor removes Java's default no-argument constructor, so every caller
     * must supply all twelve values. The eleven String parameters follow the field order, and the
     * compiler cannot catch two of them passed in swapped places, for example blocktime and
     * cnname.
     */
    public CoinInfoModel(CoinType2 cointype, String engname, String blocktime, String cnname, String developer,  String releasedata, String characteristic, String coinmsg, String blockreward, String totalnum, String deficiencies, String algorithm) {
        this.cointype = cointype;
        this.engname = engname;
        this.blocktime = blocktime;
        this.cnname = cnname;
        this.developer = developer;
        this.releasedata = releasedata;
        this.characteristic = characteristic;
        this.coinmsg = coinmsg;
        this.blockreward = blockreward;
        this.totalnum = totalnum;
        this.deficiencies = deficiencies;
        this.algorithm = algorithm;
    }

    public CoinType2 getCointype() {
        return cointype;
    }

    public void setCointype(CoinType2 cointype) {
        this.cointype = cointype;
    }

    public String getEngname() {
        return engname;
    }

    public void setEngname(String engname) {
        this.engname = engname;
    }

    public String getBlocktime() {
        return blocktime;
    }

    public void setBlocktime(String blocktime) {
        this.blocktime = blocktime;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getReleasedata() {
        return releasedata;
    }

    public void setReleasedata(String releasedata) {
        this.releasedata = releasedata;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public String getCoinmsg() {
        return coinmsg;
    }

    public void setCoinmsg(String coinmsg) {
        this.coinmsg = coinmsg;
    }

    public String getBlockreward() {
        return blockreward;
    }

    public void setBlockreward(String blockreward) {
        this.blockreward = blockreward;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getDeficiencies() {
        return deficiencies;
    }

    public void setDeficiencies(String deficiencies) {
        this.deficiencies = deficiencies;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }
}

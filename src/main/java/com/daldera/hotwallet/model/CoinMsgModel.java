/*
 * Holds one coin's descriptive, pricing, cold-storage and wallet data as a mutable bean with no
 * logic: other code fills it through setters and reads it back through getters. Number-like values
 * such as blockheight, coinprice and fee are kept as strings, so callers do any parsing or
 * arithmetic. An instance can carry further CoinMsgModel instances in addressList, which forms a
 * nested tree. The constructors set only coinType, iconRes and the two support ints. Every other
 * field keeps its Java default, null or 0, until its setter runs.
 */
package com.daldera.hotwallet.model;

import com.daldera.hotwallet.CoinType2;

import java.io.Serializable;
import java.util.List;

/**
 * It implements Serializable with no custom hooks, so default serialization writes every field.
 * That includes the nested addressList entries, which are CoinMsgModel as well and serialize if
 * the list implementation itself is serializable.
 */
public class CoinMsgModel implements Serializable {

    /**
     * Child entries of the same type; null until setAddressList is called, and the getter returns
     * this same reference, so changes made through it show up in this model.
     */
    private List<CoinMsgModel> addressList;
    private String addresscheck;
    private int addupstatus;
    private String blockheight;
    private String blocktime;
    private String cnname;
    private int coinid;
    private String coinname;
    private String coinprice;
    private String coinsymbol;
    private String coldModel;
    private String coldaddress;
    private String coldnumber;
    private String coldremarks;
    private String coldstatus;
    /**
     * coldsupport and hotsupport are plain ints that no setter range-checks; they stay 0 unless
     * the four-argument constructor or their setters assign them.
     */
    private int coldsupport;
    private String coldvalue;
    private String contractaddress;
    private String fee;
    private int hotsupport;
    private int iconRes;
    private String istoken;
    private String note;
    private String snID;
    private int statusChange;
    private String tokenlogo;
    private String version;
    private String versionBuild ;

    private String walletAccount;
    private String walletID;

    /**
     * Both argument-taking constructors set this field; after the no-argument constructor it stays
     * null until setCoinType runs.
     */
    private CoinType2 coinType;

    /**
     * coldsupport comes before hotsupport in the parameters, while the body assigns hotsupport
     * first. The assignment order has no effect. Both are int, though, so swapping the arguments
     * at a call site swaps the values without any error: new CoinMsgModel(t, r, 1, 0) gives
     * coldsupport 1 and hotsupport 0.
     */
    public CoinMsgModel(CoinType2 coinType, int iconRes, int coldsupport, int hotsupport) {
        this.coinType = coinType;
        this.iconRes = iconRes;
        this.hotsupport = hotsupport;
        this.coldsupport = coldsupport;
    }

    /**
     * Leaves coldsupport and hotsupport at 0, the same as passing 0, 0 to the four-argument form.
     */
    public CoinMsgModel(CoinType2 coinType, int iconRes) {
        this.coinType = coinType;
        this.iconRes = iconRes;
    }

    /**
     * Object fields stay null and int fields stay 0.
     */
    public CoinMsgModel() {
    }

    public List<CoinMsgModel> getAddressList() {
        return this.addressList;
    }

    public String getAddresscheck() {
        return this.addresscheck;
    }

    public int getAddupstatus() {
        return this.addupstatus;
    }

    public String getBlockheight() {
        return this.blockheight;
    }

    public String getBlocktime() {
        return this.blocktime;
    }

    public String getCnname() {
        return this.cnname;
    }

    public CoinType2 getCoinType() {
        return this.coinType;
    }

    public int getCoinid() {
        return this.coinid;
    }

    public String getCoinname() {
        return this.coinname;
    }

    public String getCoinprice() {
        return this.coinprice;
    }

    public String getCoinsymbol() {
        return this.coinsymbol;
    }

    public String getColdModel() {
        return this.coldModel;
    }

    public String getColdaddress() {
        return this.coldaddress;
    }

    public String getColdnumber() {
        return this.coldnumber;
    }

    public String getColdremarks() {
        return this.coldremarks;
    }

    public String getColdstatus() {
        return this.coldstatus;
    }

    public int getColdsupport() {
        return this.coldsupport;
    }

    public String getColdvalue() {
        return this.coldvalue;
    }

    public String getContractaddress() {
        return this.contractaddress;
    }

    public String getFee() {
        return this.fee;
    }

    public int getHotsupport() {
        return this.hotsupport;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getIstoken() {
        return this.istoken;
    }

    public String getNote() {
        return this.note;
    }

    public String getSnID() {
        return this.snID;
    }

    public int getStatusChange() {
        return this.statusChange;
    }

    public String getTokenlogo() {
        return this.tokenlogo;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVersionBuild() {
        return this.versionBuild;
    }

    public String getWalletAccount() {
        return this.walletAccount;
    }

    public String getWalletID() {
        return this.walletID;
    }

    /**
     * Stores the caller's list by reference without copying, so later edits to that list are
     * visible here; null is accepted and empties the field.
     */
    public void setAddressList(List<CoinMsgModel> list) {
        this.addressList = list;
    }

    public void setAddresscheck(String str) {
        this.addresscheck = str;
    }

    public void setAddupstatus(int i) {
        this.addupstatus = i;
    }

    public void setBlockheight(String str) {
        this.blockheight = str;
    }

    public void setBlocktime(String str) {
        this.blocktime = str;
    }

    public void setCnname(String str) {
        this.cnname = str;
    }

    public void setCoinType(CoinType2 coinType) {
        this.coinType = coinType;
    }

    public void setCoinid(int i) {
        this.coinid = i;
    }

    public void setCoinname(String str) {
        this.coinname = str;
    }

    public void setCoinprice(String str) {
        this.coinprice = str;
    }

    public void setCoinsymbol(String str) {
        this.coinsymbol = str;
    }

    public void setColdModel(String str) {
        this.coldModel = str;
    }

    public void setColdaddress(String str) {
        this.coldaddress = str;
    }

    public void setColdnumber(String str) {
        this.coldnumber = str;
    }

    public void setColdremarks(String str) {
        this.coldremarks = str;
    }

    public void setColdstatus(String str) {
        this.coldstatus = str;
    }

    public void setColdsupport(int coldsupport) {
        this.coldsupport = coldsupport;
    }

    public void setColdvalue(String str) {
        this.coldvalue = str;
    }

    public void setContractaddress(String str) {
        this.contractaddress = str;
    }

    public void setFee(String str) {
        this.fee = str;
    }

    public void setHotsupport(int hotsupport) {
        this.hotsupport = hotsupport;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setIstoken(String str) {
        this.istoken = str;
    }

    public void setNote(String str) {
        this.note = str;
    }

    public void setSnID(String str) {
        this.snID = str;
    }

    public void setStatusChange(int i) {
        this.statusChange = i;
    }

    public void setTokenlogo(String str) {
        this.tokenlogo = str;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    public void setVersionBuild(String str) {
        this.versionBuild = str;
    }

    public void setWalletAccount(String str) {
        this.walletAccount = str;
    }

    public void setWalletID(String str) {
        this.walletID = str;
    }
}

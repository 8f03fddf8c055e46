/*
 * Serializable record of one user action: user id, app version, system type, phone message, coin
 * id, type, time, sum and address, transaction id, statistics type, and wallet id and account.
 * Each field is a string set and read through plain accessors with no validation. StatisticsModel
 * collects these records into a list. coinId can be reached under two accessor spellings, so
 * callers using either spelling share one value.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class UserBehaveModel implements Serializable {
    private String uid;
    private String version;
    private String systemType;
    private String phonemsg;
    private String coinId;
    private String coinType;
    private String coinTime;
    private String coinSum;
    private String coinAddress;

    /**
     * Kept separate from the coin fields, and stays null unless setTxId is called.
     */
    private String txId;

    private String statiscType;
    private String walletId;
    private String walletAccount;

    public String getCoinAddress() {
        return coinAddress;
    }

    /**
     * getCoinID and getCoinId both return the same coinId field unchanged.
     */
    public String getCoinID() {
        return coinId;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getCoinSum() {
        return coinSum;
    }

    public String getCoinTime() {
        return coinTime;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getPhonemsg() {
        return phonemsg;
    }

    public String getStatiscType() {
        return statiscType;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getTxId() {
        return txId;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public String getWalletAccount() {
        return walletAccount;
    }

    /**
     * walletId is reached only through the ID spelling, getWalletID and setWalletID, so there is
     * no getWalletId.
     */
    public String getWalletID() {
        return walletId;
    }

    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    /**
     * setCoinID and setCoinId both write coinId, so whichever is called last wins.
     */
    public void setCoinID(String coinId) {
        this.coinId = coinId;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setCoinSum(String coinSum) {
        this.coinSum = coinSum;
    }

    public void setCoinTime(String coinTime) {
        this.coinTime = coinTime;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setPhonemsg(String phonemsg) {
        this.phonemsg = phonemsg;
    }

    public void setStatiscType(String statiscType) {
        this.statiscType = statiscType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWalletAccount(String walletAccount) {
        this.walletAccount = walletAccount;
    }

    public void setWalletID(String walletId) {
        this.walletId = walletId;
    }
}

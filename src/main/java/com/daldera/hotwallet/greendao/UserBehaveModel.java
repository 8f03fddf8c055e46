/*
 * Records one user action entry: a coin, address, amount, time, symbol and transaction id, plus
 * user, wallet, account and app version details. It is a mutable serializable bean in which every
 * value, including amount and time, is a string with no format enforced. The terminal type is the
 * one field with a default: it comes from Constant.USER_SYSTEM_TYPE rather than a constructor
 * parameter, and its getter is the only one that replaces null.
 */
package com.daldera.hotwallet.greendao;

import com.daldera.hotwallet.Constant;

import java.io.Serializable;

public class UserBehaveModel implements Serializable{
    private static final long serialVersionUID = 9L;
    /**
     * Boxed Long, so null is allowed here.
     */
    private Long id;
    private String coinID;
    private String address;
    /**
     * Amount and time are plain strings; this class checks no format, so parsing is left to
     * readers.
     */
    private String value;
    private String time;
    private String symbol;
    private String txid;
    private String userID;
    private String statistics; // 统计系统属性
    private String walletID; // 钱包id
    private String walletAccount;// 钱包账户
    private String dalderaVersion;// coldlar版本号
    private String dalderaVersionCode;// coldlar版本号
    /**
     * This field initializer runs before either constructor body, so both constructors leave the
     * constant here; only setSystemType changes it.
     */
    private String systemType = Constant.USER_SYSTEM_TYPE;// 终端类型
    /**
     * Sets every field except systemType, which keeps the constant default.
     */
    public UserBehaveModel(Long id, String coinID, String address, String value,
            String time, String symbol, String txid, String userID,
            String statistics, String walletID, String walletAccount,
            String dalderaVersion, String dalderaVersionCode) {
        this.id = id;
        this.coinID = coinID;
        this.address = address;
        this.value = value;
        this.time = time;
        this.symbol = symbol;
        this.txid = txid;
        this.userID = userID;
        this.statistics = statistics;
        this.walletID = walletID;
        this.walletAccount = walletAccount;
        this.dalderaVersion = dalderaVersion;
        this.dalderaVersionCode = dalderaVersionCode;
    }
    /**
     * Leaves every field null except systemType, which holds the constant default.
     */
    public UserBehaveModel() {
    }
    public String getAddress() {
        return this.address;
    }
    public String getCoinID() {
        return this.coinID;
    }
    public String getDalderaVersion() {
        return this.dalderaVersion;
    }
    public String getDalderaVersionCode() {
        return this.dalderaVersionCode;
    }
    public Long getId() {
        return this.id;
    }
    public String getStatistics() {
        return this.statistics;
    }
    public String getSymbol() {
        return this.symbol;
    }
    /**
     * Maps null to an empty string, so this getter never returns null. The field can be null only
     * after setSystemType(null) or when the constant itself is null; every other getter returns
     * null as stored.
     */
    public String getSystemType() {
        if (systemType == null){
            return "";
        }
        return this.systemType;
    }
    public String getTime() {
        return this.time;
    }
    public String getTxid() {
        return this.txid;
    }
    public String getUserID() {
        return this.userID;
    }
    public String getValue() {
        return this.value;
    }
    public String getWalletAccount() {
        return this.walletAccount;
    }
    public String getWalletID() {
        return this.walletID;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setCoinID(String coinID) {
        this.coinID = coinID;
    }
    public void setDalderaVersion(String dalderaVersion) {
        this.dalderaVersion = dalderaVersion;
    }
    public void setDalderaVersionCode(String dalderaVersionCode) {
        this.dalderaVersionCode = dalderaVersionCode;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    /**
     * Accepts null; the field then stays null, but getSystemType reports an empty string.
     */
    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public void setTxid(String txid) {
        this.txid = txid;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public void setWalletAccount(String walletAccount) {
        this.walletAccount = walletAccount;
    }
    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }

}

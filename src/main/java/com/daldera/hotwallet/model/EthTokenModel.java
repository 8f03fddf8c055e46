/*
 * Describes a token as a mutable serializable bean in which several fields can be reached under
 * two accessor names. Field a is reached through getContractAddress, p through getDecimals, sb
 * through getSymbol, cn through getCnName and en through getEnName, and staus has both getStaus
 * and getstaus. Each pair shares one field, so a write through either name is seen by both.
 * Decimals, balance and num stay Strings, so callers do any numeric work.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class EthTokenModel implements Serializable {
    private String balance;
    private String blockchian;
    private String cn;
    private String p;
    private String display;
    private String en;
    private String i;
    private String imgurl;
    private String introduction;
    /**
     * The only boolean; it is false under the no-argument constructor, and its getter is named
     * isLocal rather than getIsLocal.
     */
    private boolean isLocal;
    private String num;
    private String official;
    private String sb;
    private String staus;
    private String time;
    private String a;
    private String tokenid;
    private String type;
    private String updateTime;
    private String whitepaper;

    /**
     * The parameter order is cn, en, code, issueContract, decimalPlaces, icon, staus, isLocal.
     * code goes to sb, issueContract to a, decimalPlaces to p and icon to i, while num and imgurl
     * stay null.
     */
    public EthTokenModel(String cn, String en, String code, String issueContract, String decimalPlaces, String icon, String staus, boolean isLocal) {
        this.cn = cn;
        this.en = en;
        this.sb = code;
        this.a = issueContract;
        this.p = decimalPlaces;
        this.i = icon;
        this.staus = staus;
        this.isLocal = isLocal;
    }

    /**
     * Calls are told apart from the eight-parameter form by count, but the String order differs:
     * issueContract comes first and code fifth. Here icon is written to imgurl and i stays null,
     * the reverse of the other constructor, so code that reads an icon must use the field that the
     * chosen constructor filled.
     */
    public EthTokenModel(String issueContract, String cn, String en, String decimalPlaces, String code, String num, String icon, String staus, boolean isLocal) {
        this.cn = cn;
        this.en = en;
        this.a = issueContract;
        this.p = decimalPlaces;
        this.sb = code;
        this.num = num;
        this.imgurl = icon;
        this.staus = staus;
        this.isLocal = isLocal;
    }

    /**
     * Leaves every String null and isLocal false.
     */
    public EthTokenModel() {
    }

    public String getA() {
        return this.a;
    }

    public String getBalance() {
        return this.balance;
    }

    public String getBlockchian() {
        return this.blockchian;
    }

    public String getCn() {
        return this.cn;
    }

    public String getCnName() {
        return this.cn;
    }

    /**
     * Reads the same field as getA, so setA and setContractAddress can be used in place of each
     * other.
     */
    public String getContractAddress() {
        return this.a;
    }

    public String getDecimals() {
        return this.p;
    }

    public String getDisplay() {
        return this.display;
    }

    public String getEn() {
        return this.en;
    }

    public String getEnName() {
        return this.en;
    }

    public String getI() {
        return this.i;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public boolean isLocal() {
        return this.isLocal;
    }

    public String getNum() {
        return this.num;
    }

    public String getOfficial() {
        return this.official;
    }

    public String getP() {
        return this.p;
    }

    public String getSb() {
        return this.sb;
    }

    public String getStaus() {
        return this.staus;
    }

    public String getSymbol() {
        return this.sb;
    }

    public String getTime() {
        return this.time;
    }

    public String getTokenid() {
        return this.tokenid;
    }

    public String getType() {
        return this.type;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getWhitepaper() {
        return this.whitepaper;
    }

    /**
     * Lowercase twin of getStaus; both return the same field.
     */
    public String getstaus() {
        return this.staus;
    }

    public void setA(String str) {
        this.a = str;
    }

    public void setBalance(String str) {
        this.balance = str;
    }

    public void setBlockchian(String str) {
        this.blockchian = str;
    }

    public void setCn(String str) {
        this.cn = str;
    }

    /**
     * Writes cn, the same field setCn writes, so whichever of the two runs last wins.
     */
    public void setCnName(String str) {
        this.cn = str;
    }

    public void setContractAddress(String str) {
        this.a = str;
    }

    public void setDecimals(String str) {
        this.p = str;
    }

    public void setDisplay(String str) {
        this.display = str;
    }

    public void setEn(String str) {
        this.en = str;
    }

    public void setEnName(String str) {
        this.en = str;
    }

    public void setI(String str) {
        this.i = str;
    }

    public void setImgurl(String str) {
        this.imgurl = str;
    }

    public void setIntroduction(String str) {
        this.introduction = str;
    }

    public void setLocal(boolean z) {
        this.isLocal = z;
    }

    public void setNum(String str) {
        this.num = str;
    }

    public void setOfficial(String str) {
        this.official = str;
    }

    public void setP(String str) {
        this.p = str;
    }

    public void setSb(String str) {
        this.sb = str;
    }

    public void setStaus(String str) {
        this.staus = str;
    }

    public void setSymbol(String str) {
        this.sb = str;
    }

    public void setTime(String str) {
        this.time = str;
    }

    public void setTokenid(String str) {
        this.tokenid = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setUpdateTime(String str) {
        this.updateTime = str;
    }

    public void setWhitepaper(String str) {
        this.whitepaper = str;
    }

    public void setstaus(String str) {
        this.staus = str;
    }
}

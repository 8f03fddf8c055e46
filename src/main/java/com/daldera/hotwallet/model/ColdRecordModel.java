/*
 * Records one transaction in a single flat shape. It has fields prefixed eth and xrp, gas, nonce
 * and memo values, an input transaction reference, raw transaction text, hash, value and fee. It
 * is a mutable serializable bean with no logic, filled by setters after the implicit no-argument
 * constructor, so unset fields are null or 0. Values, gas figures and the nonce are Strings, so
 * callers parse them.
 */
package com.daldera.hotwallet.model;

import com.daldera.hotwallet.CoinType2;

import java.io.Serializable;

public class ColdRecordModel implements Serializable {
    private String address;
    private String blocktime;
    private String coinname;
    private String coinsymbol;
    /**
     * cointype is a CoinType2, while txcointype is a separate int. Nothing in this class keeps the
     * two in step, so setting one leaves the other unchanged.
     */
    private CoinType2 cointype;
    private String contractaddress;
    private String ethfromaddress;
    private String ethreciveaddress;
    private String gaslimit;
    private String gasprice;
    private String inputTxID;
    /**
     * The only long field; both setInputTxindex overloads write here.
     */
    private long inputTxindex;
    private String memo;
    private String nonce;
    /**
     * preRawTx and rawtx are two independent strings; neither setter touches the other.
     */
    private String preRawTx;
    private String rawtx;
    private int txcointype;
    private String txfee;
    private String txhash;
    /**
     * txinblock, txtype and txcointype are plain ints that default to 0 and accept any value,
     * negatives included.
     */
    private int txinblock;
    private int txtype;
    private String txvalue;
    private String xrpledger;
    private String xrpsequence;

    public String getAddress() {
        return this.address;
    }

    public String getBlocktime() {
        return this.blocktime;
    }

    public String getCoinname() {
        return this.coinname;
    }

    public String getCoinsymbol() {
        return this.coinsymbol;
    }

    public CoinType2 getCointype() {
        return this.cointype;
    }

    public String getContractaddress() {
        return this.contractaddress;
    }

    public String getEthfromaddress() {
        return this.ethfromaddress;
    }

    public String getEthreciveaddress() {
        return this.ethreciveaddress;
    }

    public String getGaslimit() {
        return this.gaslimit;
    }

    public String getGasprice() {
        return this.gasprice;
    }

    public String getInputTxID() {
        return this.inputTxID;
    }

    public long getInputTxindex() {
        return this.inputTxindex;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getPreRawTx() {
        return this.preRawTx;
    }

    public String getRawtx() {
        return this.rawtx;
    }

    public int getTxcointype() {
        return this.txcointype;
    }

    public String getTxfee() {
        return this.txfee;
    }

    public String getTxhash() {
        return this.txhash;
    }

    public int getTxinblock() {
        return this.txinblock;
    }

    public int getTxtype() {
        return this.txtype;
    }

    public String getTxvalue() {
        return this.txvalue;
    }

    public String getXrpledger() {
        return this.xrpledger;
    }

    public String getXrpsequence() {
        return this.xrpsequence;
    }

    public void setAddress(String str) {
        this.address = str;
    }

    public void setBlocktime(String str) {
        this.blocktime = str;
    }

    public void setCoinname(String str) {
        this.coinname = str;
    }

    public void setCoinsymbol(String str) {
        this.coinsymbol = str;
    }

    public void setCointype(CoinType2 coinType) {
        this.cointype = coinType;
    }

    public void setContractaddress(String str) {
        this.contractaddress = str;
    }

    public void setEthfromaddress(String str) {
        this.ethfromaddress = str;
    }

    public void setEthreciveaddress(String str) {
        this.ethreciveaddress = str;
    }

    public void setGaslimit(String str) {
        this.gaslimit = str;
    }

    public void setGasprice(String str) {
        this.gasprice = str;
    }

    public void setInputTxID(String str) {
        this.inputTxID = str;
    }

    /**
     * An int argument binds to this overload and widens to the long field: setInputTxindex(7)
     * stores 7L, the same result as the long version. The getter always returns long.
     */
    public void setInputTxindex(int i) {
        this.inputTxindex = i;
    }

    /**
     * Accepts values beyond the int range, such as 3000000000L, which the int overload could not
     * take without a cast.
     */
    public void setInputTxindex(long j) {
        this.inputTxindex = j;
    }

    public void setMemo(String str) {
        this.memo = str;
    }

    public void setNonce(String str) {
        this.nonce = str;
    }

    public void setPreRawTx(String str) {
        this.preRawTx = str;
    }

    public void setRawtx(String str) {
        this.rawtx = str;
    }

    public void setTxcointype(int i) {
        this.txcointype = i;
    }

    public void setTxfee(String str) {
        this.txfee = str;
    }

    public void setTxhash(String str) {
        this.txhash = str;
    }

    public void setTxinblock(int i) {
        this.txinblock = i;
    }

    public void setTxtype(int i) {
        this.txtype = i;
    }

    public void setTxvalue(String str) {
        this.txvalue = str;
    }

    public void setXrpledger(String str) {
        this.xrpledger = str;
    }

    public void setXrpsequence(String str) {
        this.xrpsequence = str;
    }
}

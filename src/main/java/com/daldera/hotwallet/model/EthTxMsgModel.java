/*
 * Holds one transaction record as plain values: sender, receiver, amount, fee, gas settings,
 * nonce, hash, block position, raw payload and time, plus the coin's name, symbol and type. Each
 * field is private and reachable only through a getter and setter pair that passes the value
 * straight through. No parsing, checking or derived value is computed anywhere in the class.
 * Numeric chain quantities such as value, fee, gas and block number are kept as strings, so
 * callers decide how to parse them. The class is Serializable, so instances can be passed whole by
 * Java serialization.
 */
package com.daldera.hotwallet.model;


import java.io.Serializable;
import com.daldera.hotwallet.CoinType2;

public class EthTxMsgModel implements Serializable {
    private String coinname;
    private String coinsymbol;
    private String from;
    private String recive;
    /**
     * This is the only primitive field. It reads 0 until setTxtype is called, while the unset
     * string fields read null.
     */
    private int txtype;
    private String nonce;
    private String txhash;
    private String time;
    private String value;
    /**
     * Stored exactly as given. Nothing here computes it from gasPrice and gasUsed, so callers must
     * keep the three consistent themselves.
     */
    private String fee;
    /**
     * Kept as an opaque string that this class never builds or inspects.
     */
    private String rawTx;
    private String gasPrice;
    private String gaslimit;
    private CoinType2 cointype;
    private String blocknumber;
    private String gasUsed;
    private String blockHash;

    public String getBlockHash() {
        return blockHash;
    }

    public String getBlocknumber() {
        return blocknumber;
    }

    public String getCoinname() {
        return coinname;
    }

    public String getCoinsymbol() {
        return coinsymbol;
    }

    public CoinType2 getCointype() {
        return cointype;
    }

    public String getFee() {
        return fee;
    }

    public String getFrom() {
        return from;
    }

    public String getGasPrice() {
        return gasPrice;
    }

    public String getGasUsed() {
        return gasUsed;
    }

    public String getGaslimit() {
        return gaslimit;
    }

    public String getNonce() {
        return nonce;
    }

    public String getRawTx() {
        return rawTx;
    }

    public String getRecive() {
        return recive;
    }

    public String getTime() {
        return time;
    }

    public String getTxhash() {
        return txhash;
    }

    public int getTxtype() {
        return txtype;
    }

    public String getValue() {
        return value;
    }

    public void setBlockHash(String blockHash) {
        this.blockHash = blockHash;
    }

    public void setBlocknumber(String blocknumber) {
        this.blocknumber = blocknumber;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public void setCoinsymbol(String coinsymbol) {
        this.coinsymbol = coinsymbol;
    }

    public void setCointype(CoinType2 cointype) {
        this.cointype = cointype;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGasPrice(String gasPrice) {
        this.gasPrice = gasPrice;
    }

    public void setGasUsed(String gasUsed) {
        this.gasUsed = gasUsed;
    }

    public void setGaslimit(String gaslimit) {
        this.gaslimit = gaslimit;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setRawTx(String rawTx) {
        this.rawTx = rawTx;
    }

    public void setRecive(String recive) {
        this.recive = recive;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTxhash(String txhash) {
        this.txhash = txhash;
    }

    public void setTxtype(int txtype) {
        this.txtype = txtype;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

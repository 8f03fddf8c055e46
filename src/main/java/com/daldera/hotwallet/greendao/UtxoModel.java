/*
 * Describes one unspent transaction output: the transaction hash and output index that identify
 * it, its owning address, its amount as a long, and the wallet and coin it belongs to. It is a
 * mutable serializable bean. The coin type object is kept apart from coinID and changes only
 * through its own setter, with no lookup.
 */
package com.daldera.hotwallet.greendao;

import com.daldera.hotwallet.CoinType2;

import java.io.Serializable;

public class UtxoModel implements Serializable {

    private static final long serialVersionUID = 10L;

    private Long id;
    private String address;
    private String txhash;
    private int txIndex;
    /**
     * Integer amount stored as a long; no sign or range check is made here.
     */
    private long value;
    private String walletID;
    private String coinID;
    /**
     * Neither constructor sets this, and it is not derived from coinID. It stays null until
     * setmCointype runs, and nothing here keeps it consistent with coinID.
     */
    private CoinType2 mCointype;
    public UtxoModel(Long id, String address, String txhash, int txIndex,
            long value, String walletID, String coinID) {
        this.id = id;
        this.address = address;
        this.txhash = txhash;
        this.txIndex = txIndex;
        this.value = value;
        this.walletID = walletID;
        this.coinID = coinID;
    }
    public UtxoModel() {
    }
    public String getAddress() {
        return this.address;
    }
    public String getCoinID() {
        return this.coinID;
    }
    public Long getId() {
        return this.id;
    }
    public int getTxIndex() {
        return this.txIndex;
    }
    public String getTxhash() {
        return this.txhash;
    }
    public long getValue() {
        return this.value;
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
    public void setId(Long id) {
        this.id = id;
    }
    public void setTxIndex(int txIndex) {
        this.txIndex = txIndex;
    }
    public void setTxhash(String txhash) {
        this.txhash = txhash;
    }
    public void setValue(long value) {
        this.value = value;
    }
    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }
    public CoinType2 getmCointype() {
        return mCointype;
    }
    public void setmCointype(CoinType2 mCointype) {
        this.mCointype = mCointype;
    }

}

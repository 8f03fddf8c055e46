/*
 * Holds one public key together with the coin and wallet it belongs to, as a mutable bean that can
 * be Java-serialized; constructors and setters copy values in with no checks, so any field may be
 * null.
 */
package com.daldera.hotwallet.greendao;

import java.io.Serializable;

public class MonitorAddModel implements Serializable {

    /**
     * Fixed version for Java serialization, so data serialized earlier can still be read after
     * changes that keep the class compatible.
     */
    private static final long serialVersionUID = 7L;

    /**
     * Boxed Long, so null is a valid value here, unlike a primitive long.
     */
    private Long pubkeyid;
    private String coinID;
    private String pubkey;
    private String walletID;
    private String reserve_tag;

    public MonitorAddModel() {
        super();
    }

    public MonitorAddModel(Long pubkeyid, String coinID, String pubkey, String walletID, String reserve_tag) {
        this.pubkeyid = pubkeyid;
        this.coinID = coinID;
        this.pubkey = pubkey;
        this.walletID = walletID;
        this.reserve_tag = reserve_tag;
    }

    public String getCoinID() {
        return this.coinID;
    }

    public String getPubkey() {
        return this.pubkey;
    }

    public Long getPubkeyid() {
        return this.pubkeyid;
    }

    public String getReserve_tag() {
        return this.reserve_tag;
    }

    public String getWalletID() {
        return this.walletID;
    }

    public void setCoinID(String coinID) {
        this.coinID = coinID;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public void setPubkeyid(Long pubkeyid) {
        this.pubkeyid = pubkeyid;
    }

    public void setReserve_tag(String reserve_tag) {
        this.reserve_tag = reserve_tag;
    }

    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }
}

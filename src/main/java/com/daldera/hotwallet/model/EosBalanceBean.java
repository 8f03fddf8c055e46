/*
 * Bundles eos- and eth-prefixed balance, key and address strings, together with a nonce and the
 * hismapubKey field, in a mutable serializable bean. There is no logic or validation: fields start
 * null through the implicit constructor, and setters overwrite them as given.
 */
package com.daldera.hotwallet.model;

import java.io.Serializable;

public class EosBalanceBean implements Serializable {
    /**
     * Both balances are Strings and are stored exactly as passed; any conversion to a number
     * happens in callers.
     */
    private String eosBalance;
    private String eosprivatekey;
    private String eospublickey;
    private String ethBalance;
    private String ethaddress;
    private String ethprivatekey;
    private String hismapubKey;
    private String nonce;

    public String getEosBalance() {
        return this.eosBalance;
    }

    public String getEosprivatekey() {
        return this.eosprivatekey;
    }

    public String getEospublickey() {
        return this.eospublickey;
    }

    public String getEthBalance() {
        return this.ethBalance;
    }

    public String getEthaddress() {
        return this.ethaddress;
    }

    public String getEthprivatekey() {
        return this.ethprivatekey;
    }

    public String getHismapubKey() {
        return this.hismapubKey;
    }

    public String getNonce() {
        return this.nonce;
    }

    public void setEosBalance(String str) {
        this.eosBalance = str;
    }

    public void setEosprivatekey(String str) {
        this.eosprivatekey = str;
    }

    public void setEospublickey(String str) {
        this.eospublickey = str;
    }

    public void setEthBalance(String str) {
        this.ethBalance = str;
    }

    public void setEthaddress(String str) {
        this.ethaddress = str;
    }

    public void setEthprivatekey(String str) {
        this.ethprivatekey = str;
    }

    public void setHismapubKey(String str) {
        this.hismapubKey = str;
    }

    public void setNonce(String str) {
        this.nonce = str;
    }
}

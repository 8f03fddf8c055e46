/*
 * Mutable holder for the prefix, address type and hash produced by decoding a Bitcoin Cash
 * address, with plain getters and setters and no validation.
 */
package com.daldera.hotwallet.utils.bchutil;

// used to pass around details of decoded bitcoin cash addresses
public class BitcoinCashAddressDecodedParts {
    String prefix;
    BitcoinCashAddressType addressType;
    byte [] hash;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public BitcoinCashAddressType getAddressType() {
        return addressType;
    }

    public void setAddressType(BitcoinCashAddressType addressType) {
        this.addressType = addressType;
    }

    public byte[] getHash() {
        return hash;
    }

    /**
     * Stores the caller's array reference without copying, so later changes to that array show
     * through getHash.
     */
    public void setHash(byte[] hash) {
        this.hash = hash;
    }

}

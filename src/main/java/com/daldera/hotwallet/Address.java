/*
 * Stores a coin type with its address as bare lowercase hex; toString adds the 0x prefix back.
 */
package com.daldera.hotwallet;

public final class Address implements CoinAddress {
    private final String address;
    private final CoinType2 type;

    public Address(CoinType2 type, String rawAddress) {
        this.type = type;
        // Every "0x" is removed and the rest lowercased, so "0xAbC" becomes "abc".
        this.address = rawAddress.replace("0x", "").toLowerCase();
    }


    @Override
    public CoinType2 getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "0x" + address;
    }
}

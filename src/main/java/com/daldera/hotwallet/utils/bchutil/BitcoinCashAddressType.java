/*
 * Pairs each cashaddr address type with its cashaddr version byte and its legacy Base58Check
 * version byte, so conversion in either direction reads both values from one constant.
 */
package com.daldera.hotwallet.utils.bchutil;

// cashaddr address types, with their type bits and legacy version bytes
public enum BitcoinCashAddressType {
    /**
     * P2PKH uses version 0 in both formats. P2SH uses 8 in cashaddr (type 1 in the upper bits,
     * size bits 0 for a 160-bit hash) and 5 in legacy.
     */
    P2PKH((byte) 0, 0),
    P2SH((byte) 8, 5);

    private final byte versionByte;
    private final int legacyVersion;

    BitcoinCashAddressType(byte versionByte, int legacyVersion) {
        this.versionByte = versionByte;
        this.legacyVersion = legacyVersion;
    }

    public byte getVersionByte() {
        return versionByte;
    }

    public int getLegacyVersion() {
        return legacyVersion;
    }
}

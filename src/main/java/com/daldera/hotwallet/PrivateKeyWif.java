/*
 * Wraps a private key with the coin's WIF version, so toBase58 yields the Base58Check string that
 * bitcoinj's VersionedChecksummedBytes produces.
 */
package com.daldera.hotwallet;

import org.bitcoinj.core.VersionedChecksummedBytes;

/** 私钥的 WIF 形式（版本为币种的 WIF 版本，压缩公钥时末尾加 0x01） */
public class PrivateKeyWif extends VersionedChecksummedBytes {

    public PrivateKeyWif(NetworkParams params, byte[] privKey, boolean compressed) {
        super(params.getDumpedPrivateKeyHeader(), encode(privKey, compressed));
    }

    private static byte[] encode(byte[] privKey, boolean compressed) {
        // A 32-byte key becomes 33 bytes with a trailing 1 when compressed. The uncompressed path
        // clones the key, so later changes to the caller's array do not reach this object.
        if (!compressed) return privKey.clone();
        byte[] b = new byte[privKey.length + 1];
        System.arraycopy(privKey, 0, b, 0, privKey.length);
        b[privKey.length] = 1;
        return b;
    }

    public String toBase58() {
        return toString();
    }
}

/*
 * Single entry point for Keccak-256 in these classes. Each call uses a new digest, so calls share
 * no state.
 */
package com.talravia.core.coins.eth.crypto;

import com.talravia.core.coins.eth.crypto.cryptohash.Keccak256;

public class HashUtil {
    /** Keccak-256 of the input (32 bytes). */
    public static byte[] sha3(byte[] input) {
        Keccak256 digest = new Keccak256();
        digest.update(input);
        return digest.digest();
    }
}

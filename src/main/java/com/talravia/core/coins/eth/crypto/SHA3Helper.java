/*
 * Delegates to HashUtil, so both names use one implementation.
 */
package com.talravia.core.coins.eth.crypto;

public class SHA3Helper {
    /** Keccak-256 of the input, the same as HashUtil.sha3. */
    public static byte[] sha3(byte[] input) {
        return HashUtil.sha3(input);
    }
}

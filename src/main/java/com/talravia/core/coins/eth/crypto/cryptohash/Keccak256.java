/*
 * Wraps one Keccak-256 digest. update feeds bytes; digest writes the 32-byte result and resets the
 * state, so the same instance can hash new input afterwards.
 */
package com.talravia.core.coins.eth.crypto.cryptohash;

import org.spongycastle.crypto.digests.SHA3Digest;

/**
 * Keccak-256 (the hash Ethereum calls sha3). Spongycastle 1.51's SHA3Digest is the original Keccak,
 * before the FIPS 202 padding change.
 */
public class Keccak256 {
    private final SHA3Digest digest = new SHA3Digest(256);

    public void update(byte[] input) {
        digest.update(input, 0, input.length);
    }

    /** Returns the 32-byte hash and resets the digest. */
    public byte[] digest() {
        // The output is fixed at 32 bytes because the digest was built with a 256-bit size.
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }
}

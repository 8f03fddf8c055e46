/*
 * Wraps a bitcoinj key for Ethereum use. sign turns bitcoinj's signature into one carrying a 27/28
 * recovery byte, and signatureToAddress uses that byte to find the signer's address. Both go
 * through bitcoinj's recoverFromSignature with uncompressed keys, and the given 32-byte hash is
 * passed in as a Sha256Hash without rehashing.
 */
package com.talravia.core.coins.eth.crypto;

import org.bitcoinj.core.Sha256Hash;
import org.spongycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * secp256k1 key of the ETH classes; the curve maths is bitcoinj's ECKey (deterministic, low-S
 * signatures and public key recovery).
 */
public class ECKey {
    private final org.bitcoinj.core.ECKey key;

    /** A new random key. */
    public ECKey() {
        this(new org.bitcoinj.core.ECKey());
    }

    private ECKey(org.bitcoinj.core.ECKey key) {
        this.key = key;
    }

    public static ECKey fromPrivate(byte[] privKeyBytes) {
        // false asks for an uncompressed key, so its getPubKey matches the uncompressed recovered
        // keys compared in sign.
        return new ECKey(org.bitcoinj.core.ECKey.fromPrivate(privKeyBytes, false));
    }

    /** The private key as 32 big-endian bytes. */
    public byte[] getPrivKeyBytes() {
        return key.getPrivKeyBytes();
    }

    public ECPoint getPubKeyPoint() {
        return key.getPubKeyPoint();
    }

    /** Signs a 32-byte hash; v is 27 or 28 (the recovery id plus 27). */
    public ECDSASignature sign(byte[] messageHash) {
        // Sha256Hash only wraps the 32 bytes here; no SHA-256 is applied, so the Keccak hash given
        // is what gets signed.
        Sha256Hash hash = new Sha256Hash(messageHash);
        org.bitcoinj.core.ECKey.ECDSASignature sig = key.sign(hash);
        byte[] pub = getPubKeyPoint().getEncoded(false);
        // Tries each of the four recovery ids and keeps the one that gives back this key's own
        // public key; e.g. recId 1 becomes v = 28.
        for (int recId = 0; recId < 4; recId++) {
            org.bitcoinj.core.ECKey k = org.bitcoinj.core.ECKey.recoverFromSignature(recId, sig, hash, false);
            if (k != null && Arrays.equals(k.getPubKey(), pub)) {
                return new ECDSASignature(sig.r, sig.s, (byte) (27 + recId));
            }
        }
        throw new CryptoException("Could not construct a recoverable key");
    }

    /** The address of the key that made the signature over the hash, or null if none can be recovered. */
    public static byte[] signatureToAddress(byte[] messageHash, ECDSASignature sig) {
        int recId = sig.v - 27;
        // A v outside 27..30 maps to no recovery id and gives null, as does a failed recovery
        // below.
        if (recId < 0 || recId > 3) {
            return null;
        }
        org.bitcoinj.core.ECKey k = org.bitcoinj.core.ECKey.recoverFromSignature(recId,
                new org.bitcoinj.core.ECKey.ECDSASignature(sig.r, sig.s), new Sha256Hash(messageHash), false);
        return k == null ? null : pubKeyToAddress(k.getPubKeyPoint());
    }

    private static byte[] pubKeyToAddress(ECPoint point) {
        byte[] pub = point.getEncoded(false);
        // Drops the leading 0x04 of the 65-byte uncompressed point, hashes the 64 coordinate bytes
        // and keeps the last 20 bytes as the address.
        byte[] hash = HashUtil.sha3(Arrays.copyOfRange(pub, 1, pub.length));
        return Arrays.copyOfRange(hash, 12, 32);
    }

    public static class ECDSASignature {
        public final BigInteger r;
        public final BigInteger s;
        /**
         * Stored as a signed byte; readers mask it with 0xff to get 27 or 28.
         */
        public final byte v;

        public ECDSASignature(BigInteger r, BigInteger s, byte v) {
            this.r = r;
            this.s = s;
            this.v = v;
        }
    }
}

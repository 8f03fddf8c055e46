/*
 * Derives a hex address from a hex private key: the uncompressed public key, without its leading
 * format byte, is hashed with Keccak-256 and the last 20 bytes are kept. Also offers a RIPEMD-160
 * helper.
 */
package com.daldera.hotwallet.utils;

import android.util.Log;

import com.talravia.core.coins.eth.crypto.ECKey;
import com.talravia.core.coins.eth.crypto.cryptohash.Keccak256;
import org.spongycastle.util.encoders.Hex;
import org.spongycastle.crypto.digests.RIPEMD160Digest;

import java.util.Arrays;

public class EosUtil {
    public static String exportAddress(String privateKey) {
        ECKey ecKey = ECKey.fromPrivate(Hex.decode(privateKey));
        byte[] encoded = ecKey.getPubKeyPoint().getEncoded(false);
        // Uncompressed EC points are 65 bytes with a leading format byte, so hashing starts at
        // index 1 and covers the 64-byte X‖Y pair.
        byte[] sha3Encoded = sha3omit12(Arrays.copyOfRange(encoded, 1, encoded.length));
        String ethAddress = Hex.toHexString(sha3Encoded);

        Log.v("tag", ethAddress);
        return ethAddress;
    }

    public static byte[] ripemd160(byte[] data) {
        RIPEMD160Digest digest = new RIPEMD160Digest();
        digest.update(data, 0, data.length);
        // RIPEMD-160 always produces 20 bytes, which sizes the output buffer.
        byte[] firstHash = new byte[20];
        digest.doFinal(firstHash, 0);
        return firstHash;
    }

    private static byte[] sha3(byte[] input) {
        Keccak256 digest = new Keccak256();
        digest.update(input);
        return digest.digest();
    }

    private static byte[] sha3omit12(byte[] input) {
        byte[] hash = sha3(input);
        // Keccak-256 gives 32 bytes; dropping the first 12 leaves 20.
        return Arrays.copyOfRange(hash, 12, hash.length);
    }

}

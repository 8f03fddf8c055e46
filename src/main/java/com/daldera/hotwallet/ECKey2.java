/*
 * Recovers a public-key-only ECKey from a Base64 message signature: the message is framed with the
 * coin's signed-message header, double-SHA256 hashed, and bitcoinj recovers the key from r, s and
 * the recovery id carried in the header byte.
 */
package com.daldera.hotwallet;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.VarInt;
import org.spongycastle.math.ec.ECPoint;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Base64;

/** 只有公钥的 ECKey：由签名消息恢复 */
public class ECKey2 extends ECKey {

    private ECKey2(ECPoint pub) {
        super(null, pub);
    }

    /** 签名前的消息：带币种的 "X Signed Message:\n" 头，长度前缀 */
    public static byte[] formatMessageForSigning(NetworkParams params, String message) {
        // A coin type with its own header uses it, so Dash and Dogecoin messages hash differently
        // from Bitcoin ones; any other params falls back to the Bitcoin header.
        String header = params instanceof CoinType2 && ((CoinType2) params).getSignedMessageHeader() != null
                ? ((CoinType2) params).getSignedMessageHeader() : "Bitcoin Signed Message:\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] h = header.getBytes(StandardCharsets.UTF_8);
        // write(int) keeps only the low byte, so the header must stay under 256 bytes; the message
        // length uses a VarInt instead.
        out.write(h.length);
        out.write(h, 0, h.length);
        byte[] m = message.getBytes(StandardCharsets.UTF_8);
        byte[] len = new VarInt(m.length).encode();
        out.write(len, 0, len.length);
        out.write(m, 0, m.length);
        return out.toByteArray();
    }

    /** 由消息和 Base64 签名恢复签名的公钥，签名无效时抛出 SignatureException */
    public static ECKey2 signedMessageToKey(NetworkParams params, String message, String signatureBase64)
            throws SignatureException {
        byte[] sig;
        try {
            sig = Base64.getDecoder().decode(signatureBase64.trim());
        } catch (IllegalArgumentException e) {
            throw new SignatureException("Could not decode base64", e);
        }
        // Only the first 65 bytes are read: one header byte, then 32 bytes of r and 32 of s; any
        // extra bytes are ignored.
        if (sig.length < 65) throw new SignatureException("Signature truncated, expected 65 bytes and got " + sig.length);
        int header = sig[0] & 0xFF;
        if (header < 27 || header > 34) throw new SignatureException("Header byte out of range: " + header);
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(sig, 1, 33));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(sig, 33, 65));
        // Header 27–30 means uncompressed and 31–34 compressed; header 32 gives compressed = true
        // and recId = 32 − 27 − 4 = 1.
        boolean compressed = header >= 31;
        int recId = header - 27 - (compressed ? 4 : 0);
        Sha256Hash hash = Sha256Hash.createDouble(formatMessageForSigning(params, message));
        ECKey key = ECKey.recoverFromSignature(recId, new ECKey.ECDSASignature(r, s), hash, compressed);
        if (key == null) throw new SignatureException("Could not recover public key from signature");
        return new ECKey2(key.getPubKeyPoint());
    }
}

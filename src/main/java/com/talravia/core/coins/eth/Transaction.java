/*
 * Builds, signs, serialises and parses legacy transactions. A transaction is made either by create
 * from its six fields or by parsing raw bytes. sign stores a signature over getRawHash; after
 * that, getEncoded appends v, r and s, and getSender recovers the signer from the same hash.
 * fields() is the one encoding of the six fields used by both the signed hash and the output, so
 * the two always agree on field order. Only the signature is mutable, so getEncoded and the hash
 * in toString change after sign.
 */
package com.talravia.core.coins.eth;

import com.talravia.core.coins.eth.crypto.ECKey;
import com.talravia.core.coins.eth.crypto.HashUtil;
import com.talravia.core.coins.eth.util.RLP;
import com.talravia.core.coins.eth.util.RLPElement;
import com.talravia.core.coins.eth.util.RLPList;

import org.spongycastle.util.encoders.Hex;

import java.math.BigInteger;

/**
 * An Ethereum legacy transaction: RLP [nonce, gasPrice, gasLimit, to, value, data] is hashed with
 * Keccak-256 and signed; the signed form appends v (27/28), r and s. No chain id is used.
 */
public class Transaction {
    private final BigInteger nonce;
    private final BigInteger gasPrice;
    private final BigInteger gasLimit;
    private final byte[] receiveAddress;
    private final BigInteger value;
    private final byte[] data;
    /**
     * Null until sign is called or until a parsed encoding has at least nine elements; getEncoded,
     * getSender and toString all branch on it.
     */
    private ECKey.ECDSASignature signature;

    private Transaction(BigInteger nonce, BigInteger gasPrice, BigInteger gasLimit,
                        byte[] receiveAddress, BigInteger value, byte[] data) {
        this.nonce = nonce;
        this.gasPrice = gasPrice;
        this.gasLimit = gasLimit;
        // A null address or null data becomes an empty array, so encoding and toString need no
        // null checks; an empty address encodes as the RLP empty string.
        this.receiveAddress = receiveAddress == null ? new byte[0] : receiveAddress;
        this.value = value;
        this.data = data == null ? new byte[0] : data;
    }

    /** Parses a signed (or unsigned) encoded transaction. */
    public Transaction(byte[] rawData) {
        // Only the first top-level element is read; any elements after it are decoded but ignored.
        RLPList tx = (RLPList) RLP.decode2(rawData).get(0);
        nonce = number(tx.get(0));
        gasPrice = number(tx.get(1));
        gasLimit = number(tx.get(2));
        receiveAddress = bytes(tx.get(3));
        value = number(tx.get(4));
        data = bytes(tx.get(5));
        // Six elements mean an unsigned transaction. With nine, elements 6, 7 and 8 are v, r and
        // s; the constructor takes r, s, v, hence the order below.
        if (tx.size() >= 9) {
            signature = new ECKey.ECDSASignature(number(tx.get(7)), number(tx.get(8)),
                    number(tx.get(6)).byteValue());
        }
    }

    /** @param to recipient address in hex without "0x" */
    public static Transaction create(String to, BigInteger amount, BigInteger nonce,
                                     BigInteger gasPrice, BigInteger gasLimit, byte[] data) {
        // The address is hex-decoded here, so a "0x" prefix or an odd number of digits fails in
        // Hex.decode.
        return new Transaction(nonce, gasPrice, gasLimit, Hex.decode(to), amount, data);
    }

    public void sign(byte[] privKeyBytes) {
        // Signs the hash of the unsigned fields; calling sign again replaces the earlier
        // signature.
        signature = ECKey.fromPrivate(privKeyBytes).sign(getRawHash());
    }

    /** Keccak-256 of the unsigned encoding: the hash that is signed. */
    private byte[] getRawHash() {
        return HashUtil.sha3(RLP.encodeList(fields()));
    }

    /** Keccak-256 of the full encoding: the transaction id. */
    private byte[] getHash() {
        return HashUtil.sha3(getEncoded());
    }

    public byte[] getEncoded() {
        byte[][] fields = fields();
        if (signature == null) {
            return RLP.encodeList(fields);
        }
        // The signed form is the six encoded fields plus v, r and s as integers. v & 0xff undoes
        // the sign extension of the byte field, so v = 28 is encoded as 28.
        return RLP.encodeList(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5],
                RLP.encodeBigInteger(BigInteger.valueOf(signature.v & 0xff)),
                RLP.encodeBigInteger(signature.r), RLP.encodeBigInteger(signature.s));
    }

    /** The 20-byte address that signed this transaction, or null if unsigned or unrecoverable. */
    public byte[] getSender() {
        // Recovery uses the unsigned hash, the same one sign used, not getHash.
        return signature == null ? null : ECKey.signatureToAddress(getRawHash(), signature);
    }

    private byte[][] fields() {
        // Integers are encoded without leading zeros (zero as the empty string); the address and
        // data are encoded as byte strings.
        return new byte[][]{RLP.encodeBigInteger(nonce), RLP.encodeBigInteger(gasPrice),
                RLP.encodeBigInteger(gasLimit), RLP.encodeElement(receiveAddress),
                RLP.encodeBigInteger(value), RLP.encodeElement(data)};
    }

    private static byte[] bytes(RLPElement e) {
        byte[] b = e.getRLPData();
        return b == null ? new byte[0] : b;
    }

    private static BigInteger number(RLPElement e) {
        // Fields are read as unsigned big-endian; an empty item, which RLPItem reports as null,
        // gives zero.
        return new BigInteger(1, bytes(e));
    }

    @Override
    public String toString() {
        // The hash is recomputed on each call and covers the signed encoding once a signature
        // exists.
        return "Transaction[hash=" + Hex.toHexString(getHash())
                + ", nonce=" + nonce + ", gasPrice=" + gasPrice + ", gasLimit=" + gasLimit
                + ", receiveAddress=" + Hex.toHexString(receiveAddress) + ", value=" + value
                + ", data=" + Hex.toHexString(data)
                + (signature == null ? "" : ", v=" + (signature.v & 0xff) + ", r=" + signature.r.toString(16)
                + ", s=" + signature.s.toString(16)) + "]";
    }
}

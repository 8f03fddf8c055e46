/*
 * Builds, signs and RLP-encodes an EthTransaction, decodes the bytes back into fields and recovers
 * the sender, then checks the Keccak hashes and the ABI call data built for register(string).
 */
package com.talravia.core.coins.eth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daldera.hotwallet.Address;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.EthTransaction;
import com.talravia.core.coins.eth.crypto.HashUtil;
import com.talravia.core.coins.eth.util.EthContractUtil;
import com.talravia.core.coins.eth.util.RLP;
import com.talravia.core.coins.eth.util.RLPItem;
import com.talravia.core.coins.eth.util.RLPList;

import org.junit.Test;
import org.spongycastle.util.encoders.Hex;

import java.math.BigInteger;

public class TransactionTest {
    // The transaction of the EIP-155 example, signed here without a chain id (legacy v = 27/28).
    private static final String KEY = "4646464646464646464646464646464646464646464646464646464646464646";
    private static final String FROM = "0x9d8a62f656a8d1615c1294fd71e9cfb3e4855a4f"; // the key's address
    private static final String TO = "3535353535353535353535353535353535353535";
    private static final BigInteger ONE_ETH = new BigInteger("1000000000000000000");

    @Test
    public void signedTransactionDecodesBackAndHashes() throws Exception {
        // After the two addresses come nonce 9, gas price 20000000000 wei (20 gwei), gas limit
        // 21000, value 1 ETH and no data.
        EthTransaction tx = new EthTransaction(
                (Address) CoinRegistry.getInstance().parseAddress(FROM),
                (Address) CoinRegistry.getInstance().parseAddress("0x" + TO),
                BigInteger.valueOf(9), BigInteger.valueOf(20000000000L), BigInteger.valueOf(21000), ONE_ETH, null);
        tx.sign(Hex.decode(KEY));
        byte[] encoded = tx.getEncoded();

        RLPList fields = (RLPList) RLP.decode2(encoded).get(0);
        // Nine RLP fields: nonce, gas price, gas limit, to, value, data, then the signature's v, r
        // and s.
        assertEquals(9, fields.size());
        // new BigInteger(1, ...) reads the bytes as unsigned, because RLP stores integers as bare
        // big-endian bytes with no sign.
        assertEquals(BigInteger.valueOf(9), new BigInteger(1, ((RLPItem) fields.get(0)).getRLPData()));
        assertEquals(TO, Hex.toHexString(((RLPItem) fields.get(3)).getRLPData()));
        assertEquals(ONE_ETH, new BigInteger(1, ((RLPItem) fields.get(4)).getRLPData()));
        // The null data comes back as an empty item, whose getRLPData is null.
        assertNull(((RLPItem) fields.get(5)).getRLPData());

        // The sender recovered from v, r, s is the key's address.
        assertEquals(FROM, "0x" + Hex.toHexString(new Transaction(encoded).getSender()));
        // Deterministic (RFC 6979, low-S) signature, so the transaction id is fixed (checked against
        // bcprov's KeccakDigest and ECDSASigner).
        assertEquals("9eb247ec381302e0ac0c3c8d8d14969bb49d31ae3d266274d3112e1a86585d94",
                Hex.toHexString(HashUtil.sha3(encoded)));
        // The empty-input digest is pinned too, so a change in the hash variant or its padding
        // fails here even without a transaction.
        assertArrayEquals(Hex.decode("c5d2460186f7233c927e7db2dcc703c0e500b653ca82273b7bfad8045d85a470"),
                HashUtil.sha3(new byte[0]));
    }

    @Test
    public void registerCallDataEncodesTheKeyString() {
        CallTransaction.Function f = CallTransaction.Function.fromJsonInterface(EthContractUtil.registerABI);
        byte[] data = CallTransaction.getCallData(f, "EOS5abc");
        // Call data is the first 4 bytes (8 hex digits) of the signature's hash as the selector,
        // then the offset 0x20 = 32 where the string starts, its length 7 (EOS5abc), and its bytes
        // right-padded with zeros to 32.
        assertEquals(Hex.toHexString(HashUtil.sha3("register(string)".getBytes())).substring(0, 8)
                        + "0000000000000000000000000000000000000000000000000000000000000020"
                        + "0000000000000000000000000000000000000000000000000000000000000007"
                        + "454f533561626300000000000000000000000000000000000000000000000000",
                Hex.toHexString(data));
    }
}

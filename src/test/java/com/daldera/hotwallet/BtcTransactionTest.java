/*
 * Builds Bitcoin-family transactions and signed messages with bitcoinj, then checks that the
 * wallet's own types read them back the same way. WalletTransaction and Transaction2 parse raw
 * bytes into hashes, outputs and inputs, and BitAddressUtils recovers the sender address.
 * CoinAddressFactory with ECKey2 decides whether a message signature belongs to an address. All
 * keys come from key(), so every run uses the same keys and addresses.
 */
package com.daldera.hotwallet;

import com.talravia.core.util.BitAddressUtils;

import org.bitcoinj.core.Coin;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionOutPoint;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;
import org.bitcoinj.script.ScriptBuilder;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BtcTransactionTest {

    /**
     * Hashes the seed with SHA-256 and uses the 32 bytes as a private key, so a given seed always
     * yields the same key.
     */
    private static ECKey key(String seed) {
        return ECKey.fromPrivate(Sha256Hash.create(seed.getBytes(StandardCharsets.UTF_8)).getBytes());
    }

    /** A transaction signed by bitcoinj on Litecoin parameters is read back as BroadcastTxActivity reads it */
    @Test
    public void signedTransactionParsedBack() throws Exception {
        CoinType2 ltc = LitecoinChain.getInstance();
        ECKey from = key("sender"), to = key("receiver");
        Transaction tx = new Transaction(ltc);
        // Amounts are in the coin's smallest unit: 150000 is read back below as 0.0015, and
        // 2000000000 as 20.0.
        tx.addOutput(Coin.valueOf(150000), to.toAddress(ltc));
        tx.addOutput(Coin.valueOf(2000000000L), from.toAddress(ltc));
        TransactionOutPoint prev = new TransactionOutPoint(ltc, 1, Sha256Hash.create("prev".getBytes()));
        // Spends output 1 of an outpoint built from the hash of "prev", signing with the sender
        // key against a P2PKH script for the sender's own address.
        tx.addSignedInput(prev, ScriptBuilder.createOutputScript(from.toAddress(ltc)), from);
        String raw = Utils.HEX.encode(tx.bitcoinSerialize());

        // The hex round trip means the parser sees exactly the bytes bitcoinj serialized.
        WalletTransaction parsed = new WalletTransaction(ltc, Utils.HEX.decode(raw));
        assertEquals(tx.getHashAsString(), parsed.getHash().toString());
        assertTrue(parsed.getCoinType().isSameCoinType(ltc));
        List<TransactionOutput> outs = parsed.getOutputs();
        assertEquals(2, outs.size());
        // Relies on the output's toString splitting on spaces, with the amount as the third word
        // and the address as the sixth.
        String[] first = outs.get(0).toString().split(" ");
        assertEquals(0.0015, Double.parseDouble(first[2]), 0);
        assertEquals(to.toAddress(ltc).toString(), first[5]);
        assertTrue(first[5].startsWith("L"));
        String[] second = outs.get(1).toString().split(" ");
        assertEquals(20.0, Double.parseDouble(second[2]), 0);
        assertEquals(from.toAddress(ltc).toString(), second[5]);
        assertEquals(prev.getHash().toString(), parsed.getInputs().get(0).getOutpoint().getHash().toString());
        assertEquals(1, parsed.getInputs().get(0).getOutpoint().getIndex());

        assertEquals(from.toAddress(ltc).toString(), BitAddressUtils.getInputAddress(ltc, raw).toString());
        // A two-byte hex string is too short to be a transaction, and getInputAddress gives null
        // for it instead of throwing.
        assertEquals(null, BitAddressUtils.getInputAddress(ltc, "0100"));
    }

    /** A transparent Zcash v4 transaction: outputs show t-addresses, the txid covers the whole raw form */
    @Test
    public void zcashOverwinterTransactionParsed() throws Exception {
        CoinType2 zec = ZcashChain.getInstance();
        // HASH160 of the public key; it becomes the 20-byte payload of both the output script and
        // the hand-built address below.
        byte[] hash = Utils.sha256hash160(key("zec").getPubKey());
        Transaction tx = new Transaction(zec);
        tx.addOutput(new TransactionOutput(zec, tx, Coin.valueOf(5000),
                ScriptBuilder.createOutputScript(new org.bitcoinj.core.Address(zec, hash)).getProgram()));
        tx.addInput(Sha256Hash.create("prev".getBytes()), 0, new org.bitcoinj.script.Script(new byte[0]));
        byte[] b = tx.bitcoinSerialize();
        java.io.ByteArrayOutputStream v4 = new java.io.ByteArrayOutputStream();
        // Replaces the first four bytes of bitcoinj's serialization (its version field) with an
        // eight-byte header and keeps the rest. It then appends 15 zero bytes, giving the raw form
        // Transaction2 is asked to parse.
        v4.write(new byte[]{4, 0, 0, (byte) 0x80, (byte) 0x85, 0x20, 0x2f, (byte) 0x89});
        v4.write(b, 4, b.length - 4);
        v4.write(new byte[4 + 8 + 3]);
        byte[] raw = v4.toByteArray();

        Transaction2 parsed = new Transaction2(zec, raw);
        // The expected txid is the double SHA-256 of every raw byte, including the appended ones,
        // byte-reversed and hex-encoded as bitcoinj displays hashes.
        assertEquals(Utils.HEX.encode(Utils.reverseBytes(Sha256Hash.createDouble(raw).getBytes())),
                parsed.getHash().toString());
        // Builds the expected address by hand: two version bytes, the 20-byte hash, and the first
        // four bytes of their double SHA-256 as checksum, Base58-encoded over 26 bytes.
        byte[] t = new byte[22];
        t[0] = 0x1C;
        t[1] = (byte) 0xB8;
        System.arraycopy(hash, 0, t, 2, 20);
        byte[] check = Sha256Hash.createDouble(t).getBytes();
        String tAddress = org.bitcoinj.core.Base58.encode(Arrays.copyOf(
                java.nio.ByteBuffer.allocate(26).put(t).put(check, 0, 4).array(), 26));
        assertTrue(tAddress.startsWith("t1"));
        assertEquals(tAddress, parsed.getOutputs().get(0).toString().split(" ")[5]);
    }

    /** VerifyMessageActivity's check: the key recovered from the signature must own the address */
    @Test
    public void signedMessageVerifies() throws Exception {
        CoinType2 btc = BitcoinChain.get();
        ECKey key = key("message key");
        String address = key.toAddress(btc).toString();
        // The verification below must use this same text; the second check changes the amount and
        // expects no match.
        String signature = key.signMessage("pay 1 BTC to Bob");

        byte[] owner = CoinAddressFactory.create(btc, address).getPubKeyHash();
        // Recovers a public key from the signature and message text, then compares its hash with
        // the hash decoded from the address. Equal arrays mean the signer owns the address.
        byte[] signer = ECKey2.signedMessageToKey(btc.getNetworkParameters(), "pay 1 BTC to Bob", signature).getPubKeyHash();
        assertTrue(Arrays.equals(owner, signer));

        // A changed message either recovers a different key or fails to recover one, and both
        // count as not verified; that is why the catch sets false.
        boolean verified;
        try {
            verified = Arrays.equals(owner, ECKey2.signedMessageToKey(btc, "pay 9 BTC to Bob", signature).getPubKeyHash());
        } catch (SignatureException e) {
            verified = false;
        }
        assertFalse(verified);
    }
}

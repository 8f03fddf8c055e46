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

    private static ECKey key(String seed) {
        return ECKey.fromPrivate(Sha256Hash.create(seed.getBytes(StandardCharsets.UTF_8)).getBytes());
    }

    /** A transaction signed by bitcoinj on Litecoin parameters is read back as BroadcastTxActivity reads it */
    @Test
    public void signedTransactionParsedBack() throws Exception {
        CoinType2 ltc = LitecoinChain.cb();
        ECKey from = key("sender"), to = key("receiver");
        Transaction tx = new Transaction(ltc);
        tx.addOutput(Coin.valueOf(150000), to.toAddress(ltc));
        tx.addOutput(Coin.valueOf(2000000000L), from.toAddress(ltc));
        TransactionOutPoint prev = new TransactionOutPoint(ltc, 1, Sha256Hash.create("prev".getBytes()));
        tx.addSignedInput(prev, ScriptBuilder.createOutputScript(from.toAddress(ltc)), from);
        String raw = Utils.HEX.encode(tx.bitcoinSerialize());

        WalletTransaction parsed = new WalletTransaction(ltc, Utils.HEX.decode(raw));
        assertEquals(tx.getHashAsString(), parsed.getHash().toString());
        assertTrue(parsed.getCoinType().isSameCoinType(ltc));
        List<TransactionOutput> outs = parsed.getOutputs();
        assertEquals(2, outs.size());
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
        assertEquals(null, BitAddressUtils.getInputAddress(ltc, "0100"));
    }

    /** VerifyMessageActivity's check: the key recovered from the signature must own the address */
    @Test
    public void signedMessageVerifies() throws Exception {
        CoinType2 btc = BitcoinChain.get();
        ECKey key = key("message key");
        String address = key.toAddress(btc).toString();
        String signature = key.signMessage("pay 1 BTC to Bob");

        byte[] owner = CoinAddressFactory.create(btc, address).getPubKeyHash();
        byte[] signer = ECKey2.signedMessageToKey(btc.getNetworkParameters(), "pay 1 BTC to Bob", signature).getPubKeyHash();
        assertTrue(Arrays.equals(owner, signer));

        boolean verified;
        try {
            verified = Arrays.equals(owner, ECKey2.signedMessageToKey(btc, "pay 9 BTC to Bob", signature).getPubKeyHash());
        } catch (SignatureException e) {
            verified = false;
        }
        assertFalse(verified);
    }
}

/*
 * Tests the four broadcast screens against the servers. Helpers further down build and sign LTC,
 * ETH, XRP and NEM transactions with keys derived from fixed phrases and pack them into the JSON
 * fields a cold wallet's QR carries. open() hands that JSON to MainActivity's home fragment and
 * builds whichever screen the fragment starts; send() waits for the Send button and presses it.
 * Results are checked in the app (dialogs, toasts, the record list opening, TxRecord rows) and on
 * the servers directly. The tests share server state, so each one reads the current unspent
 * output, nonce, sequence or balance before acting.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daldera.hotwallet.Address;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinServerPair;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.EthTransaction;
import com.daldera.hotwallet.LitecoinChain;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.ServerAddress;
import com.daldera.hotwallet.db.dao.TxRecordModelDao;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.NumberUtil;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutPoint;
import org.bitcoinj.core.Utils;
import org.bitcoinj.script.Script;
import org.bitcoinj.script.ScriptBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/**
 * Each test plays the cold wallet: it signs a transaction with a key that owns coins in the stand-in's
 * seed, hands the signed QR text to the home tab as a scan result, opens the screen the home tab
 * routes to, and presses Send once the read-out has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /**
     * Addresses and keys the tests query or sign with. The signing keys in the helpers come from
     * key() with fixed phrases.
     */
    private static final String LTC = "LbMhDoDZZ1bRkbUDooodYnq8jEBHL4tzrv";
    static final String ETH2 = "0xe11fbe9a65ed08517e7d2fe24ce4c05fd24f68a0";
    static final String XRP2 = "rsvmzgtNTRmbx3aoX1aTZJV37o7t9U9ygY";
    private static final String NEM_KEY = "5d7bd8d1d54c3e9dbb6a4b2b36d4ae1a0d2d1a4f2a7e3c8f0b6b4f3d2c1e0a99";
    private static final String NEM = "NDAGG6Q6E2L7HES3CIA3VGQVPM7EFZKUC7ULNBSX";

    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    /** The fee rate the app holds until SyncThread stores the server's (another test's start may have run it). */
    @Before
    public void defaultFeeRate() {
        // Resetting the rate before each test keeps recommendedFee() in line with the rate the app
        // starts from, whatever an earlier test stored.
        Constant.BTC_FEE_PERKB = 0.002;
    }

    @Test
    public void btcLikeTxIsBroadcastAndRecorded() throws Exception {
        // Reads the first output the server lists as unspent right now, since earlier tests may
        // already have spent others.
        JSONObject utxo = firstUtxo();
        String raw = signLtc(utxo);
        // The cold wallet's fee at the recommended rate: no reminder, sent at once.
        Activity screen = open(BroadcastTxActivity.class, scan(raw, 1, recommendedFee(raw), LitecoinChain.getInstance().getCoinID()));
        // The txid is the double SHA-256 of the raw bytes, byte-reversed as Bitcoin-family chains
        // display it. The screen must show the same hash.
        String txid = new Sha256Hash(Utils.reverseBytes(Utils.doubleDigest(Utils.HEX.decode(raw)))).toString();
        assertEquals(txid, ((android.widget.TextView) screen.findViewById(R.id.tv_hash)).getText().toString());

        send(screen);
        assertRecordListOpened(screen);
        // After the send, the server must no longer list the spent output for this address.
        assertFalse(electrum(50003, "blockchain.address.listunspent", LTC).toString().contains(utxo.getString("tx_hash")));
        assertTrue(DaoHelper.getTxRecordManager().isExistRecord(txid));
        // The stored record keeps the wallet ID w1 that scan() put in field i.
        assertEquals("w1", record(raw).getWalletID());

        // Another spend of the same, now spent, output: the node refuses it, and the failure dialog says so.
        String second = signLtc(utxo, 2000);
        // A fee of 2000 instead of 1000 makes a different transaction that spends the same, now
        // spent, output.
        Activity again = open(BroadcastTxActivity.class, scan(second, 1, recommendedFee(second), LitecoinChain.getInstance().getCoinID()));
        send(again);
        // Progress dialogs can come first, so the test polls until the latest dialog carries the
        // broad_coin_fail text.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && again.getString(R.string.broad_coin_fail).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void serverPricedFeeIsJudgedAlikeOnEachPressAndTheSpeechThreadEndsWithTheScreen() throws Exception {
        JSONObject utxo = firstUtxo();
        // No cold-wallet fee: the app prices the input from the server; a third of the recommended fee is low
        String raw = signLtc(utxo, Math.round(Double.parseDouble(recommendedFee(signLtc(utxo))) * 1e8 / 3));
        // The count is taken before the screen opens, so the speech thread that screen starts can
        // be told apart from any already running.
        int threads = speechThreads();
        // The raw transaction above uses one third of the recommended fee in base units. For
        // example, a recommended 0.00045 gives 0.00045 × 1e8 = 45000, divided by 3 = 15000.
        // signLtc(utxo) is used only to measure a transaction of the same shape.
        Activity screen = open(BroadcastTxActivity.class, scan(raw, 1, "0", LitecoinChain.getInstance().getCoinID()));
        for (int press = 0; press < 2; press++) {
            // The dialog shown before the press is remembered. The wait below needs a newer dialog
            // that is not a ProgressDialog, so a warning left over from the first press cannot
            // satisfy the second.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            send(screen);
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
            String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertTrue(message, message.startsWith("The fee is below the recommended fee"));
            // Pressing the negative button leaves the screen open for the second press, which must
            // reach the same verdict.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        // opened is the controller kept by open(). Destroying it must end the speech thread, so
        // the count falls back to its earlier value.
        opened.pause().stop().destroy();
        until(() -> speechThreads() <= threads);
    }

    /** Live threads that run BroadcastTxActivity's speech set-up (a looper each). */
    private static int speechThreads() {
        // A thread counts once if any frame on its stack belongs to a class nested in
        // BroadcastTxActivity, whose names start with the outer name and "$". The break stops a
        // thread with several such frames from being counted twice.
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(BroadcastTxActivity.class.getName() + "$")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    @Test
    public void inputsSpendingTwoOutputsOfOneTxArePricedEachByItsOwnOutput() throws Exception {
        LitecoinChain ltc = LitecoinChain.getInstance();
        ECKey from = key("standin LTC");
        JSONObject utxo = firstUtxo();
        // One transaction pays the test key a large and a small output; the next spends both, fee priced by the server.
        Transaction split = new Transaction(ltc);
        // Output 0 gets the input value less 1000000 and a 1000 fee; output 1 gets exactly
        // 1000000. For example, a 5000000 input gives 3999000 and 1000000.
        split.addOutput(Coin.valueOf(utxo.getLong("value") - 1000000 - 1000), from.toAddress(ltc));
        split.addOutput(Coin.valueOf(1000000), from.toAddress(ltc));
        // Both outputs are added before signing, because a SIGHASH_ALL signature covers them.
        split.addSignedInput(new TransactionOutPoint(ltc, utxo.getInt("tx_pos"), new Sha256Hash(utxo.getString("tx_hash"))),
                ScriptBuilder.createOutputScript(from.toAddress(ltc)), from);
        // The test broadcasts the split itself, so both new outputs exist before the app sees the
        // transaction that spends them.
        electrum(50003, "blockchain.transaction.broadcast", Utils.HEX.encode(split.bitcoinSerialize()));
        // These hand-built objects have the same shape as those firstUtxo() returns, since the
        // server is not asked for them.
        JSONObject large = new JSONObject().put("tx_hash", split.getHashAsString()).put("tx_pos", 0).put("value", split.getOutput(0).getValue().value);
        JSONObject small = new JSONObject().put("tx_hash", split.getHashAsString()).put("tx_pos", 1).put("value", 1000000);
        // The fee is priced on a two-input draft with a 1000 fee, converted to base units by
        // multiplying by 1e8, and then signed into the real transaction, which has the same inputs
        // and outputs.
        String raw = signLtc(Math.round(Double.parseDouble(recommendedFee(signLtc(1000, large, small))) * 1e8), large, small);
        Activity screen = open(BroadcastTxActivity.class, scan(raw, 1, "0", ltc.getCoinID()));
        send(screen);
        assertRecordListOpened(screen);
    }

    @Test
    public void aBroadcastTheFirstSourceCannotReachGoesOutThroughTheSecond() throws Exception {
        List<ServerAddress> sources = null;
        // Picks the Litecoin pair. If several pairs match, the last one wins; if none matches,
        // sources stays null.
        for (CoinServerPair pair : Constant.DEFAULT_COINS_SERVERS) {
            if (LitecoinChain.getInstance().matches(pair.getCoinKey())) sources = pair.getServers();
        }
        ServerAddress first = sources.get(0);
        // The first source is replaced by port 1 on the local host, so the send can only succeed
        // through the second source. The finally block restores it because DEFAULT_COINS_SERVERS
        // is static and shared with later tests.
        sources.set(0, new ServerAddress("127.0.0.1", 1));
        try {
            String raw = signLtc(firstUtxo());
            Activity screen = open(BroadcastTxActivity.class, scan(raw, 1, recommendedFee(raw), LitecoinChain.getInstance().getCoinID()));
            send(screen);
            assertRecordListOpened(screen);
        } finally {
            sources.set(0, first);
        }
    }

    @Test
    public void btcLikeFeeBelowTheForbiddenRatioIsBlocked() throws Exception {
        JSONObject utxo = firstUtxo();
        // A fee of 0.00000001 is a tiny fraction of the recommended fee, far under
        // BTC_FEE_FORBIDVALUE, so the app must block it.
        Activity screen = open(BroadcastTxActivity.class, scan(signLtc(utxo), 1, "0.00000001", LitecoinChain.getInstance().getCoinID()));
        send(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("The fee is far below"));
        // Pressing the positive button on the block must not send anything: the output is checked
        // to be still unspent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(electrum(50003, "blockchain.address.listunspent", LTC).toString().contains(utxo.getString("tx_hash")));
    }

    @Test
    public void ethTxIsBroadcastAfterTheNonceCheck() throws Exception {
        // The count comes back as hex with a 0x prefix, which is stripped before parsing in base
        // 16.
        long nonce = new BigInteger(ethRpc("eth_getTransactionCount", ETH2).substring(2), 16).longValue();
        Activity screen = open(BroadcastEthTxActivity.class, ethScan(nonce));
        send(screen);
        assertRecordListOpened(screen);
        // The node's count must rise by exactly one, and the balance must drop below 9 × 10^16 wei
        // after a 10^16 wei transfer plus gas.
        assertEquals(nonce + 1, new BigInteger(ethRpc("eth_getTransactionCount", ETH2).substring(2), 16).longValue());
        assertTrue(new BigInteger(ethRpc("eth_getBalance", ETH2).substring(2), 16).compareTo(new BigInteger("90000000000000000")) < 0);
    }

    @Test
    public void ethTxWithAWrongNonceIsNotSent() throws Exception {
        long nonce = new BigInteger(ethRpc("eth_getTransactionCount", ETH2).substring(2), 16).longValue();
        // nonce + 3 leaves a gap that the app's check must catch, so the node's count stays as it
        // was.
        Activity screen = open(BroadcastEthTxActivity.class, ethScan(nonce + 3));
        send(screen);
        until(() -> screen.getString(R.string.text_nonce_error).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertEquals(nonce, new BigInteger(ethRpc("eth_getTransactionCount", ETH2).substring(2), 16).longValue());
    }

    @Test
    public void rippleTxIsSubmitted() throws Exception {
        ECKey key = key("standin XRP 2");
        // The payment has to carry the account's current Sequence, so it is read from the server
        // first.
        long seq = rippled("account_info", XRP2).getJSONObject("account_data").getLong("Sequence");
        byte[] dest = Utils.sha256hash160(key("broadcast test XRP").getPubKey());
        // 25000000 drops is 25 XRP, matching a = "25" below, and a fee of 12 drops matches fe =
        // "0.000012".
        String blob = xrpPayment(key, dest, 25000000, 12, seq);
        String result = new JSONObject().put("f", xrpAddress(dest)).put("ca", "").put("a", "25").put("d", blob)
                .put("fe", "0.000012").put("i", "w1").put("n", "test").put("t", RippleCoin.get().getCoinID()).put("z", 0).toString();
        Activity screen = open(BroadRippleActivity.class, result);
        send(screen);
        assertRecordListOpened(screen);
        // An applied payment raises the account's Sequence by one.
        assertEquals(seq + 1, rippled("account_info", XRP2).getJSONObject("account_data").getLong("Sequence"));
        assertEquals("w1", record(blob).getWalletID());
    }

    @Test
    public void nemTxIsAnnouncedAndItsStatisticStored() throws Exception {
        long before = nemBalance();
        // nemScan(100000) charges a fee of 100000 micro-XEM (0.1 XEM) on a 1000000 transfer, so
        // the balance must fall by 1100000.
        Activity screen = open(BroadNemActivity.class, nemScan(100000));
        send(screen);
        assertRecordListOpened(screen);
        assertEquals(before - 1000000 - 100000, nemBalance());
        assertFalse(DaoHelper.getUserBehaveManager().queryStatisticsList(Constant.USER_STATICTIS_BROAD).isEmpty());
    }

    @Test
    public void nemRejectionIsShown() throws Exception {
        long before = nemBalance();
        // A fee of 10 micro-XEM is refused: the balance must stay unchanged and the app must show
        // text_nem_fee_error.
        Activity screen = open(BroadNemActivity.class, nemScan(10));
        send(screen);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(screen.getString(R.string.text_nem_fee_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(before, nemBalance());
    }

    // ---- the app's side ----

    private ActivityController<? extends Activity> opened;

    /** Hands the scan result to the home tab and opens the screen that it starts. */
    private Activity open(Class<? extends Activity> expected, String scanResult) {
        // A fresh MainActivity is built on each call. Its home fragment receives the scan with
        // request code 1 and RESULT_OK.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mHomeWalletFragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", scanResult));
        // The intent is read without idling the looper, so the fragment must start the screen from
        // inside onActivityResult.
        Intent routed = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), routed.getComponent().getClassName());
        // The controller is kept in opened so a test can destroy the screen later.
        opened = Robolectric.buildActivity(expected, routed).setup();
        return opened.get();
    }

    /** The transaction record the screen stored for this signed transaction. */
    private static TxRecordModel record(String raw) {
        // unique() gives the one row whose RawTx equals this text, or null if there is none.
        return DaoHelper.getTxRecordManager().getTxRecordDao().queryBuilder().where(TxRecordModelDao.Properties.RawTx.eq(raw)).unique();
    }

    /** Send shows when the read-out has ended; then it is pressed. */
    private void send(Activity screen) throws Exception {
        View send = screen.findViewById(R.id.btn_send_broadcast_tx);
        // The test polls until Send is visible, then idle() runs whatever the click posted to the
        // main looper.
        until(() -> send.getVisibility() == View.VISIBLE);
        send.performClick();
        idle();
    }

    private void assertRecordListOpened(Activity screen) throws Exception {
        // On success the screen finishes, and the next activity it started must be
        // TxRecordListActivity.
        until(screen::isFinishing);
        assertEquals(TxRecordListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the cold wallet's side ----

    static ECKey key(String phrase) {
        // The private key is the SHA-256 of the phrase, so the same phrase gives the same
        // compressed key on every run.
        return ECKey.fromPrivate(Sha256Hash.create(phrase.getBytes(StandardCharsets.UTF_8)).getBytes(), true);
    }

    private static String scan(String raw, int change, String fee, String coinId) throws Exception {
        // d, z, fe and t come from the arguments; i is always w1 and n is always test.
        return new JSONObject().put("d", raw).put("z", change).put("fe", fee).put("i", "w1").put("n", "test").put("t", coinId).toString();
    }

    /** The fee the app recommends for this raw transaction: its size in KB times the per-KB rate. */
    private static String recommendedFee(String raw) {
        // Uses the current BTC_FEE_PERKB, which defaultFeeRate() resets before each test.
        return String.valueOf(NumberUtil.mul(NumberUtil.getStringKb(raw), Constant.BTC_FEE_PERKB));
    }

    private static JSONObject firstUtxo() throws Exception {
        // result holds the unspent outputs for LTC, and element 0 is taken in whatever order the
        // server lists them.
        return electrum(50003, "blockchain.address.listunspent", LTC).getJSONArray("result").getJSONObject(0);
    }

    /** Pays 0.1 LTC to a new address; the rest, less 0.00001 LTC, goes back as change (the last output). */
    private static String signLtc(JSONObject utxo) throws Exception {
        return signLtc(utxo, 1000);
    }

    private static String signLtc(JSONObject utxo, long fee) throws Exception {
        return signLtc(fee, utxo);
    }

    /** Spends the given outputs of the test key the same way; each input is signed once all are in. */
    private static String signLtc(long fee, JSONObject... utxos) throws Exception {
        LitecoinChain ltc = LitecoinChain.getInstance();
        ECKey from = key("standin LTC");
        Transaction tx = new Transaction(ltc);
        long in = 0;
        for (JSONObject utxo : utxos) {
            // Inputs start with empty scripts, and the outputs are added before any signature,
            // because each SIGHASH_ALL signature covers the whole transaction.
            tx.addInput(new TransactionInput(ltc, tx, new byte[0],
                    new TransactionOutPoint(ltc, utxo.getInt("tx_pos"), new Sha256Hash(utxo.getString("tx_hash")))));
            in += utxo.getLong("value");
        }
        // 10000000 base units (0.1 LTC) go to a derived address, and the change is in − 10000000 −
        // fee. For example, inputs of 50000000 with a fee of 1000 give 39999000 in change.
        tx.addOutput(Coin.valueOf(10000000), key("broadcast test LTC").toAddress(ltc));
        tx.addOutput(Coin.valueOf(in - 10000000 - fee), from.toAddress(ltc));
        Script script = ScriptBuilder.createOutputScript(from.toAddress(ltc));
        for (int i = 0; i < utxos.length; i++) {
            // The sender's own output script is signed as the script being spent, so every input
            // must come from an output that pays this key.
            tx.getInput(i).setScriptSig(ScriptBuilder.createInputScript(
                    tx.calculateSignature(i, from, script, Transaction.SigHash.ALL, false), from));
        }
        return Utils.HEX.encode(tx.bitcoinSerialize());
    }

    static String ethScan(long nonce) throws Exception {
        // A transfer of 10^16 wei from ETH2 at 20 gwei with 21000 gas, to an address made from the
        // first 20 bytes of the SHA-256 of "to".
        EthTransaction tx = new EthTransaction((Address) CoinRegistry.getInstance().parseAddress(ETH2),
                (Address) CoinRegistry.getInstance().parseAddress("0x" + Utils.HEX.encode(Arrays.copyOf(Sha256Hash.create("to".getBytes()).getBytes(), 20))),
                BigInteger.valueOf(nonce), BigInteger.valueOf(20000000000L), BigInteger.valueOf(21000),
                new BigInteger("10000000000000000"), null);
        tx.sign(key("standin ETH 2").getPrivKeyBytes());
        // f carries the sender address and d the signed encoding as hex.
        return new JSONObject().put("f", ETH2).put("d", Utils.HEX.encode(tx.getEncoded())).put("i", "w1").put("n", "test")
                .put("t", CoinRegistry.get().getCoinID()).put("z", 0).toString();
    }

    /** A XRP Payment in the binary format, fields in canonical order, signed over its signing hash. */
    static String xrpPayment(ECKey key, byte[] dest, long drops, long fee, long seq) throws Exception {
        // The fields are serialised twice: first without the signature to compute the signing
        // hash, then with it to form the blob.
        byte[][] unsigned = xrpFields(key, dest, drops, fee, seq, null);
        // The signing hash is the first 32 bytes of SHA-512 over a fixed prefix followed by the
        // unsigned fields.
        byte[] hash = sha512Half(new byte[]{0x53, 0x54, 0x58, 0x00}, unsigned);
        // The signature is DER-encoded, and xrpFields writes its length in a single byte before
        // it.
        byte[] sig = key.sign(new Sha256Hash(hash)).encodeToDER();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] f : xrpFields(key, dest, drops, fee, seq, sig)) out.write(f);
        return Utils.HEX.encode(out.toByteArray()).toUpperCase();
    }

    private static byte[][] xrpFields(ECKey key, byte[] dest, long drops, long fee, long seq, byte[] sig) {
        // ByteBuffer defaults to big-endian, the byte order these fields are written in. Each
        // field is a one-byte header followed by its value, and the sequence is cast down to int.
        ByteBuffer b = ByteBuffer.allocate(200);
        b.put((byte) 0x12).putShort((short) 0).put((byte) 0x22).putInt(0x80000000).put((byte) 0x24).putInt((int) seq);
        b.put((byte) 0x61).putLong(0x4000000000000000L | drops).put((byte) 0x68).putLong(0x4000000000000000L | fee);
        b.put((byte) 0x73).put((byte) 33).put(key.getPubKey());
        // The signature field appears only on the second pass, so the hashed bytes and the sent
        // bytes differ only by this field.
        if (sig != null) b.put((byte) 0x74).put((byte) sig.length).put(sig);
        b.put((byte) 0x81).put((byte) 20).put(Utils.sha256hash160(key.getPubKey())).put((byte) 0x83).put((byte) 20).put(dest);
        // The 200-byte buffer leaves room for every field, and copyOf trims the result to the
        // bytes actually written.
        return new byte[][]{Arrays.copyOf(b.array(), b.position())};
    }

    private static byte[] sha512Half(byte[] prefix, byte[][] parts) throws Exception {
        MessageDigest d = MessageDigest.getInstance("SHA-512");
        d.update(prefix);
        for (byte[] p : parts) d.update(p);
        return Arrays.copyOf(d.digest(), 32);
    }

    static String xrpAddress(byte[] accountId) {
        // v keeps a zero first byte, followed by the 20-byte account ID. The first four bytes of
        // its double SHA-256 are appended as a checksum, making 25 bytes.
        byte[] v = new byte[21];
        System.arraycopy(accountId, 0, v, 1, 20);
        byte[] all = Arrays.copyOf(v, 25);
        System.arraycopy(Utils.doubleDigest(v), 0, all, 21, 4);
        String btc = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz", xrp = "rpshnaf39wBUDNEGHJKLM4PQRST7VWXYZ2bcdeCg65jkm8oFqi1tuvAxyz";
        StringBuilder s = new StringBuilder();
        // Each Base58 character is looked up by its position in the first alphabet and replaced
        // with the character at that position in the second.
        for (char c : Base58.encode(all).toCharArray()) s.append(xrp.charAt(btc.indexOf(c)));
        return s.toString();
    }

    /** A NEM transfer of 1 XEM by the seeded account, announced as {data, signature}. */
    static String nemScan(long microFee) throws Exception {
        byte[] rcpt = "NBROADCASTTESTRECIPIENTADDRESSXXXXXXXXX2".getBytes(StandardCharsets.US_ASCII);
        // now is the current Unix time in seconds less a fixed offset, and the deadline written
        // below is one hour later.
        int now = (int) (System.currentTimeMillis() / 1000 - 1427587585L);
        ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        // Fields are written little-endian in this order: the 32-byte key after its length, the
        // fee in micro-XEM, the deadline, the recipient's length and ASCII bytes, the 1000000
        // amount and a trailing zero int.
        b.putInt(0x101).putInt(0x68000001).putInt(now).putInt(32).put(Utils.HEX.decode(NEM_KEY)).putLong(microFee)
                .putInt(now + 3600).putInt(rcpt.length).put(rcpt).putLong(1000000).putInt(0);
        String data = Utils.HEX.encode(Arrays.copyOf(b.array(), b.position()));
        String announce = new JSONObject().put("data", data).put("signature", Utils.HEX.encode(new byte[64])).toString();
        // fe is the fee in XEM: 100000 / 1e6 gives 0.1.
        return new JSONObject().put("a", "1").put("f", new String(rcpt, StandardCharsets.US_ASCII)).put("d", announce)
                .put("fe", String.valueOf(microFee / 1e6)).put("i", "w1").put("n", "test")
                .put("t", NemCoin.get().getCoinID()).put("z", 0).toString();
    }

    // ---- the stand-in's state ----

    /** A request to the Electrum stand-in of the coin on this port. */
    static JSONObject electrum(int port, String method, String... params) throws Exception {
        // One request per connection: a single JSON line is written, and the first line read back
        // is parsed as the reply.
        try (Socket s = new Socket("127.0.0.1", port)) {
            s.getOutputStream().write((new JSONObject().put("id", 1).put("method", method)
                    .put("params", new JSONArray(params)) + "\n").getBytes(StandardCharsets.UTF_8));
            return new JSONObject(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine());
        }
    }

    static JSONObject ethNode(String method, Object... params) throws Exception {
        // Posts a JSON-RPC 2.0 request to the local Ethereum node and parses the reply.
        return new JSONObject(post("http://127.0.0.1:18759", new JSONObject().put("jsonrpc", "2.0").put("id", 1)
                .put("method", method).put("params", new JSONArray(params)).toString()));
    }

    static String ethRpc(String method, String address) throws Exception {
        // The address and the block tag "latest" are the two parameters, and the hex string under
        // result is returned.
        return ethNode(method, address, "latest").getString("result");
    }

    static JSONObject rippled(String method, String account) throws Exception {
        String body = new JSONObject().put("method", method)
                .put("params", new JSONArray().put(new JSONObject().put("account", account))).toString();
        // Returns only the reply's result object, which holds account_data for account_info.
        return new JSONObject(post("https://s1.ripple.com:51234/", body)).getJSONObject("result");
    }

    private static long nemBalance() throws Exception {
        return new JSONObject(get("http://127.0.0.1:7890/account/get?address=" + NEM)).getJSONObject("account").getLong("balance");
    }

    static String get(String url) throws Exception {
        // InputStream.readAllBytes needs Java 9 or later.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream sends the request, and it throws for an HTTP error status, so a failed
        // call fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

/*
 * Robolectric tests of the transaction record list and the detail screens it opens, against the
 * StandIn servers. Each chain test first makes a real transaction on the matching server through
 * BroadcastTest helpers, waits until it is in a block, and inserts a bare record for it. It then
 * opens the record's detail screen from the list and waits until that screen has filled the record
 * from the server and saved it. The stored helper rereads from the database past greenDAO's cache.
 * A last test checks the list's coin filter.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.LitecoinChain;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.db.dao.TxRecordModelDao;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.TxRecordModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.CoinMsgModel;

import org.bitcoinj.core.Coin;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionOutPoint;
import org.bitcoinj.core.Utils;
import org.bitcoinj.script.ScriptBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;

import standin.StandIn;

/** The record list and the detail screens it opens, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class TxRecordsTest {
    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    /** The database helpers are static and outlive a test: each test starts from no records. */
    @Before
    public void noRecords() {
        // deleteAll empties the table, so openRow(0) always reaches the one record the test
        // inserted.
        DaoHelper.getTxRecordManager().getTxRecordDao().deleteAll();
    }

    /** The cold wallet's part: a signed spend of the test key's output, broadcast to the stand-in. */
    @Test
    public void btcRecordGetsItsBlockFeeAndInputsFromTheServerAndKeepsThem() throws Exception {
        CoinType2 btc = BitcoinChain.getInstance();
        ECKey key = BroadcastTest.key("standin BTC");
        String address = key.toAddress(btc).toString();
        // 服务器可能已被别的运行改过：取第一个能广播出去的输出
        JSONArray utxos = BroadcastTest.electrum(50001, "blockchain.address.listunspent", address).getJSONArray("result");
        Transaction tx = null;
        String hash = null;
        // Tries outputs from last to first and stops at the first broadcast the server accepts; a
        // rejected one leaves hash null and the loop moves on.
        for (int i = utxos.length() - 1; hash == null && i >= 0; i--) {
            JSONObject utxo = utxos.getJSONObject(i);
            tx = new Transaction(btc);
            // Sends the whole output back to the same address less 10000 satoshi, which is the
            // 0.0001 BTC fee checked later.
            tx.addOutput(Coin.valueOf(utxo.getLong("value") - 10000), key.toAddress(btc));
            tx.addSignedInput(new TransactionOutPoint(btc, utxo.getInt("tx_pos"), new Sha256Hash(utxo.getString("tx_hash"))),
                    ScriptBuilder.createOutputScript(key.toAddress(btc)), key);
            // optString with a null default yields null when the reply has no result, which keeps
            // the loop going.
            hash = BroadcastTest.electrum(50001, "blockchain.transaction.broadcast", Utils.HEX.encode(tx.bitcoinSerialize())).optString("result", null);
        }
        // 替身每 15 秒出一个块：等它进块，详情才有确认数
        String sent = hash;
        JSONObject[] mined = new JSONObject[1];
        // The one-element array lets the lambda keep the height reply, whose timestamp is compared
        // after the wait.
        until(() -> (mined[0] = BroadcastTest.electrum(50001, "blockchain.address.get_tx_height", address, sent).getJSONArray("result")
                .getJSONObject(0)).getInt("height") > 0, 40_000);

        TxRecordModel r = new TxRecordModel();
        r.setTxKey("btc1");
        r.setTxHash(hash);
        r.setCoinID(btc.getCoinID());
        r.setTxAddress(address);
        r.setTxType(2);
        r.setValue("0");
        DaoHelper.getTxRecordManager().getTxRecordDao().insert(r);
        // Also stores the BTC coin row, as is written for a watched address.
        coinRow(btc.getCoinID(), "BTC");

        BtcTxDetailsActivity details = (BtcTxDetailsActivity) openRow(0, BtcTxDetailsActivity.class);
        // Waits for inputs, raw transaction and block height together, since the screen fills them
        // from the server.
        until(() -> stored("btc1").getInData() != null && stored("btc1").getRawTx() != null && stored("btc1").getTxInblock() != 0);
        TxRecordModel saved = stored("btc1");
        // The saved block time must equal the server's timestamp for the mined transaction.
        assertEquals(mined[0].getLong("timestamp"), saved.getBlockTime());
        assertEquals(0.0001, Double.parseDouble(saved.getFee()), 0);
        assertTrue(saved.getInData().contains(address));
        // The saved raw transaction must be exactly the bytes that were broadcast.
        assertEquals(Utils.HEX.encode(tx.bitcoinSerialize()), saved.getRawTx());
        assertEquals("0.0001 BTC", ((TextView) details.findViewById(R.id.tv_details_fee)).getText().toString());
    }

    /** A transfer mined by the ETH stand-in: the receipt's gas used and the fee it makes are shown and saved. */
    @Test
    public void ethRecordGetsItsGasUsedAndFeeFromTheNodeAndKeepsThem() throws Exception {
        // The nonce comes back as 0x-prefixed hex; the prefix is stripped and the rest parsed in
        // base 16, so 0x1a gives 26.
        long nonce = new BigInteger(BroadcastTest.ethRpc("eth_getTransactionCount", BroadcastTest.ETH2).substring(2), 16).longValue();
        // ethScan's JSON holds the signed transfer for that nonce in its d field; the node answers
        // with the transaction hash.
        String hash = BroadcastTest.ethNode("eth_sendRawTransaction", "0x" + new JSONObject(BroadcastTest.ethScan(nonce)).getString("d")).getString("result");
        // 替身每 15 秒出一个块；收据在出块后才有
        until(() -> !BroadcastTest.ethNode("eth_getTransactionReceipt", hash).isNull("result"), 40_000);
        insert("eth1", hash, CoinRegistry.get().getCoinID(), "ETH");

        EthTxDetailsActivity details = (EthTxDetailsActivity) openRow(0, EthTxDetailsActivity.class);
        // gasUsed stays null until the screen has read the receipt and saved it.
        until(() -> stored("eth1").getGasUsed() != null);
        TxRecordModel saved = stored("eth1");
        assertEquals("21000", saved.getGasUsed());
        assertEquals(0.00042, Double.parseDouble(saved.getFee()), 1e-12); // 20 Gwei × 21000
        // The sender is saved as BroadcastTest.ETH2, the account whose nonce was read above.
        assertEquals(BroadcastTest.ETH2, saved.getFromAddress());
        assertEquals("21000", ((TextView) details.findViewById(R.id.text_gas_used)).getText().toString());
    }

    @Test
    public void nemRecordGetsItsHeightFromTheServerAndKeepsIt() throws Exception {
        // nemScan's d field is posted as the announce body; the server answers with the
        // transaction hash.
        String announce = new JSONObject(BroadcastTest.nemScan(100000)).getString("d");
        String hash = new JSONObject(BroadcastTest.post("http://127.0.0.1:7890/transaction/announce", announce))
                .getJSONObject("transactionHash").getString("data");
        // The server's own height for the hash is read first so the saved value can be compared
        // with it.
        int height = new JSONObject(BroadcastTest.get("http://127.0.0.1:7890/transaction/get?hash=" + hash)).getJSONObject("meta").getInt("height");
        insert("nem1", hash, NemCoin.get().getCoinID(), "XEM");

        NemTxDetailActivity details = (NemTxDetailActivity) openRow(0, NemTxDetailActivity.class);
        // txInblock stays 0 until the detail screen saves the height.
        until(() -> stored("nem1").getTxInblock() != 0);
        assertEquals(height, stored("nem1").getTxInblock());
        assertEquals(String.valueOf(height), ((TextView) details.findViewById(R.id.tv_tx_block)).getText().toString());
    }

    @Test
    public void xrpRecordGetsItsLedgerFromTheServerAndKeepsIt() throws Exception {
        ECKey key = BroadcastTest.key("standin XRP");
        // The account address is built from the HASH160 of the key's public key.
        String account = BroadcastTest.xrpAddress(Utils.sha256hash160(key.getPubKey()));
        // The account's current Sequence is needed to sign a payment the server will accept.
        long seq = BroadcastTest.rippled("account_info", account).getJSONObject("account_data").getLong("Sequence");
        String blob = BroadcastTest.xrpPayment(key, Utils.sha256hash160(BroadcastTest.key("standin XRP 2").getPubKey()), 1000000, 12, seq);
        // Wraps the blob in a JSON-RPC submit request.
        String body = new JSONObject().put("method", "submit").put("params", new JSONArray().put(new JSONObject().put("tx_blob", blob))).toString();
        String hash = new JSONObject(BroadcastTest.post("https://s1.ripple.com:51234/", body)).getJSONObject("result")
                .getJSONObject("tx_json").getString("hash");
        // The ledger index is fetched separately so the saved value can be compared with it.
        int ledger = new JSONObject(BroadcastTest.get("http://data.ripple.com/v2/transactions/" + hash)).getJSONObject("transaction").getInt("ledger_index");
        insert("xrp1", hash, RippleCoin.get().getCoinID(), "XRP");

        RippleTxDetailActivity details = (RippleTxDetailActivity) openRow(0, RippleTxDetailActivity.class);
        until(() -> stored("xrp1").getXrpLedger() != 0);
        assertEquals(ledger, stored("xrp1").getXrpLedger());
        // The receiving account saved must be BroadcastTest.XRP2.
        assertEquals(BroadcastTest.XRP2, stored("xrp1").getReciveAddress());
        assertEquals(String.valueOf(ledger), ((TextView) details.findViewById(R.id.tv_ledger)).getText().toString());

        // 浏览器链接：应用内网页打开该交易的浏览器页
        details.findViewById(R.id.chrome_tx).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The browser link loads ApiUrls.xrpChartsTxUrl followed by the hash in the in-app web
        // view.
        assertEquals(ApiUrls.xrpChartsTxUrl + hash, shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals(page.getString(R.string.text_trade_detail), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void coinFilterNarrowsTheList() {
        // Two records of different coins; with no filter set, both are listed.
        record("f1", BitcoinChain.getInstance().getCoinID());
        record("f2", LitecoinChain.getInstance().getCoinID());
        ActivityController<TxRecordListActivity> list = Robolectric.buildActivity(TxRecordListActivity.class).setup();
        ListView rows = list.get().findViewById(R.id.tx_record_list);
        assertEquals(2, rows.getAdapter().getCount());

        list.get().findViewById(R.id.btn_title_right).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CoinSelectActivity select = Robolectric.buildActivity(CoinSelectActivity.class, pick).setup().get();
        ListView coins = select.findViewById(R.id.listview_coin_select);
        // LTC is found by coin id rather than by assuming the picker's order.
        int ltc = -1;
        for (int i = 0; i < coins.getAdapter().getCount(); i++) {
            if (((CoinMsgModel) coins.getAdapter().getItem(i)).getCoinType().getCoinID().equals(LitecoinChain.getInstance().getCoinID())) ltc = i;
        }
        shadowOf(coins).performItemClick(ltc);
        assertTrue(select.isFinishing());

        // After pause and resume, the list shows only the LTC record f2.
        list.pause().resume();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("f2", ((TxRecordModel) rows.getAdapter().getItem(0)).getTxKey());
    }

    /**
     * A minimal record whose key doubles as its hash, received at a fixed address; it is used only
     * for filtering.
     */
    private static void record(String key, String coinId) {
        TxRecordModel r = new TxRecordModel();
        r.setTxKey(key);
        r.setTxHash(key);
        r.setCoinID(coinId);
        r.setReciveAddress("1L9buukaskERuG6GcU3fCyXvDwumK6jMxn");
        r.setValue("1");
        DaoHelper.getTxRecordManager().getTxRecordDao().insert(r);
    }

    /** A sent record of a watched address, as the app keeps it, and its coin's row. */
    private static void insert(String key, String hash, String coinId, String symbol) {
        TxRecordModel r = new TxRecordModel();
        r.setTxKey(key);
        r.setTxHash(hash);
        r.setCoinID(coinId);
        r.setTxType(0);
        r.setValue("0.01");
        DaoHelper.getTxRecordManager().getTxRecordDao().insert(r);
        coinRow(coinId, symbol);
    }

    /** The coin's row of a watched address (written when an address is imported). */
    private static void coinRow(String coinId, String symbol) {
        CoinMessageModel coin = new CoinMessageModel();
        coin.setCoinID(coinId);
        coin.setCoinSymbol(symbol);
        DaoHelper.getCoinMsgManager().insertDalderaForCoinID(coin);
    }

    private static TxRecordModel stored(String key) {
        // detachAll clears greenDAO's identity scope, so the query builds the entity from the rows
        // the screen saved, not from a cached object.
        DaoHelper.getTxRecordManager().getTxRecordDao().detachAll();
        return DaoHelper.getTxRecordManager().getTxRecordDao().queryBuilder()
                .where(TxRecordModelDao.Properties.TxKey.eq(key)).unique();
    }

    /** Opens the record list and taps a row; returns the detail screen it starts. */
    private static Activity openRow(int position, Class<? extends Activity> screen) {
        // The list is built fresh so it reads the records the test just inserted; row 0 is the
        // only record.
        TxRecordListActivity list = Robolectric.buildActivity(TxRecordListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.tx_record_list);
        shadowOf(rows).performItemClick(position);
        // The detail screen's intent is taken from the application's shadow, then checked against
        // the expected class.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}

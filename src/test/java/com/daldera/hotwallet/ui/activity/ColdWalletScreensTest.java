/*
 * Drives the cold-wallet screens end to end under Robolectric, against local test servers, and
 * checks what lands in the greenDAO database and on screen. Before each test a new database is
 * opened and GuideActivity runs, so each test starts from the coins and default account that first
 * launch creates. Scans are never performed: the helpers feed the QR text straight back as the
 * result the scanner would return. Several tests poll with until, because balances, history and
 * push-server replies arrive asynchronously. The last test builds encrypted QR pages itself to
 * exercise how ScanQrActivity joins them.
 */
package com.daldera.hotwallet.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldera.hotwallet.BalanceLoader;
import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.DalderaMsgModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Utils;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.params.MainNetParams;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 冷钱包页面：从应用打开它们的方式进入（首次启动的引导页先建好币种和默认账户），对着本机的替身服务器；
 * 冷钱包的二维码文本作为扫码结果交给页面。
 */
@RunWith(RobolectricTestRunner.class)
public class ColdWalletScreensTest {
    private static final String BTC_ADDRESS = "1L9buukaskERuG6GcU3fCyXvDwumK6jMxn"; // 替身数据里有币的地址
    /**
     * The Bitcoin coin ID as BitcoinChain reports it; every address and coin lookup below keys on
     * it.
     */
    private static final String BTC = BitcoinChain.get().getCoinID();
    // 数据库单例在同一 JVM 的各个测试之间保持打开：别的钱包用别的地址，默认账户的这个地址不被占去

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once per class, before any test, so the servers outlive the per-test database
        // resets.
        StandIn.ensureStarted();
    }

    @Before
    public void firstStart() throws Exception {
        // Opens a new database for each test, which keeps rows written by one test out of the
        // next.
        com.daldera.hotwallet.greendao.greenUtils.FreshDatabase.open(org.robolectric.RuntimeEnvironment.getApplication());
        // setup() takes GuideActivity through its lifecycle, and that run is what inserts the coin
        // list and the default_id account that later helpers expect.
        Robolectric.buildActivity(GuideActivity.class).setup();
    }

    /** 替身持有的已确认余额，以 BTC 计 */
    private static double standInBalance() throws Exception {
        // Asks the Electrum-protocol server on port 50001 for the address balance and converts
        // confirmed satoshis to BTC, e.g. 150000000 / 1e8 = 1.5.
        return BroadcastTest.electrum(50001, "blockchain.address.get_balance", BTC_ADDRESS).getJSONObject("result").getLong("confirmed") / 1e8;
    }

    /** 冷钱包页抽屉里的“监控”扫码，把冷钱包的二维码文本当作扫码结果交回 */
    private static void scanForMonitoring(ColdWalletActivity home, String text, int qtType) {
        home.findViewById(R.id.tvMonitoring).performClick();
        // The scanner is never started for real: the test takes the intent the drawer fired,
        // checks that it targets ScanQrActivity, and delivers the result directly.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ScanQrActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", text).putExtra("qt_type", qtType));
    }

    /**
     * Finds the row whose coin_name equals the symbol and returns its coin_value text, or null
     * when no laid-out row matches.
     */
    private static String coinRowText(ColdWalletActivity home, String symbol) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_recyclerView);
        list.measure(0, 0);
        // A RecyclerView creates no child views until it is measured and laid out; the 20000-pixel
        // height lets every row be laid out, so getChildCount sees them all.
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.coin_name);
            if (name != null && symbol.equals(name.getText().toString())) {
                return ((TextView) row.findViewById(R.id.coin_value)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void accountCodeCreatesTheAccountAndItsDerivedAddresses() throws Exception {
        // A fixed seed gives the same master key on every run, so the expected child addresses can
        // be derived again locally.
        DeterministicKey master = HDKeyDerivation.createMasterPrivateKey("cold wallet test seed 0123456789".getBytes("UTF-8"));
        // The account code's key is the Base58 chain code, then "0", then the Base58 public key,
        // in that order.
        String xpub = Base58.encode(master.getChainCode()) + "0" + Base58.encode(master.getPubKey());
        // The d field is itself a JSON array held in a string, hence the doubled escaping; its
        // single entry asks for num 3 addresses of the BTC coin.
        String code = "{\"qt\":3,\"j\":\"Cold 1\",\"l\":\"D-42\",\"vn\":\"1.0\",\"i\":\"W-42\",\"v\":\"10\",\"k\":1,"
                + "\"d\":\"[{\\\"d\\\":\\\"" + xpub + "\\\",\\\"t\\\":\\\"" + BTC + "\\\",\\\"num\\\":3}]\"}";
        final ColdWalletActivity home = Robolectric.buildActivity(ColdWalletActivity.class).setup().get();

        scanForMonitoring(home, code, 3);
        // Derivation and storage happen off the main thread, so the test polls until all three
        // addresses exist for wallet W-42.
        until(() -> DaoHelper.getAddressManager().getAddress(BTC, "W-42").size() == 3, 45_000);

        // Shows that the code's i value becomes the wallet ID and its j value the account name.
        assertEquals("Cold 1", DaoHelper.getDalderaMsgManager().getAccount("W-42").getWalletAccount());
        List<AddressModel> stored = DaoHelper.getAddressManager().getAddress(BTC, "W-42");
        DeterministicKey pub = HDKeyDerivation.createMasterPubKeyFromBytes(master.getPubKey(), master.getChainCode());
        for (int j = 0; j < 3; j++) {
            // Each expected address is the mainnet P2PKH address of non-hardened child j of the
            // public master key.
            String expected = new Address(MainNetParams.get(), HDKeyDerivation.deriveChildKey(pub, j).getPubKeyHash()).toString();
            boolean found = false;
            // Stored numbers are 1-based: child 0 must be stored as number 1, child 2 as number 3.
            for (AddressModel a : stored) found |= a.getNumber() == j + 1 && expected.equals(a.getAddress());
            assertTrue("child " + j, found);
        }

        // 地址列表的“+”：建议下一个编号 4，并添加那个子地址
        CoinMessageModel coin = btcWithAddresses();
        coin.setAddressList(stored);
        Activity list = Robolectric.buildActivity(ColdAddressListActivity.class, new Intent().putExtra("coinmsg", coin)
                .putExtra("address", stored.get(0))).setup().get();
        list.findViewById(R.id.right_img_lay).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // With numbers 1 to 3 stored, the add dialog proposes 4.
        assertEquals("4", ((TextView) add.findViewById(R.id.address_number)).getText().toString());
        add.findViewById(R.id.btn_sure).performClick();
        // Index 3 of the stored list is expected to be the new fourth address, derived from child
        // index 3, which is number 4 minus one.
        assertEquals(new Address(MainNetParams.get(), HDKeyDerivation.deriveChildKey(pub, 3).getPubKeyHash()).toString(),
                DaoHelper.getAddressManager().getAddress(BTC, "W-42").get(3).getAddress());
        // 新地址报给推送服务器（回复在本测试里到达，不落到下一个测试的新数据库上）
        until(() -> DaoHelper.getAddressManager().getAddress(BTC, "W-42").get(3).getPushState() == 0);
    }

    @Test
    public void homeShowsTheBalanceTheServerHolds() throws Exception {
        final ColdWalletActivity home = Robolectric.buildActivity(ColdWalletActivity.class).setup().get();
        // A plain coin-and-address code, delivered with qt_type 0, adds a single watched address.
        scanForMonitoring(home, "{\"t\":\"" + BTC + "\",\"a\":\"" + BTC_ADDRESS + "\"}", 0);
        final double held = standInBalance();
        // Parses the row text as a double and compares it exactly with the server's balance; the
        // row may be missing or still stale at first, hence the null check and the wait.
        until(() -> coinRowText(home, "BTC") != null && Double.parseDouble(coinRowText(home, "BTC")) == held, 45_000);
    }

    @Test
    public void aRippleAddressTheLedgerDoesNotHoldIsStillReported() throws Exception {
        AddressModel m = new AddressModel();
        m.setCoinID(RippleCoin.get().getCoinID());
        // The address comes from the hash160 of a key built from a fixed phrase, so the ledger
        // holds no account for it.
        m.setAddress(BroadcastTest.xrpAddress(Utils.sha256hash160(BroadcastTest.key("unfunded XRP").getPubKey())));
        m.setWalletID("default_id");
        m.setPushState(1);
        m.setStatus("0");
        DaoHelper.getAddressManager().insertAddress(m);
        // The home screen's load, for the Ripple coin alone
        List<CoinMessageModel> xrp = new ArrayList<>();
        // getAddressList pairs the coin list with default_id's addresses; only the Ripple entry is
        // kept, so the loader handles that one coin.
        for (CoinMessageModel c : DaoHelper.getAddressManager().getAddressList(DaoHelper.getCoinMsgManager().getCoinList(), "default_id")) {
            if (RippleCoin.get().getCoinID().equals(c.getCoinID())) xrp.add(c);
        }
        final CoinMessageModel[] reported = new CoinMessageModel[1];
        new BalanceLoader(xrp, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages whose what is 0x11 carry a coin result; other messages are
                // ignored.
                if (msg.what == 0x11) reported[0] = (CoinMessageModel) msg.obj;
            }
        }, RuntimeEnvironment.getApplication()).start();
        until(() -> reported[0] != null);
        // Even with no ledger account, the loader still reports the coin, with a total of 0.
        assertEquals(0, reported[0].getTotalValue(), 0);
    }

    /**
     * Inserts each given address under default_id with push state 1, then returns the BTC coin row
     * with all of default_id's BTC addresses attached. It expects the BTC coin to exist already,
     * which the first-start setup provides.
     */
    private static CoinMessageModel btcWithAddresses(String... addresses) {
        for (String a : addresses) {
            AddressModel m = new AddressModel();
            m.setCoinID(BTC);
            m.setAddress(a);
            m.setWalletID("default_id");
            m.setPushState(1);
            m.setStatus("0");
            DaoHelper.getAddressManager().insertAddress(m);
        }
        // 冷钱包首页交给币种页的那一行（带币种类型）
        CoinMessageModel coin = null;
        for (CoinMessageModel c : DaoHelper.getCoinMsgManager().getCoinList()) {
            if (BTC.equals(c.getCoinID())) coin = c;
        }
        coin.setAddressList(DaoHelper.getAddressManager().getAddress(BTC, "default_id"));
        return coin;
    }

    @Test
    public void deletingAnAddressRemovesItFromTheList() throws Exception {
        CoinMessageModel coin = btcWithAddresses(BTC_ADDRESS, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        Activity list = Robolectric.buildActivity(ColdAddressListActivity.class,
                new Intent().putExtra("coinmsg", coin).putExtra("address", coin.getAddressList().get(0))).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.address_lists);
        // The adapter's order need not match insertion order, so the test picks whichever position
        // actually holds the second address.
        int second = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT".equals(((AddressModel) rows.getAdapter().getItem(1)).getAddress()) ? 1 : 0;

        // A null view is enough here, because the click is routed through the list's item-click
        // listener.
        rows.performItemClick(null, second, 0);
        // 弹出的操作里选删除，再在确认框里确定
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        actions.getContentView().findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Runs the main-looper work the confirmation posts, so both the database and the adapter
        // have changed before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(DaoHelper.getAddressManager().isAddressExist(BTC, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT"));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(BTC_ADDRESS, ((AddressModel) rows.getAdapter().getItem(0)).getAddress());
    }

    @Test
    public void accountDetailDeletesTheAccountWithItsAddresses() throws Exception {
        DalderaMsgModel account = new DalderaMsgModel();
        account.setWalletID("W-7");
        account.setWalletAccount("Cold 7");
        account.setCheckState(1);
        DaoHelper.getDalderaMsgManager().insertDalderaMsg(account);
        AddressModel a = new AddressModel();
        a.setCoinID(BTC);
        a.setAddress("1PMycacnJaSqwwJqjawXBErnLsZ7RkXUAs");
        a.setWalletID("W-7");
        DaoHelper.getAddressManager().insertAddress(a);
        Activity detail = Robolectric.buildActivity(DalderaDetailActivity.class,
                new Intent().putExtra("daldera_msg", DaoHelper.getDalderaMsgManager().getAccount("W-7"))).setup().get();
        // The detail page labels the account as "ID:" followed by its wallet ID.
        assertEquals("ID:W-7", ((TextView) detail.findViewById(R.id.tvModel)).getText().toString());

        detail.findViewById(R.id.right_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

        // After confirming the delete, the page closes itself and the account row and its BTC
        // address are both gone.
        assertTrue(detail.isFinishing());
        assertEquals(null, DaoHelper.getDalderaMsgManager().getAccount("W-7"));
        assertEquals(0, DaoHelper.getAddressManager().getAddress(BTC, "W-7").size());
    }

    @Test
    public void resetWithAnIncompleteAccountCodeKeepsTheWallet() throws Exception {
        DalderaMsgModel account = new DalderaMsgModel();
        account.setWalletID("W-5");
        DaoHelper.getDalderaMsgManager().insertDalderaMsg(account);
        // 手势锁的“重置钱包”打开的页面，扫到一个条目缺 num 的账户码
        Activity reset = Robolectric.buildActivity(ResetWalletActivity.class).setup().get();
        reset.findViewById(R.id.tv_listening_account).performClick();
        Intent scan = shadowOf(reset).getNextStartedActivityForResult().intent;
        // Same qt_type 3 as a full account code, but the single entry has no num field.
        shadowOf(reset).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qt_type", 3).putExtra("result",
                "{\"j\":\"Cold 6\",\"l\":\"D-6\",\"vn\":\"1.0\",\"i\":\"W-6\",\"v\":\"10\",\"k\":1,"
                        + "\"d\":\"[{\\\"d\\\":\\\"" + BTC_ADDRESS + "\\\",\\\"t\\\":\\\"" + BTC + "\\\"}]\"}"));

        // The incomplete code is rejected with the QR-error toast, and the existing W-5 account
        // stays in place.
        assertEquals(reset.getString(R.string.text_qr_error), ShadowToast.getTextOfLatestToast());
        assertNotNull(DaoHelper.getDalderaMsgManager().getAccount("W-5"));
    }

    @Test
    public void addressListRefusesAScanThatIsNoAccountCode() throws Exception {
        DalderaMsgModel account = new DalderaMsgModel();
        account.setWalletID("W-9");
        DaoHelper.getDalderaMsgManager().insertDalderaMsg(account);
        AddressModel a = new AddressModel();
        a.setCoinID(BTC);
        a.setAddress("1CounterpartyXXXXXXXXXXXXXXXUWLpVr");
        a.setWalletID("W-9");
        DaoHelper.getAddressManager().insertAddress(a);
        CoinMessageModel coin = btcWithAddresses();
        // Replaces default_id's addresses with W-9's one address, so the list page works on a
        // wallet that has no stored public key.
        coin.setAddressList(DaoHelper.getAddressManager().getAddress(BTC, "W-9"));
        Activity list = Robolectric.buildActivity(ColdAddressListActivity.class, new Intent().putExtra("coinmsg", coin)
                .putExtra("address", coin.getAddressList().get(0))).setup().get();
        // 这个钱包没有存公钥：“+”先去扫冷钱包的账户码
        list.findViewById(R.id.right_img_lay).performClick();
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"t\":\"" + BTC + "\",\"a\":\"" + BTC_ADDRESS + "\"}").putExtra("qt_type", 0));

        // A qt_type 0 code is refused with the monitor toast, and the list still has just its one
        // row.
        assertEquals(list.getString(R.string.text_scan_right_monitor), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) list.findViewById(R.id.address_lists)).getAdapter().getCount());
    }

    @Test
    public void coinPageListsTheHistoryTheServerReturns() throws Exception {
        CoinMessageModel coin = btcWithAddresses(BTC_ADDRESS);
        final Activity page = Robolectric.buildActivity(CoinTransactionActivity.class,
                new Intent().putExtra("coinmsg", coin)).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.listview);
        // 列表头（币种信息）和列表尾之间是交易行
        final int history = BroadcastTest.electrum(50001, "blockchain.address.get_history", BTC_ADDRESS).getJSONArray("result").length();
        assertTrue(history > 0);
        // Waits until the number of transaction rows matches the server's history count; for
        // example, 5 history entries make the adapter count 7.
        until(() -> list.getAdapter().getCount() - 2 == history, 45_000);
        // The header's balance must equal the server's confirmed balance exactly.
        assertEquals(standInBalance(), Double.parseDouble(((TextView) page.findViewById(R.id.coin_value)).getText().toString()), 0);
    }

    @Test
    public void receiveShowsTheAddressQr() throws Exception {
        CoinMessageModel coin = btcWithAddresses(BTC_ADDRESS);
        Activity receive = Robolectric.buildActivity(AcceptCoinActivity.class,
                new Intent().putExtra("coinmsg", coin).putExtra("address", coin.getAddressList().get(0))).setup().get();
        receive.findViewById(R.id.address_confrim).performClick();
        assertEquals(View.VISIBLE, receive.findViewById(R.id.cardview).getVisibility());
        // Reads the QR bitmap pixels and decodes them with ZXing, so the check covers what the
        // image encodes rather than any label text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) receive.findViewById(R.id.img_address)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals(BTC_ADDRESS, text);

        // 手动导入：收款页的导入按钮 → 导入页，选币种、填地址、确认
        assertTrue(receive.findViewById(R.id.import_cold).isShown());
        receive.findViewById(R.id.import_cold).performClick();
        // Starts ImportAddressActivity from the very intent the receive page fired, carrying its
        // extras.
        Activity imp = Robolectric.buildActivity(ImportAddressActivity.class, shadowOf(receive).getNextStartedActivity()).setup().get();
        imp.findViewById(R.id.iv_selector_coin).performClick();
        // Answers the coin picker with the BTC coin type, as the selector screen would.
        shadowOf(imp).receiveResult(shadowOf(imp).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("cointype", CoinUtils.getCoinTypeBySymbol("BTC")));
        ((TextView) imp.findViewById(R.id.input_address)).setText("1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN2");
        imp.findViewById(R.id.sure_import).performClick();
        assertTrue(imp.isFinishing());
        assertTrue(DaoHelper.getAddressManager().isAddressExist(BTC, "1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN2"));
        // Push state 1 on insert becomes 0 once the push server has acknowledged the address.
        until(() -> DaoHelper.getAddressManager().getAddressModel(BTC, "1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN2").getPushState() == 0);
    }

    /** 冷钱包显示的一页：加密的 {r,c,p,d}，前面带标记 */
    private static Result page(int r, int c, int p, String d) {
        // As the last test relies on it, r marks the set a page belongs to, c its position and p
        // the page count; d is one escaped fragment of the joined text.
        String json = "{\"r\":" + r + ",\"c\":" + c + ",\"p\":" + p + ",\"d\":\"" + d + "\"}";
        // The JSON is AES-encrypted with BaseApplicationLike.daldera_no1 and prefixed with
        // Constant.DALDERA_TAG, then wrapped as a QR-format ZXing Result.
        return new Result(Constant.DALDERA_TAG + AesUtil.encrypt(BaseApplicationLike.daldera_no1, json),
                null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void twoPageQrIsJoinedAndAPageOfAnotherSetRefused() throws Exception {
        // One intent serves both scanner instances, so they start out configured the same way.
        Intent scan = new Intent().putExtra("scantype", 7);
        ScanQrActivity joined = Robolectric.buildActivity(ScanQrActivity.class, scan).setup().get();
        // Pages go straight to handleResult; the two fragments join into {"t":"000","a":...}.
        joined.handleResult(page(7, 1, 2, "{\\\"t\\\":\\\"000\\\","), null, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        // After page 1 of 2 the scanner stays open and waits for the rest.
        assertFalse(joined.isFinishing());
        joined.handleResult(page(7, 2, 2, "\\\"a\\\":\\\"" + BTC_ADDRESS + "\\\"}"), null, 1f);
        // The second page of set 7 completes the set, so the scanner finishes with RESULT_OK and
        // the joined text.
        assertTrue(joined.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(joined).getResultCode());
        assertEquals("{\"t\":\"000\",\"a\":\"" + BTC_ADDRESS + "\"}", shadowOf(joined).getResultIntent().getStringExtra("result"));

        ScanQrActivity mixed = Robolectric.buildActivity(ScanQrActivity.class, scan).setup().get();
        mixed.handleResult(page(7, 1, 2, "{\\\"t\\\":\\\"000\\\","), null, 1f);
        // This page claims set 8 while page 1 came from set 7, so the two are not joined.
        mixed.handleResult(page(8, 2, 2, "\\\"a\\\":\\\"x\\\"}"), null, 1f);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mixed.isFinishing());
        // A mismatched set leaves the scanner open with a dialog showing, not a result.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

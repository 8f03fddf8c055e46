/*
 * Opens the balance screens for BTC, ETH, a token given by contract, XRP and NEM, passing an
 * address and a coin object as intent extras. Each test waits for the screen's QR code, decodes it
 * with ZXing, decrypts it with AesUtil and checks the JSON inside. The BTC tests also page through
 * multi-page codes, save a dust threshold on the filter screen and pick UTXOs through
 * MainBalanceActivity. They also follow the contact buttons on the last page. Helpers open
 * screens, click and then idle the main looper; qrText feeds readAllPages. Rows added to the
 * shared database are removed in finally blocks.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.model.EthBalanceInfo;
import com.daldera.hotwallet.model.FilterBalanceInfo;
import com.daldera.hotwallet.model.NemBalanceInfo;
import com.daldera.hotwallet.model.RippleBalanceInfo;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.model.UtxoBean;
import com.daldera.hotwallet.model.UtxoInfo;
import com.daldera.hotwallet.model.UtxoShardInfo;
import com.daldera.hotwallet.utils.encrypt.AesUtil;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIn;

/** The balance screens show the cold wallet what it needs to sign, as AES-encrypted QR codes. */
@RunWith(RobolectricTestRunner.class)
public class BalanceQrTest {
    /**
     * The address whose UTXOs the BTC tests read. readAllPages checks an address tag built from
     * its first 8 characters.
     */
    private static final String BTC = "1L9buukaskERuG6GcU3fCyXvDwumK6jMxn";

    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void btcQrCarriesTheStandInUtxosOnTheChosenNumberOfPages() throws Exception {
        BalanceActivity a = open(BalanceActivity.class, BTC, BitcoinChain.getInstance());
        // On one page the two UTXOs sum to 1.525. The other tests show they are 1.5 and 0.025.
        UtxoInfo info = readAllPages(a, 1);
        assertEquals(2, info.getUnspentList().size());
        assertEquals(1.525, Double.parseDouble(info.getUnspentList().get(0).getAmount())
                + Double.parseDouble(info.getUnspentList().get(1).getAmount()), 1e-9);

        // add_qr raises the page count, so the same data must come back split over two pages.
        // Comparing the Gson JSON of both results shows nothing was lost or reordered at the join.
        a.findViewById(R.id.add_qr).performClick();
        UtxoInfo again = readAllPages(a, 2);
        assertEquals(new Gson().toJson(info), new Gson().toJson(again));
    }

    @Test
    public void dustThresholdSetOnTheFilterScreenDropsTheSmallUtxo() throws Exception {
        FilterBalanceActivity filters = Robolectric.buildActivity(FilterBalanceActivity.class).setup().get();
        ListView rows = filters.findViewById(R.id.ll_filter);
        int btc = 0;
        while (!"BTC".equals(((FilterBalanceInfo) rows.getAdapter().getItem(btc)).type.getSymbol())) btc++;
        assertEquals("0.00001", ((FilterBalanceInfo) rows.getAdapter().getItem(btc)).balance); // amount.properties
        // The click shows the FilterBalance dialog fragment. Idling runs the fragment transaction
        // so that the dialog can be found by tag.
        shadowOf(rows).performItemClick(btc);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = ((DialogFragment) filters.getSupportFragmentManager().findFragmentByTag("FilterBalance")).getDialog();
        ((EditText) edit.findViewById(R.id.filter_edittext)).setText("0.1");
        edit.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh BalanceActivity is opened after the threshold was saved. Its single page must
        // now carry only the 1.5 UTXO.
        List<UtxoBean> kept = readAllPages(open(BalanceActivity.class, BTC, BitcoinChain.getInstance()), 1).getUnspentList();
        assertEquals(1, kept.size());
        assertEquals(1.5, Double.parseDouble(kept.get(0).getAmount()), 1e-9);
    }

    @Test
    public void advancedSettingsPickTheUtxosForTheAmountToSendOnTheChosenPages() throws Exception {
        BalanceActivity a = open(BalanceActivity.class, BTC, BitcoinChain.getInstance());
        readAllPages(a, 1);
        click(a, R.id.btn_update_amount);
        // btn_update_amount starts MainBalanceActivity for a result. The same intent builds that
        // screen here and is later passed back with its result.
        Intent advanced = shadowOf(a).getNextStartedActivityForResult().intent;
        MainBalanceActivity m = Robolectric.buildActivity(MainBalanceActivity.class, advanced).setup().get();
        click(m, R.id.btn_update_amount);
        Dialog amount = ((DialogFragment) m.getSupportFragmentManager().findFragmentByTag(MainBalanceActivity.FILTER_DIALOG)).getDialog();
        ((EditText) amount.findViewById(R.id.et_filter_amount)).setText("0.01");
        click(amount, R.id.btn_ok);
        // add_qr on the advanced screen sets two pages for the QR that BalanceActivity builds
        // after the result.
        click(m, R.id.add_qr);
        click(m, R.id.btn_main_filter_confirm);
        // Results are not delivered between separately built activities. The result code and
        // intent of MainBalanceActivity are therefore handed to BalanceActivity by hand.
        shadowOf(a).receiveResult(advanced, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());

        List<UtxoBean> picked = readAllPages(a, 2).getUnspentList();
        assertEquals(1, picked.size());
        assertEquals(0.025, Double.parseDouble(picked.get(0).getAmount()), 1e-9);
    }

    @Test
    public void lastPageOffersAnUnknownAddressAsAContact() throws Exception {
        BalanceActivity a = open(BalanceActivity.class, BTC, BitcoinChain.getInstance());
        readAllPages(a, 1);
        click(a, R.id.btn_next);
        // Pressing Next on the last page must leave exactly one transfer statistic in the
        // database.
        assertEquals(1, DaoHelper.getUserBehaveManager().queryStatisticsList(Constant.USER_STATICTIS_TRANSFER).size());
        View sure = null;
        // Dialogs from earlier steps may still be listed, so the first one still showing supplies
        // the sure button. If none is showing, sure stays null and the click throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && sure == null) sure = d.findViewById(R.id.btn_sure);
        sure.performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), add.getComponent().getClassName());
        // The unknown address and the symbol BTC travel to AddContactActivity as string extras.
        assertEquals(BTC, add.getStringExtra("address"));
        assertEquals("BTC", add.getStringExtra("type"));
    }

    @Test
    public void savedAddressOpensItsContactForEditing() throws Exception {
        ContactEntity saved = new ContactEntity();
        saved.setAddress(BTC);
        saved.setCoinSymbol("BTC");
        // Once the address is stored as a contact, btn_save_address must open that contact, passed
        // as the Serializable extra info.
        DaoHelper.getContractModelManager().addNewContract(saved);
        try {
            BalanceActivity a = open(BalanceActivity.class, BTC, BitcoinChain.getInstance());
            readAllPages(a, 1);
            click(a, R.id.btn_save_address);
            ContactEntity info = (ContactEntity) shadowOf(a).getNextStartedActivity().getSerializableExtra("info");
            assertEquals(BTC, info.getAddress());
        } finally {
            DaoHelper.getContractModelManager().deleteContact(saved); // the database outlives one test
        }
    }

    @Test
    public void ethQrCarriesBalanceAndNonce() throws Exception {
        String address = "0x4c835ccf947c364afd9402349dcbe964fe64be72";
        EthBalanceInfo info = new Gson().fromJson(qrText(open(EthBalanceActivity.class, address, CoinRegistry.getInstance())), EthBalanceInfo.class);
        // b and n are 0x-prefixed hex, and substring(2) drops the prefix. The balance is
        // 5000000000000000000 wei, that is 5 ether, and the nonce is 0.
        assertEquals(new BigInteger("5000000000000000000"), new BigInteger(info.getB().substring(2), 16));
        assertEquals(BigInteger.ZERO, new BigInteger(info.getN().substring(2), 16));
        // The tag is the coin id followed by the first 8 characters of the address, here 0x4c835c.
        assertEquals(CoinRegistry.getInstance().getCoinID() + address.substring(0, 8), info.getT());
    }

    @Test
    public void tokenQrCarriesTheTokenBalance() throws Exception {
        String address = "0x4c835ccf947c364afd9402349dcbe964fe64be72", contract = "0x86fa049857e0209aa7d9e616f7eb3b3b78ecfdb0";
        CoinMessageModel token = new CoinMessageModel();
        token.setContract(contract);
        token.setCoinSymbol("EOS");
        token.setDecimal(18);
        token.setIsCoin(CoinTypeRegistry.TOKEN);
        token.setSupport(1);
        // The token is stored with support 1 before the list opens. The finally block deletes it
        // again.
        DaoHelper.getCoinMsgManager().insertDalderaForContract(token);
        try {
            final TokenBalanceListActivity list = open(TokenBalanceListActivity.class, address, CoinRegistry.getInstance());
            final ListView rows = list.findViewById(R.id.assets_list);
            // A one-element array lets the anonymous Callable hand out the started intent, since
            // captured locals must be effectively final.
            final Intent[] next = new Intent[1];
            // Each poll clicks the row whose contract matches, ignoring case, once the adapter has
            // it. It succeeds when an activity has been started, with a limit of 30 000 ms.
            until(new Callable<Boolean>() {
                public Boolean call() {
                    // The EOS row (earlier tests of the same run may have stored other tokens too)
                    for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                        Object row = rows.getAdapter().getItem(i);
                        if (row instanceof CoinMessageModel && contract.equalsIgnoreCase(((CoinMessageModel) row).getContract())) {
                            shadowOf(rows).performItemClick(i);
                            break;
                        }
                    }
                    return (next[0] = shadowOf(list).getNextStartedActivity()) != null;
                }
            }, 30_000);
            // The token screen is built from the intent the list started, so it gets exactly the
            // extras the list chose.
            EthTokenBalanceActivity screen = Robolectric.buildActivity(EthTokenBalanceActivity.class, next[0]).setup().get();
            EthBalanceInfo info = new Gson().fromJson(qrText(screen), EthBalanceInfo.class);
            assertEquals(contract, info.getC());
            // cb is the token balance: 250000000000000000000 base units is 250 tokens at 18
            // decimals. b is still the 5 ether balance of the address.
            assertEquals(new BigInteger("250000000000000000000"), new BigInteger(info.getCb().substring(2), 16));
            assertEquals(new BigInteger("5000000000000000000"), new BigInteger(info.getB().substring(2), 16));
        } finally {
            DaoHelper.getCoinMsgManager().deleteObject(token);
        }
    }

    @Test
    public void xrpQrCarriesBalanceSequenceAndLedger() throws Exception {
        String address = "rf3vpGULRpBvhmyi3w3dKKn5YpNXtLPJ9D";
        RippleBalanceInfo info = new Gson().fromJson(qrText(open(RippleBalanceActivity.class, address, RippleCoin.getInstance())), RippleBalanceInfo.class);
        assertEquals("150000000", info.getBalance());
        assertEquals(1, info.getSequence());
        assertEquals(38000000, info.getLedgerIndex());
    }

    @Test
    public void nemQrCarriesBalanceAndNodeTime() throws Exception {
        String address = "NDAGG6-Q6E2L7-HES3CI-A3VGQV-PM7EFZ-KUC7UL-NBSX";
        NemBalanceInfo info = new Gson().fromJson(qrText(open(NemBalanceActivity.class, address, NemCoin.getInstance())), NemBalanceInfo.class);
        // NEM amounts are in micro units, so 2500000000 is 2500 XEM.
        assertEquals(2500000000L, info.getB());
        // Only a positive timestamp is required, since the node's time cannot be fixed in advance.
        assertTrue(info.getTmp() > 0);
        // The tag is the coin id followed by the first 8 characters of the address with its
        // hyphens removed: NDAGG6-Q6 gives NDAGG6Q6.
        assertEquals(NemCoin.getInstance().getCoinID() + "NDAGG6Q6", info.getT());
    }

    /** Reads every page from the first, with Next, and joins their data (the QR text decrypted with the test key). */
    private static UtxoInfo readAllPages(Activity a, int pages) throws Exception {
        StringBuilder data = new StringBuilder();
        // Each page's header must carry its own number and the expected page count. Page data
        // strings are joined in order, and only the joined string parses as UtxoInfo, so a missing
        // or swapped page fails at the end.
        for (int page = 1; page <= pages; page++) {
            UtxoShardInfo shard = new Gson().fromJson(qrText(a), UtxoShardInfo.class);
            assertEquals(page, shard.getCurrentPage());
            assertEquals(pages, shard.getPageCount());
            // The tag is 000 followed by the first 8 characters of the address, that is
            // 0001L9buuka.
            assertEquals("000" + BTC.substring(0, 8), shard.getAddressTag());
            data.append(shard.getData());
            // Next is clicked only between pages, so the screen is left on the last page. The
            // contact tests rely on this.
            if (page < pages) click(a, R.id.btn_next);
        }
        return new Gson().fromJson(data.toString(), UtxoInfo.class);
    }

    /**
     * Runs the screen through setup with the address and the coin object as extras under address
     * and type.
     */
    static <T extends Activity> T open(Class<T> screen, String address, Serializable type) {
        Intent intent = new Intent().putExtra("address", address).putExtra("type", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(Dialog d, int id) {
        click(d.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        // Idling the main looper after the click runs whatever the click posted before the
        // caller's next step.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen's QR code and returns its text, decrypted as the cold wallet does. */
    static String qrText(final Activity a) throws Exception {
        final ImageView view = a.findViewById(R.id.qr_code);
        // The QR is generated after the screen opens, so this waits up to 30 000 ms for the image
        // view to hold a bitmap.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable;
            }
        }, 30_000);
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight(), s = 4;
        int[] px = new int[w * h], big = new int[w * h * s * s];
        b.getPixels(px, 0, w, 0, 0, w, h);
        // Each pixel is copied into a 4×4 block by nearest neighbour, so a 100×100 bitmap becomes
        // 400×400 with sharp module edges for the reader.
        for (int y = 0; y < h * s; y++) for (int x = 0; x < w * s; x++) big[y * w * s + x] = px[(y / s) * w + x / s];
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w * s, h * s, big)));
        // PURE_BARCODE tells ZXing that the image holds only the code, so it is read without a
        // search for it.
        String text = new QRCodeReader().decode(bits, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        String plain = AesUtil.mdecrypt(text);
        // If decryption returns the input unchanged, the code was not encrypted with the key
        // AesUtil uses, and the failure message shows the raw text.
        assertTrue("not encrypted with the QR key: " + text, !plain.equals(text));
        return plain;
    }

}

/*
 * Drives the toolbox screens under Robolectric: BCH address conversion, verifying a signed Bitcoin
 * message, the four-step EOS mapping flow against the Ethereum node, and the notices list. A scan
 * is simulated by tapping a scan control and handing the screen a RESULT_OK intent with a "result"
 * extra for the scan activity it started. Screens are chained through tapAndOpen, which taps,
 * checks the started class and builds the next screen from that intent. ButterKnife's shared click
 * guard is switched back on before each test, and tap drains the main looper first, so consecutive
 * taps are not swallowed.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.model.EosBalanceBean;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import standin.StandIn;

/**
 * 工具箱的各项：BCH 地址转换、验证签名消息、EOS 映射（在以太坊替身节点上注册），以及公告列表。
 */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    @BeforeClass
    public static void start() throws Exception {
        // Runs once before the tests of this class. The mapping, verification and notices tests
        // wait on server replies.
        StandIn.ensureStarted();
    }

    /** ButterKnife lets clicks through again from a post to the main looper; an earlier test's looper may have dropped it. */
    @org.junit.Before
    public void clicksEnabled() throws Exception {
        // The guard flag is a private static field, so it is set through reflection with a null
        // receiver. It is reset before every test because a previous test may have left it off.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** 点一下（ButterKnife 的防连点要等主线程把点击重新放开） */
    private static void tap(Activity a, int viewId) {
        // Idling runs the pending main-looper tasks, including the post that re-enables clicks
        // after the previous tap, so this tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(viewId).performClick();
    }

    /** 点一下 id 为 viewId 的视图，返回被启动的界面（已创建） */
    private static <T extends Activity> T tapAndOpen(Activity from, int viewId, Class<T> screen) {
        tap(from, viewId);
        // The started intent is consumed here. Its target must be the expected screen, and it is
        // then used to build that screen with its extras.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void scanned(Activity a, int scanButton, String text) {
        tap(a, scanButton);
        // receiveResult sends the result to the screen's onActivityResult as the answer to the
        // intent it just started. The scanner screen itself never runs.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", text));
    }

    @Test
    public void bchAddressConvertsBothWaysAndAnInvalidOneIsRefused() {
        ToolActivity tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
        BCHAddressConversionActivitry bch = tapAndOpen(tools, R.id.tv_addr_turn, BCHAddressConversionActivitry.class);

        // An address in the old format is expected to be converted to the prefixed cash-address
        // form, with the hint marking the input as the old format.
        scanned(bch, R.id.ll_scan_address, "1BpEi6DfDAUFd7GtittLSdBeYJvcoaVggu");
        assertEquals("bitcoincash:qpm2qsznhks23z7629mms6s4cwef74vcwvy22gdx6a", text(bch, R.id.tv_new_addre));
        assertEquals(bch.getString(R.string.text_aged_address), text(bch, R.id.tv_before_hint));

        // Scanning the prefixed form with a query part should put the bare address without prefix
        // or query in the input field and convert it back to the first address.
        scanned(bch, R.id.ll_scan_address, "bitcoincash:qpm2qsznhks23z7629mms6s4cwef74vcwvy22gdx6a?amount=0.1");
        assertEquals("qpm2qsznhks23z7629mms6s4cwef74vcwvy22gdx6a", text(bch, R.id.et_before_addre));
        assertEquals("1BpEi6DfDAUFd7GtittLSdBeYJvcoaVggu", text(bch, R.id.tv_new_addre));

        // Differs from the first address only in its last character. The screen is expected to
        // reject it with a toast and clear the converted field.
        scanned(bch, R.id.ll_scan_address, "1BpEi6DfDAUFd7GtittLSdBeYJvcoaVggv");
        assertEquals(bch.getString(R.string.text_please_input_bch_address), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(bch, R.id.tv_new_addre));

        // A '?' before the last ':' is no address: the prompt, and the screen is reset
        scanned(bch, R.id.ll_scan_address, "1BpEi6DfDAUFd7GtittLSdBeYJvcoaVggu");
        scanned(bch, R.id.ll_scan_address, "bitcoincash:qpm2?memo=a:b");
        assertEquals(bch.getString(R.string.text_please_scan_bch_address), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(bch, R.id.tv_new_addre));
    }

    @Test
    public void aSignedMessageVerifiesAndATamperedOneDoesNot() throws Exception {
        // The key comes from hashing a fixed phrase, so the key and the address derived from it
        // are the same on every run.
        ECKey key = ECKey.fromPrivate(Sha256Hash.create("verify key".getBytes(StandardCharsets.UTF_8)).getBytes());
        CoinMessageModel coin = new CoinMessageModel();
        // The coin id and the address are both taken from BitcoinChain, so the screen checks the
        // signature against an address on the same network as the signing key.
        coin.setCoinID(BitcoinChain.get().getCoinID());
        coin.setCoinSymbol("BTC");
        AddressModel address = new AddressModel();
        address.setAddress(key.toAddress(BitcoinChain.get()).toString());
        final VerifyMessageActivity verify = Robolectric.buildActivity(VerifyMessageActivity.class,
                new Intent().putExtra("coinmsg", coin).putExtra("address", address)).setup().get();

        ((EditText) verify.findViewById(R.id.message)).setText("pay 1 BTC to Bob");
        ((EditText) verify.findViewById(R.id.signature)).setText(key.signMessage("pay 1 BTC to Bob"));
        verify.findViewById(R.id.button_ok).performClick();
        // Verification runs asynchronously, so the test waits for the success view before checking
        // its text.
        until(() -> verify.findViewById(R.id.signature_ok).getVisibility() == View.VISIBLE);
        assertEquals(verify.getString(R.string.message_verified), text(verify, R.id.signature_ok));

        ((EditText) verify.findViewById(R.id.message)).setText("pay 9 BTC to Bob");
        verify.findViewById(R.id.button_ok).performClick();
        until(() -> verify.findViewById(R.id.signature_error).getVisibility() == View.VISIBLE);
        assertEquals(verify.getString(R.string.message_verification_failed), text(verify, R.id.signature_error));
    }

    @Test
    public void verifyScreenWithoutItsExtrasCloses() {
        // Without the coin and address extras, the screen is expected to close itself during
        // setup.
        assertTrue(Robolectric.buildActivity(VerifyMessageActivity.class).setup().get().isFinishing());
    }

    @Test
    public void eosMappingRegistersTheNewKeyOnTheEthNode() throws Exception {
        // A fixed hex private key built by hashing a phrase. After step 2 the screen is expected
        // to show the address of this key, compared in lowercase so letter case does not matter.
        String ethKey = Utils.HEX.encode(Sha256Hash.create("standin ETH".getBytes(StandardCharsets.UTF_8)).getBytes());
        ToolActivity tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
        EosMapActivity notice = tapAndOpen(tools, R.id.tv_aeos_map, EosMapActivity.class);
        EosMapStep1Activity step1 = tapAndOpen(notice, R.id.btn_map, EosMapStep1Activity.class);

        scanned(step1, R.id.iv_scan_private, ethKey);
        final EosMapStep2Activity step2 = tapAndOpen(step1, R.id.btn_next, EosMapStep2Activity.class);
        // Step 2 asks the node for the balance, and its address field is read only after the
        // balance text appears.
        until(() -> text(step2, R.id.tv_balance_eth).length() > 0);
        assertEquals("0x4c835ccf947c364afd9402349dcbe964fe64be72", text(step2, R.id.tv_eos_address).toLowerCase());
        // The onward control depends on which one step 2 shows. Either one is expected to start
        // step 3.
        int onward = step2.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE ? R.id.btn_next : R.id.tv_warning;
        EosMapStep3Activity step3 = tapAndOpen(step2, onward, EosMapStep3Activity.class);

        // The agreement checkbox is ticked first, and then next is expected to open step 4.
        tap(step3, R.id.cbXieYi);
        final EosMapStep4Activity step4 = tapAndOpen(step3, R.id.btn_next, EosMapStep4Activity.class);
        // Step 4 receives a bean that carries the generated EOS key pair. Its private key is typed
        // back below, and its public key is expected later from the node.
        EosBalanceBean bean = (EosBalanceBean) step4.getIntent().getSerializableExtra("eosmsg");

        // Submitting with the key field still empty must show the empty-key toast and stay on the
        // screen.
        tap(step4, R.id.btn_submit_map);
        assertEquals(step4.getString(R.string.text_eosmap_pri_key_null_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) step4.findViewById(R.id.et_private_key)).setText(bean.getEosprivatekey());
        tap(step4, R.id.btn_submit_map);
        // Success is signalled by the screen finishing, followed by the success toast.
        until(step4::isFinishing);
        assertEquals(step4.getString(R.string.text_eosmap_sucess), ShadowToast.getTextOfLatestToast());

        // 再查一次：以太坊节点报告这个地址映射到的 EOS 公钥
        final EosMapStep2Activity again = Robolectric.buildActivity(EosMapStep2Activity.class,
                new Intent().putExtra("privatekey", ethKey)).setup().get();
        until(() -> text(again, R.id.tv_eosmap_address).length() > 0);
        assertEquals(bean.getEospublickey(), text(again, R.id.tv_eosmap_address));
        assertEquals(View.VISIBLE, again.findViewById(R.id.eos_have_map).getVisibility());
    }

    @Test
    public void theNoticesListOpensANotice() throws Exception {
        OfficialNoticeActivity notices = Robolectric.buildActivity(OfficialNoticeActivity.class).setup().get();
        final ListView list = (ListView) notices.findViewById(R.id.listview);
        // The notices are fetched from the server, so the list is empty until the reply arrives.
        until(() -> list.getAdapter().getCount() > 0);

        // Clicks position 0 with a freshly built row and id 0, which is expected to start the
        // screen that shows the notice.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(notices).getNextStartedActivity();
        HTMLActivity shown = Robolectric.buildActivity(HTMLActivity.class, started).setup().get();
        // The title and body expected for the first notice. The body is trimmed because the HTML
        // rendering may leave surrounding whitespace.
        assertEquals("Maintenance", text(shown, R.id.tv_title));
        assertEquals("The servers restart on Sunday.", text(shown, R.id.tv_html).trim());
    }
}

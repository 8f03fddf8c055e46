/*
 * Exercises the wallet settings screens under Robolectric against servers started once for the
 * class. The tests cover saving the QR page capacity and seeing a balance QR split into pages,
 * picking a default currency, reading recommended fees, checking for an update and sending
 * feedback. Screens are reached through next, which taps a row, checks which activity the tap
 * started and builds that activity from the started intent. Results that arrive asynchronously are
 * awaited with MainLooper.until. Settings saved in one step are read by later steps: the capacity
 * set first governs the balance screen built after it.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.model.RecommendFeeModel;
import com.daldera.hotwallet.utils.ExchangeRateUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The settings screens, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Runs once before any test of this class, because every test here waits on data that the
     * screens fetch from the servers.
     */
    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void qrCapacityAndCurrencyAreSavedAndUsed() throws Exception {
        // The controller is kept rather than only its activity, so that the same settings screen
        // can later be paused and resumed and then re-read.
        ActivityController<WalletSettingsActivity> settings = Robolectric.buildActivity(WalletSettingsActivity.class).setup();
        SettingZxingLengthActivity capacity = next(settings.get(), R.id.btn_zxing, SettingZxingLengthActivity.class);
        ((SeekBar) capacity.findViewById(R.id.seekBar)).setProgress(0);
        assertEquals(capacity.getString(R.string.setting_zxing_length_1, 100), text(capacity, R.id.tv_length));
        // Confirming is expected to store the capacity and close the screen, which isFinishing
        // checks.
        capacity.findViewById(R.id.btn_ok).performClick();
        assertTrue(capacity.isFinishing());
        // 100 个字符一页：余额二维码分成多页
        final Activity balance = Robolectric.buildActivity(BalanceActivity.class, new Intent()
                .putExtra("address", "1L9buukaskERuG6GcU3fCyXvDwumK6jMxn").putExtra("type", BitcoinChain.getInstance())).setup().get();
        // The page label contains a slash only once the QR has been split into pages, so the test
        // waits for that before it parses the label.
        until(() -> text(balance, R.id.tv_page).contains("/"), 30_000);
        // The regex removes everything up to the last slash and any spaces after it. A label of
        // "1/3" therefore becomes "3", and the test requires more than one page. The raw label is
        // the failure message.
        assertTrue(text(balance, R.id.tv_page), Integer.parseInt(text(balance, R.id.tv_page).replaceAll(".*/\\s*", "")) > 1);

        DefaultCurrencyActivity currency = next(settings.get(), R.id.default_coin, DefaultCurrencyActivity.class);
        currency.findViewById(R.id.rmb_text).performClick();
        assertTrue(currency.isFinishing());
        // Cycling pause and resume is what lets the next assertion see the newly chosen currency
        // in the settings row.
        settings.pause().resume();
        assertEquals(currency.getString(R.string.default_currency_rmb), text(settings.get(), R.id.default_currency));
        // The choice is also checked through the global ExchangeRateUtils lookup, not only through
        // the visible row.
        assertEquals("CNY", ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency());
        Thread.sleep(1600); // past the settings rows' 1.5 s double-tap guard (NoDoubleClickUitl)
        // A second pick overwrites the earlier one. The check joins the saved code and symbol with
        // a space.
        next(settings.get(), R.id.default_coin, DefaultCurrencyActivity.class).findViewById(R.id.krw_text).performClick();
        assertEquals("KRW ₩", ExchangeRateUtils.getExchangeRateCodelForDefaultCurrency() + " " + ExchangeRateUtils.getExchangeRateSymbolForDefaultCurrency());
    }

    @Test
    public void feeListShowsTheStandInsFeeAndGasPrice() throws Exception {
        RecommendFeeListActivity a = Robolectric.buildActivity(RecommendFeeListActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.coin_list);
        // The fee and gas values are static fields on Constant that the list screen fills. The
        // test waits for the exact values it expects before it reads any row.
        until(() -> Constant.BTC_FEE_PERKB == 0.0002 && Constant.ETH_GEWI == 25, 30_000);
        String btc = null, eth = null;
        // getView with a null convertView builds a fresh row for each adapter position, so the
        // displayed fee text can be read without a layout pass.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String symbol = ((RecommendFeeModel) list.getAdapter().getItem(i)).getSymmbol();
            String shown = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_coin_feed)).getText().toString();
            if (symbol.equals("BTC")) btc = shown;
            if (symbol.equals("ETH")) eth = shown;
        }
        // Checking only the prefix and the unit suffix tolerates any extra digits the formatting
        // adds between them.
        assertTrue(btc, btc.startsWith("0.0002") && btc.endsWith("BTC/KB"));
        // 低于 25 Gwei 的 gas price 按 25 显示（替身给 20 Gwei）
        assertEquals("25 GWEI", eth);
    }

    @Test
    public void updateCheckTellsLatestAndOffersANewerVersion() throws Exception {
        final WalletCommonActivity latest = Robolectric.buildActivity(WalletCommonActivity.class).setup().get();
        // Waits for the label that marks the installed version as current before it taps the
        // update row.
        until(() -> text(latest, R.id.text_version).equals(latest.getString(R.string.version_isnew)), 30_000);
        latest.findViewById(R.id.wallet_version_update).performClick();
        // String.valueOf turns a still-missing toast into "null", so the comparison never throws
        // while the test waits.
        until(() -> latest.getString(R.string.update_latest).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30_000);

        // Lowers the versionName in Robolectric's package manager so that a screen built after
        // this sees an installed version older than the one offered. The dialog message below
        // expects "1.0".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        final WalletCommonActivity old = Robolectric.buildActivity(WalletCommonActivity.class).setup().get();
        until(() -> text(old, R.id.text_version).equals(old.getString(R.string.version_isold)), 30_000);
        // Tapping the version row on the outdated screen is expected to open the update offer as
        // an AlertDialog.
        old.findViewById(R.id.version_layout).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30_000);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals(old.getString(R.string.update_message, "1.0"), shadowOf(offer).getMessage().toString());
    }

    @Test
    public void feedbackIsSentAndConfirmedOnTheScreenThatIsStillOpen() throws Exception {
        // This screen is submitted and then left before any reply arrives. Later checks make sure
        // no dialog is tied to it.
        UserFeedBackActivity left = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        EditText feedback = (EditText) left.findViewById(R.id.user_feedback);
        // Masking keeps only the input class bits, so variation flags do not affect the check.
        assertEquals(InputType.TYPE_CLASS_TEXT, feedback.getInputType() & InputType.TYPE_MASK_CLASS);
        // Sent, then left with back before the reply: no dialog on the left screen
        send(left);
        left.findViewById(R.id.tv_back).performClick();
        UserFeedBackActivity open = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        send(open);
        // Waits until the newest dialog belongs to the screen that is still open, using screenOf
        // to find its owner.
        until(() -> ShadowDialog.getLatestDialog() != null && screenOf(ShadowDialog.getLatestDialog()) == open);
        // Every dialog shown so far is checked, not only the latest one, so a confirmation on the
        // left screen would fail here.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(screenOf(d) != left);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Pressing the dialog's confirm button is expected to close the screen that sent the
        // feedback.
        assertTrue(open.isFinishing());
    }

    /**
     * A dialog's context may be a ContextWrapper around its activity, so the loop unwraps base
     * contexts until it reaches an Activity. If none turns up, it returns the last context
     * reached.
     */
    private static Context screenOf(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    /**
     * Fills the name, feedback and contact fields and then taps submit. The reply is handled
     * asynchronously, so callers wait for its effects.
     */
    private static void send(UserFeedBackActivity screen) {
        ((EditText) screen.findViewById(R.id.user_name)).setText("Ann");
        ((EditText) screen.findViewById(R.id.user_feedback)).setText("The balance page is slow");
        ((EditText) screen.findViewById(R.id.user_mode)).setText("ann@example.com");
        screen.findViewById(R.id.submit_feedback).performClick();
    }

    /** Taps a settings row and opens the screen it starts. */
    private static <T extends Activity> T next(Activity from, int row, Class<T> screen) {
        // The tap must start exactly the expected screen. getNextStartedActivity consumes that
        // intent, so each started intent is read once.
        from.findViewById(row).performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // Building from the started intent passes its extras through to the new screen, which is
        // then created, started and resumed.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}

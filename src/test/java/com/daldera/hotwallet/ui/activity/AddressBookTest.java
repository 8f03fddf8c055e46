/*
 * Walks the contact address book from empty to deleted. AddAddressActivity lists contacts,
 * AddContactActivity saves one after a coin is picked, AddressDetailsActivity shows its balance
 * and offers edit and delete from a popup menu, and UpdataContactActivity changes its remark. Each
 * step checks the stored ContactEntity through DaoHelper's contract manager, looked up by address
 * and coin symbol. Screens opened by another screen are built from the intents the shadow
 * recorded, and results are handed back with receiveResult in place of the system.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The address book: add a contact (refusals first), its details show the stand-in's balance, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    /** Funded on the stand-in's BTC Electrum server with 1.5 + 0.025 BTC. */
    static final String BTC = "1L9buukaskERuG6GcU3fCyXvDwumK6jMxn";
    /**
     * An address for another coin, offered while Bitcoin is picked, to show that it is refused.
     */
    static final String LTC = "LbMhDoDZZ1bRkbUDooodYnq8jEBHL4tzrv";

    @org.junit.Before
    public void freshDatabase() throws Exception {
        com.daldera.hotwallet.greendao.greenUtils.FreshDatabase.open(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void addShowEditDelete() throws Exception {
        // Without the coin records the guide stores, the screens below would have no coins to
        // show.
        firstStart();
        AddAddressActivity book = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        assertEquals(View.VISIBLE, book.findViewById(R.id.rl_no_contact_list).getVisibility());
        book.findViewById(R.id.button_add_address).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());

        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, next).setup().get();
        add.findViewById(R.id.btn_coin_type).performClick();
        Intent choose = shadowOf(add).getNextStartedActivity();
        // The coin picker is never built: its answer is delivered directly, with the "cointype"
        // extra a picker would return.
        shadowOf(add).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("cointype", CoinUtils.getCoinTypeBySymbol("BTC")));
        assertEquals("Bitcoin", text(add, R.id.coin_currency));

        // A wrong-coin address is refused, and nothing is stored under it.
        save(add, "alice", LTC);
        assertNull(DaoHelper.getContractModelManager().getContract(LTC, "BTC"));
        // A valid address with an empty remark is refused with the text_insert_comment toast.
        save(add, "", BTC);
        assertEquals(add.getString(R.string.text_insert_comment), ShadowToast.getTextOfLatestToast());
        assertNull(DaoHelper.getContractModelManager().getContract(BTC, "BTC"));
        // Only with both fields valid is the contact stored and the screen finished.
        save(add, "alice", BTC);
        assertTrue(add.isFinishing());
        ContactEntity saved = DaoHelper.getContractModelManager().getContract(BTC, "BTC");
        assertEquals("alice", saved.getRemark());

        // A second add screen, built without an intent, as if the user opened it again.
        AddContactActivity again = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        again.findViewById(R.id.btn_coin_type).performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cointype", CoinUtils.getCoinTypeBySymbol("BTC")));
        // The same address and coin are refused even with a different remark, and the screen stays
        // open.
        save(again, "bob", BTC);
        assertEquals(again.getString(R.string.text_ban_repeat_add), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        // The book is rebuilt so its list is loaded from the database again.
        book = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        assertEquals(1, ((android.widget.ListView) book.findViewById(R.id.lv_contact_list)).getAdapter().getCount());
        shadowOf((android.widget.ListView) book.findViewById(R.id.lv_contact_list)).performItemClick(0);
        Intent details = shadowOf(book).getNextStartedActivity();
        AddressDetailsActivity shown = Robolectric.buildActivity(AddressDetailsActivity.class, details).setup().get();
        // The balance arrives later from the server, so the test waits until the field has text.
        until(() -> !text(shown, R.id.coin_value).isEmpty());
        // 1.5 + 0.025 gives 1.525, compared within 1e-9 because the sum is a floating-point value.
        assertEquals(1.525, Double.parseDouble(text(shown, R.id.coin_value)), 1e-9);
        assertEquals(BTC, text(shown, R.id.tv_address));

        menu(shown, R.id.tv_editor);
        Intent edit = shadowOf(shown).getNextStartedActivity();
        assertEquals(UpdataContactActivity.class.getName(), edit.getComponent().getClassName());
        UpdataContactActivity update = Robolectric.buildActivity(UpdataContactActivity.class, edit).setup().get();
        ((TextView) update.findViewById(R.id.et_contact_name)).setText("carol");
        update.findViewById(R.id.btn_add_contact).performClick();
        // The new remark is stored on the click itself, before any result reaches the details
        // screen.
        assertEquals("carol", DaoHelper.getContractModelManager().getContract(BTC, "BTC").getRemark());
        // The update screen's result is handed to the details screen, as the system would do when
        // the update screen finishes.
        shadowOf(shown).receiveResult(edit, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());

        menu(shown, R.id.tv_delete);
        // Deletion needs confirmation through the dialog's btn_sure.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertNull(DaoHelper.getContractModelManager().getContract(BTC, "BTC"));
        // After deleting, the details screen closes itself.
        assertTrue(shown.isFinishing());
    }

    /** The app's first run (the guide screen) stores the coin records the screens read. */
    static void firstStart() {
        Robolectric.buildActivity(GuideActivity.class).setup();
        // Idling runs the work the guide posted to the main looper, so the coin records exist on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(AddContactActivity add, String remark, String address) {
        ((TextView) add.findViewById(R.id.et_contact_name)).setText(remark);
        ((TextView) add.findViewById(R.id.et_contact_address)).setText(address);
        add.findViewById(R.id.btn_add_contact).performClick();
        // Idling runs what the click posted, such as toasts or finish calls, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the title bar's menu and taps one of its items. */
    private static void menu(AddressDetailsActivity shown, int item) throws Exception {
        shown.findViewById(R.id.rl_right).performClick();
        // A PopupWindow's views live in their own window, not the activity's, so the private
        // popupWindow field is read to reach the menu items.
        java.lang.reflect.Field f = AddressDetailsActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        ((android.widget.PopupWindow) f.get(shown)).getContentView().findViewById(item).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}

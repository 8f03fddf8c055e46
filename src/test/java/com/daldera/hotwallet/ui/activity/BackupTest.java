/*
 * Drives BackupActivity under Robolectric from login to recovery. A freshly registered account
 * logs in, then one contact and one token are stored. The backup button's confirmed dialog starts
 * BackupService intents, which confirm runs by hand. After the rows are deleted, the recover
 * button must bring them back with their fields intact. Finally the account token is overwritten,
 * and the same backup path must start LoginActivity instead. The database and preferences are
 * shared with the rest of the run, so only the two rows created here are deleted.
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.AccountTest.started;
import static com.daldera.hotwallet.ui.activity.AccountTest.type;
import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.daldera.hotwallet.CoinTypeRegistry;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.greendao.CoinMessageModel;
import com.daldera.hotwallet.greendao.ContactEntity;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.service.BackupService;
import com.daldera.hotwallet.utils.SpfHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Back up contacts and tokens from BackupActivity, delete them, recover them; a refused token asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Lookups, deletes and assertions below all find the two rows by these keys: the contract for
     * the token, the address with the symbol BTC for the contact.
     */
    private static final String CONTRACT = "0x5e1f0a3b6b1e2c4d8f9a0b1c2d3e4f5a6b7c8d9e";
    private static final String ADDRESS = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";

    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void backupThenRecoverDeletedRows() throws Exception {
        String phone = AccountTest.newPhone();
        AccountTest.register(phone, "abc12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_account, phone);
        type(login, R.id.user_pass, "abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // Login counts as done once a non-empty account token is stored in preferences. The last
        // step replaces this same token to change the backup outcome.
        until(() -> !"".equals(SpfHelper.getParam(login, "daldera_account_token", "")));
        // Drops any services the login started, so that confirm's loop sees only the ones the
        // backup screen starts and its BackupService assertion holds.
        shadowOf(app()).clearStartedServices();

        ContactEntity contact = new ContactEntity();
        contact.setAddress(ADDRESS);
        contact.setCoinSymbol("BTC");
        contact.setRemark("alice");
        // Both rows go in through the recovery methods of their managers rather than through a
        // screen.
        DaoHelper.getContractModelManager().recoveryContact(contact);
        CoinMessageModel token = new CoinMessageModel();
        token.setContract(CONTRACT);
        token.setCoinSymbol("TST");
        token.setCoinID("");
        token.setDecimal(18);
        token.setIsCoin(CoinTypeRegistry.TOKEN);
        DaoHelper.getCoinMsgManager().recoveryToken(token);

        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        confirm(backup, R.id.btnBackupNow);
        // Backup counts as finished only when both preference flags are set, one for tokens and
        // one for addresses.
        until(() -> SpfHelper.getBoolean(backup, "already_backup_token") && SpfHelper.getBoolean(backup, "already_backup_address"));

        // Only these rows go: the database stays open for the other tests of the run.
        DaoHelper.getContractModelManager().deleteContact(DaoHelper.getContractModelManager().getContract(ADDRESS, "BTC"));
        // The token row is deleted through the DAO itself. assertNull proves it is gone, so a
        // later non-null lookup can only come from recovery.
        DaoHelper.getCoinMsgManager().getCoinMsgDao().delete(DaoHelper.getCoinMsgManager().getToken(CONTRACT));
        assertNull(DaoHelper.getCoinMsgManager().getToken(CONTRACT));
        confirm(backup, R.id.btnRecovery);
        until(() -> DaoHelper.getContractModelManager().getContract(ADDRESS, "BTC") != null
                && DaoHelper.getCoinMsgManager().getToken(CONTRACT) != null);
        assertEquals("alice", DaoHelper.getContractModelManager().getContract(ADDRESS, "BTC").getRemark());
        // Support was never set on the stored token, yet the recovered row must report 1.
        assertEquals(1, DaoHelper.getCoinMsgManager().getToken(CONTRACT).getSupport());
        assertEquals("TST", DaoHelper.getCoinMsgManager().getToken(CONTRACT).getCoinSymbol());

        // With the token replaced by this value, the same backup confirmation must end by starting
        // LoginActivity. started is the helper from AccountTest.
        SpfHelper.setParam(backup, "daldera_account_token", "refused");
        confirm(backup, R.id.btnBackupNow);
        assertNotNull(started(backup, LoginActivity.class));
    }

    /** Clicks the button, confirms the dialog and runs the BackupService intents it starts. */
    private static void confirm(BackupActivity backup, int button) {
        backup.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Started services do not run on their own here. So each queued intent is taken in turn,
        // checked to target BackupService and run through create and startCommand with flags 0 and
        // start id 1. The loop stops when the queue is empty.
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            assertEquals(BackupService.class.getName(), i.getComponent().getClassName());
            Robolectric.buildService(BackupService.class, i).create().startCommand(0, 1);
        }
    }

    /**
     * The application whose shadow records the services started by the activities.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}

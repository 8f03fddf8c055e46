/*
 * Stores a watched BTC address, then hands MyReceiver a push intent whose JSON extra names that
 * address, a transaction id and an amount. It checks three things: a transaction record keyed by
 * the txid plus the address, exactly one notification, and a tap intent for
 * AccountLockTransitActivity that carries the BtcTxDetailsActivity intent. The same push is then
 * delivered a second time, and the test checks that the notification count stays at one.
 */
package com.daldera.hotwallet.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daldera.hotwallet.CoinUtils;
import com.daldera.hotwallet.greendao.AddressModel;
import com.daldera.hotwallet.greendao.greenUtils.DaoHelper;
import com.daldera.hotwallet.ui.activity.AccountLockTransitActivity;
import com.daldera.hotwallet.ui.activity.BtcTxDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** An incoming-transaction push to a watched address is stored and notified; a tap opens its details behind the lock. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private static final String ADDRESS = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";
    private static final String TXID = "4a5e1e4baab89f3a32518a88c31bc87f618f76673e2cc77ab2127b7afdeda33b";

    @Test
    public void pushStoresTheRecordAndNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        // The coin id is looked up from the symbol so that the push's Type field and the stored
        // address use the same id.
        String btc = CoinUtils.getCoinTypeBySymbol("BTC").getCoinID();
        AddressModel watched = new AddressModel();
        watched.setCoinID(btc);
        watched.setAddress(ADDRESS);
        watched.setWalletID("default_id");
        watched.setStatus("0");
        DaoHelper.getAddressManager().insertAddress(watched);

        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // Every field of the push JSON is a string, including Amount, time and blockNumber. Type
        // carries the coin id, not the symbol.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":\"" + btc + "\",\"Address\":\"" + ADDRESS + "\",\"Amount\":\"150000\","
                + "\"Txid\":\"" + TXID + "\",\"Contract\":\"\",\"time\":\"1520000000\",\"blockNumber\":\"500000\"}");
        new MyReceiver().onReceive(app, push);

        // The record key is TXID followed directly by ADDRESS, the same hash-plus-address form as
        // the old database's TX_KEY.
        assertTrue(DaoHelper.getTxRecordManager().isExistRecordByKey(TXID + ADDRESS));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The Robolectric shadow of the PendingIntent gives back the Intent it was created with.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(AccountLockTransitActivity.class.getName(), tap.getComponent().getClassName());
        // The details intent rides inside the lock screen's intent under "INTENT", so a tap
        // reaches the details only through AccountLockTransitActivity.
        Intent details = tap.getParcelableExtra("INTENT");
        assertEquals(BtcTxDetailsActivity.class.getName(), details.getComponent().getClassName());

        // The same push again is neither stored twice nor notified again.
        new MyReceiver().onReceive(app, push);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}

/*
 * Runs BalanceQueryThread with the application context and waits on the main looper for its
 * messages. It keeps the last message code handled and the EosBalanceBean carried by code 22. The
 * test passes only when that last code is 22 and the bean's EOS and ETH balances, read as
 * 0x-prefixed hex, equal the expected values.
 */
package com.daldera.hotwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldera.hotwallet.model.EosBalanceBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;

import standin.StandIn;

/** The EOS mapping data EosMapStep2Activity waits for: EOS token balance, ETH balance, nonce, then the Electrum lookup. */
@RunWith(RobolectricTestRunner.class)
public class BalanceQueryThreadTest {

    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void mappingDataArrivesAsOneBean() throws Exception {
        final EosBalanceBean[] bean = new EosBalanceBean[1];
        // One-element arrays let the anonymous Handler store results that the test method then
        // reads, because captured locals must be effectively final.
        final int[] what = {0};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
                if (msg.what == 22) bean[0] = (EosBalanceBean) msg.obj;
            }
        };
        new BalanceQueryThread(RuntimeEnvironment.getApplication(), "0x4c835ccf947c364afd9402349dcbe964fe64be72", handler).start();
        // The wait ends as soon as any message has been handled, not only one with code 22.
        // Because one idle can deliver several messages, what[0] holds the last code handled.
        for (long end = System.currentTimeMillis() + 20000; what[0] == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(22, what[0]);
        assertNotNull(bean[0]);
        // Both balances are hex strings with a two-character prefix that is dropped before parsing
        // in base 16.
        assertEquals(new BigInteger("250000000000000000000"), new BigInteger(bean[0].getEosBalance().substring(2), 16));
        assertEquals(new BigInteger("5000000000000000000"), new BigInteger(bean[0].getEthBalance().substring(2), 16));
    }
}

/*
 * Starts a BalanceFetchThread for one address and one token contract, and collects the String
 * replies it posts to a main-looper Handler, keyed by message code. It then checks three hex
 * quantities decoded from the JSON "result" fields of those replies. Under Robolectric, messages
 * queued on the main looper are delivered only when the looper is idled. The polling loop idles it
 * by hand, so replies arrive only while the test is waiting.
 */
package com.daldera.hotwallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/** What EthBalanceActivity's token mode asks for: balance, nonce and token balance of one address. */
@RunWith(RobolectricTestRunner.class)
public class BalanceFetchThreadTest {
    private static final String ADDRESS = "0x4c835ccf947c364afd9402349dcbe964fe64be72";
    private static final String EOS_TOKEN = "0x86fa049857e0209aa7d9e616f7eb3b3b78ecfdb0";

    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void balanceNonceAndTokenBalanceReachTheHandler() throws Exception {
        final Map<Integer, String> replies = new HashMap<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Code 37 is kept out of the map, so reaching a count of three means three other
                // codes have replied. A later reply with the same code overwrites the earlier one.
                if (msg.what != 37) replies.put(msg.what, (String) msg.obj);
            }
        };
        new BalanceFetchThread(CoinRegistry.getInstance(), ADDRESS, EOS_TOKEN, handler).start();
        // Waits up to 20 seconds or until three replies are stored. If time runs out, missing
        // entries reach hex as null and the test fails instead of hanging.
        for (long end = System.currentTimeMillis() + 20000; replies.size() < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(new BigInteger("5000000000000000000"), hex(replies.get(16)));
        assertEquals(BigInteger.ZERO, hex(replies.get(18)));
        assertEquals(new BigInteger("250000000000000000000"), hex(replies.get(33)));
    }

    /**
     * Strips the first two characters (the 0x prefix) of "result" and parses the rest in base 16;
     * for example, "0x10" gives 16.
     */
    private static BigInteger hex(String reply) throws Exception {
        return new BigInteger(new JSONObject(reply).getString("result").substring(2), 16);
    }
}

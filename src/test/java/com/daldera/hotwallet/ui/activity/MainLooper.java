/*
 * Test helper that waits for screens fed by worker threads: each round runs the main looper's
 * queued work, then checks the condition, sleeping 50 ms between rounds until it holds or the
 * limit passes.
 */
package com.daldera.hotwallet.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The screens get their replies from worker threads: the tests idle the main looper until a condition holds. */
final class MainLooper {
    private MainLooper() {
    }

    static void until(Callable<Boolean> done) throws Exception {
        until(done, 20_000);
    }

    static void until(Callable<Boolean> done, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
        }
        // The latest toast's text is added to the failure so a timeout shows the last message the
        // app put on screen, or null if there was none.
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the gesture lock in three situations. Setting a pattern from WalletSettingsActivity needs
 * two matching draws. Opening the cold wallet from MainActivity with the lock on goes through
 * GesturesLockActivity. Returning to ColdWalletActivity asks for the pattern only after enough
 * time away. draw() feeds synthetic touches through the dots of GestureLockLayout.
 * toBackgroundAndBack() fakes time away by moving the stored background time backwards instead of
 * waiting.
 */
package com.daldera.hotwallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.utils.AccountLockManagerUtil;
import com.daldera.hotwallet.utils.AppManager;
import com.daldera.hotwallet.view.gestureslockview.GestureLockLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The gesture lock: set from the settings, asked before the cold wallet and on return after the set time. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Dots 0, 1 and 2 are the top row and 5 is the middle-right dot. As digits this is "0125", the
     * answer the second test stores directly.
     */
    private static final int[] PATTERN = {0, 1, 2, 5};

    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Before
    public void firstLaunch() {
        // Finishing every activity in AppManager clears screens left over from the previous test
        // before the guide seeds the default data.
        AppManager.getAppManager().finishAllActivity();
        // 首次启动的引导页写入默认账户等数据
        Robolectric.buildActivity(GuideActivity.class).setup();
    }

    @Test
    public void setGestureThenWrongPatternCountsDownAndRightOneOpensColdWallet() {
        WalletSettingsActivity settings = Robolectric.buildActivity(WalletSettingsActivity.class).setup().get();
        settings.findViewById(R.id.view_gestures).performClick();
        Intent set = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetGesturesLockActivity.class.getName(), set.getComponent().getClassName());

        SetGesturesLockActivity setter = Robolectric.buildActivity(SetGesturesLockActivity.class, set).setup().get();
        draw(setter, PATTERN);
        // The first draw is only remembered, so the screen stays open waiting for the confirming
        // draw.
        assertFalse(setter.isFinishing());
        draw(setter, 0, 1, 2); // 与第一次不同：重新开始
        assertEquals(setter.getString(R.string.text_gesture_not_match), ShadowToast.getTextOfLatestToast());
        // After the mismatch the setter starts over, so the pattern must be drawn twice more.
        draw(setter, PATTERN);
        draw(setter, PATTERN);
        assertTrue(setter.isFinishing());
        assertTrue(AccountLockManagerUtil.getInstance().getGesturesLockState());

        // 首页的"监控账户"进入冷钱包
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_sys).performClick();
        assertEquals(ColdWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The lock screen is started only once the main looper advances, after the cold wallet
        // intent. 50 ms of looper time is enough here.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(GesturesLockActivity.class.getName(), lock.getComponent().getClassName());

        GesturesLockActivity unlock = Robolectric.buildActivity(GesturesLockActivity.class, lock).setup().get();
        draw(unlock, 3, 4, 5);
        // A wrong pattern must produce a toast containing "4", and the lock stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("4"));
        assertFalse(unlock.isFinishing());
        draw(unlock, PATTERN);
        assertTrue(unlock.isFinishing());
        Intent wallet = shadowOf(unlock).getNextStartedActivity();
        assertEquals(ColdWalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue((wallet.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0); // 回到下面的冷钱包
    }

    @Test
    public void lockAppearsOnReturnAfterTheSetTimeAndNotBefore() {
        AccountLockManagerUtil lock = AccountLockManagerUtil.getInstance();
        // This sets the answer, turns the lock on and stores a background time directly, without
        // going through the setter screen.
        lock.setGesturesLocAnswer("0125");
        lock.setGesturesLockState(true);
        lock.saveAppBackgroundTime();
        // 设备有指纹硬件并录有指纹，但只开了手势锁：仍是手势锁
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // Shadow.extract reaches the Robolectric shadow of the system FingerprintManager, so
        // hardware and one enrolled fingerprint can be reported.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // A controller is used because the test drives the lifecycle by hand.
        ActivityController<ColdWalletActivity> wallet = Robolectric.buildActivity(ColdWalletActivity.class).setup();

        toBackgroundAndBack(wallet, 0);
        // With no time away, resuming starts no lock screen.
        assertNull(shadowOf(wallet.get()).getNextStartedActivity());

        // 61 s is taken as past the set time, so this time the lock screen is expected.
        toBackgroundAndBack(wallet, 61_000);
        Intent next = shadowOf(wallet.get()).getNextStartedActivity();
        assertEquals(GesturesLockActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Leaves the app, as if the given time passed in the background, and comes back. */
    private static void toBackgroundAndBack(ActivityController<?> c, long awayMs) {
        c.pause().stop();
        // The app is told its UI is hidden, which is the signal for going to the background. Only
        // after this is the stored time shifted.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        AccountLockManagerUtil lock = AccountLockManagerUtil.getInstance();
        // The saved time is moved back by awayMs. For example, a saved 100000 with awayMs 61000
        // becomes 39000, so on resume it looks as if 61 s passed.
        lock.saveAppBackgroundTime(lock.getAppBackgroundTime() - awayMs);
        c.restart().start().resume();
    }

    /** Draws a pattern through the given dots (0..8, row by row) of the screen's lock view. */
    static void draw(Activity a, int... dots) {
        GestureLockLayout l = (GestureLockLayout) a.findViewById(R.id.l_lock_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Activities built with setup() alone are not laid out, so every child would have zero
        // bounds and all touches would land at one point. A 300x300 exact layout gives the dots
        // real positions.
        if (l.getWidth() == 0) {
            l.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            l.layout(0, 0, 300, 300);
        }
        // All events share one timestamp, since only their positions matter to the view here.
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < dots.length; k++) {
            View d = l.getChildAt(dots[k]);
            float x = (d.getLeft() + d.getRight()) / 2f, y = (d.getTop() + d.getBottom()) / 2f;
            // The first dot gets ACTION_DOWN and the rest get ACTION_MOVE. For example, dots
            // (0,1,2) give DOWN at 0, MOVE at 1 and MOVE at 2, followed by UP at dot 2's centre.
            l.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == dots.length - 1) {
                l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // 300 ms of looper time lets any delayed work from the view or the screen run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }
}

/*
 * Robolectric tests of FingerprintLockActivity, driven through ShadowFingerprintManager. @Before
 * enrols one fingerprint on detected hardware with a secure keyguard. open() starts the lock and
 * waits until it has registered an authentication callback, and each test then feeds results to
 * that sensor. A match must finish the lock and start ColdWalletActivity. Five misses must reveal
 * the reset-wallet row, and a lockout must show FingerprintErrorDialog, whose cancel button starts
 * MainActivity.
 */
package com.daldera.hotwallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;

import com.daldera.hotwallet.FingerprintErrorDialog;
import com.daldera.hotwallet.R;
import com.daldera.hotwallet.utils.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;

/** The fingerprint lock, with Robolectric's fingerprint sensor standing in for the device's. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLockTest {
    private ShadowFingerprintManager sensor;

    @Before
    public void enrol() {
        // Clears activities that earlier tests left in AppManager, so each test starts with none.
        AppManager.getAppManager().finishAllActivity();
        Application app = RuntimeEnvironment.getApplication();
        // Feature flag, detected hardware, one enrolled print and a secure keyguard are all set,
        // so the lock gets as far as listening to the sensor.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    @Test
    public void matchingFingerOpensTheColdWallet() throws Exception {
        FingerprintLockActivity a = open();
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(ColdWalletActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveFailuresShowTheResetRowAndLockoutOffersSettings() throws Exception {
        FingerprintLockActivity a = open();
        // Five consecutive failures is the count at which tv_reset_wallet must be visible.
        for (int i = 0; i < 5; i++) {
            sensor.authenticationFails();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_reset_wallet).getVisibility());

        // Calls the registered callback directly to deliver FINGERPRINT_ERROR_LOCKOUT, then idles
        // the looper so the dialog is shown.
        pendingCallback().onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts");
        shadowOf(Looper.getMainLooper()).idle();
        FingerprintErrorDialog dialog = (FingerprintErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the lock as the cold wallet's entry does, and waits until the sensor listens. */
    private static FingerprintLockActivity open() throws Exception {
        // Started with FINGERPRINT_STATE_TAG set to 1, the extra the cold wallet's entry passes.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FingerprintLockActivity.class).putExtra("FINGERPRINT_STATE_TAG", 1);
        FingerprintLockActivity a = Robolectric.buildActivity(FingerprintLockActivity.class, i).setup().get();
        // The callback can be registered after setup returns, so this polls up to 100 times at 50
        // ms intervals, about 5 s, idling the main looper each round. If it never registers, the
        // activity is returned anyway.
        for (int k = 0; k < 100 && pendingCallback() == null; k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    private static FingerprintManager.AuthenticationCallback pendingCallback() throws Exception {
        // pendingCallback is a private static field of the shadow, so it is read by reflection
        // with a null receiver. A rename of the field would make getDeclaredField throw
        // NoSuchFieldException.
        Field f = ShadowFingerprintManager.class.getDeclaredField("pendingCallback");
        f.setAccessible(true);
        return (FingerprintManager.AuthenticationCallback) f.get(null);
    }
}

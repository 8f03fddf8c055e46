/*
 * Drives the account screens under Robolectric: phone sign-up through SetAccountActivity and
 * RegisterActivity, login through LoginActivity, and password reset through ForgetPassActivity.
 * Verification codes are not delivered to the test; code() polls target/standin/server.log and
 * counts matches per account, so a second request for the same account waits for a newer code.
 * Each test uses a fresh random phone number, so accounts from other tests do not collide. The
 * static helpers are package-visible, and AppStartTest reuses type().
 */
package com.daldera.hotwallet.ui.activity;

import static com.daldera.hotwallet.ui.activity.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daldera.hotwallet.R;
import com.daldera.hotwallet.utils.SpfHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

/** Register by phone with the code the stand-in sends, log in, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String phone = newPhone();
        register(phone, "abc12345");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_account, phone);
        // An empty password is rejected on the screen itself, so the toast is checked at once with
        // no polling.
        type(login, R.id.user_pass, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.enter_your_pin), ShadowToast.getTextOfLatestToast());

        // A wrong password needs the server's reply, so the toast is polled for, and then the test
        // confirms that no token was saved.
        type(login, R.id.user_pass, "abc99999");
        login.findViewById(R.id.btn_login).performClick();
        until(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SpfHelper.getParam(login, "daldera_account_token", ""));

        type(login, R.id.user_pass, "abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // A non-empty daldera_account_token is the sign of a successful login, and the saved
        // account name must be the phone that was typed.
        until(() -> !"".equals(SpfHelper.getParam(login, "daldera_account_token", "")));
        assertEquals(phone, SpfHelper.getParam(login, "daldera_account_name", ""));
        // The first login of this install restores the backups.
        assertEquals("action_recovery_all", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void resetThePassword() throws Exception {
        String phone = newPhone();
        register(phone, "abc12345");

        // The controller is kept so the screen can be moved through pause, stop and destroy later.
        // The activity returned by get() cannot do that on its own.
        ActivityController<ForgetPassActivity> forgetScreen = Robolectric.buildActivity(ForgetPassActivity.class).setup();
        ForgetPassActivity forget = forgetScreen.get();
        type(forget, R.id.user_phone, phone);
        // register() already used one code for this phone, so seen holds 1 for it, and code()
        // below waits until the log shows a second code.
        forget.findViewById(R.id.mget_verification_code).performClick();
        type(forget, R.id.user_verification_code, code(phone));
        forget.findViewById(R.id.register_now).performClick();
        // The extra type 1 is what sets this visit apart from the sign-up that register() drives
        // into the same RegisterActivity.
        Intent next = started(forget, RegisterActivity.class);
        assertEquals(1, next.getIntExtra("type", 0));

        // Building the screen from the captured intent passes it the extras that
        // ForgetPassActivity set.
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(reset, R.id.user_pass, "xyz67890");
        type(reset, R.id.user_pass_agin, "xyz67890");
        reset.findViewById(R.id.btn_register).performClick();
        until(() -> reset.isFinishing());
        // Finishing the reset screen must also finish the forget-password screen beneath it.
        assertTrue(forget.isFinishing());
        // The finished screen is destroyed, as the system does; its code countdown ticks on for 120 s
        forgetScreen.pause().stop().destroy();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_account, phone);
        type(login, R.id.user_pass, "xyz67890");
        login.findViewById(R.id.btn_login).performClick();
        // Logging in with the new password shows that the reset reached the server.
        until(() -> !"".equals(SpfHelper.getParam(login, "daldera_account_token", "")));
    }

    @Test
    public void emailCodeIsCheckedForTheTypedAddressAndLateRepliesAreDropped() throws Exception {
        ActivityController<SetAccountActivity> setScreen = Robolectric.buildActivity(SetAccountActivity.class).setup();
        SetAccountActivity set = setScreen.get();
        View email = set.findViewById(R.id.fragment_email);
        String first = "a" + newPhone() + "@example.com", second = "b" + newPhone() + "@example.com";
        ((EditText) email.findViewById(R.id.user_phone)).setText(first);
        email.findViewById(R.id.get_verification_code).performClick();
        // The code for the first address is awaited before the field is changed, so the check
        // below runs against a real code for a different address.
        String firstCode = code(first);
        // The address is changed after the code came: the code is checked against the new one
        ((EditText) email.findViewById(R.id.user_phone)).setText(second);
        ((EditText) email.findViewById(R.id.user_verification_code)).setText(firstCode);
        email.findViewById(R.id.register_now).performClick();
        // The rejection must appear as the validate-code toast, and no next screen may have been
        // started.
        until(() -> set.getString(R.string.text_forget_password_button_ok_validate_code).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(set).getNextStartedActivity());

        // Codes asked for on both tabs, and the screen left before the replies: they are dropped
        View tel = set.findViewById(R.id.fragment_tel);
        String phone = newPhone();
        ((EditText) tel.findViewById(R.id.user_phone)).setText(phone);
        tel.findViewById(R.id.get_verification_code).performClick();
        ((EditText) email.findViewById(R.id.user_phone)).setText(second);
        email.findViewById(R.id.get_verification_code).performClick();
        // The screen is destroyed before code() sees the codes, so both replies arrive after it is
        // gone.
        setScreen.pause().stop().destroy();
        // These calls only wait until both codes have been sent; their values are not used.
        code(phone);
        code(second);
        // Running the main looper for about a second delivers the late callbacks to the destroyed
        // screen. Nothing is asserted afterwards: the test depends on those callbacks not
        // throwing.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The phone tab of SetAccountActivity, then RegisterActivity. */
    static void register(String phone, String password) throws Exception {
        ActivityController<SetAccountActivity> setScreen = Robolectric.buildActivity(SetAccountActivity.class).setup();
        SetAccountActivity set = setScreen.get();
        View tel = set.findViewById(R.id.fragment_tel);
        ((EditText) tel.findViewById(R.id.user_phone)).setText(phone);
        // The code is requested first, and code(phone) then blocks until a code for this phone
        // appears in the log.
        tel.findViewById(R.id.get_verification_code).performClick();
        ((EditText) tel.findViewById(R.id.user_verification_code)).setText(code(phone));
        tel.findViewById(R.id.register_now).performClick();
        Intent next = started(set, RegisterActivity.class);

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(reg, R.id.user_pass, password);
        type(reg, R.id.user_pass_agin, password);
        reg.findViewById(R.id.btn_register).performClick();
        until(() -> reg.isFinishing());
        // The success toast is read once RegisterActivity finishes, and SetAccountActivity must
        // have finished with it.
        assertEquals(reg.getString(R.string.text_regis_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // Destroyed as the system does after finish(): the phone tab then stops its code countdown
        setScreen.pause().stop().destroy();
    }

    static String newPhone() {
        // Produces 139 followed by eight zero-padded digits. For example, nextInt returning 4521
        // gives 13900004521.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /**
     * Counts, per account, the codes code() has already seen. The map is static, so the counts
     * carry across every test in the class.
     */
    private static final Map<String, Integer> seen = new HashMap<>();

    /** The next code the stand-in wrote to its log for this account. */
    static String code(String account) throws Exception {
        // Matches "code for <account>: " followed by exactly six digits.
        Pattern p = Pattern.compile("code for " + account + ": (\\d{6})");
        String[] found = new String[1];
        // before is the count from the previous call. found[0] ends up holding the last match in
        // the file, which is the newest code.
        int before = seen.getOrDefault(account, 0);
        until(() -> {
            int n = 0;
            // The whole log is reread on every poll, so n is always the total for this account,
            // not the number of new lines.
            Matcher m = p.matcher(new String(Files.readAllBytes(Paths.get("target/standin/server.log")), StandardCharsets.UTF_8));
            while (m.find()) {
                found[0] = m.group(1);
                n++;
            }
            seen.put(account, n);
            // Example: two codes were seen before and a third is written, so n becomes 3 > 2 and
            // found[0] holds the third code.
            return n > before;
        });
        return found[0];
    }

    static Intent started(Activity from, Class<?> screen) throws Exception {
        // A one-element array lets the lambda pass its result out, because captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        until(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            // Intents for other screens are taken off the queue and dropped, so a later call will
            // not see them.
            while (i != null && !screen.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(from).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}

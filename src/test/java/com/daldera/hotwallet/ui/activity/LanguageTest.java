/*
 * A Robolectric test that runs the language screen once for each of four languages. Each round
 * taps the language row in settings, builds LanguageActivity from the intent settings started, and
 * taps one language. It then collects the intents that screen started, keyed by class name. It
 * rebuilds settings and the main screen from those intents and compares their titles with the
 * expected texts.
 */
package com.daldera.hotwallet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.daldera.hotwallet.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/** Settings → language: the screens it restarts show the chosen language's texts. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @BeforeClass
    public static void start() throws Exception {
        StandIn.ensureStarted();
    }

    @Test
    public void eachLanguageRowRestartsMainAndSettingsInThatLanguage() throws Exception {
        // row → settings title, main screen title
        String[][] rows = {
                {String.valueOf(R.id.btn_languages_chinese), "设置", "钱包"},
                {String.valueOf(R.id.btn_languages_traditional_chinese), "設定", "錢包"},
                {String.valueOf(R.id.btn_languages_japan), "設定", "ウォレット"},
                {String.valueOf(R.id.btn_languages_korean), "설정", "지갑"},
        };
        // Only the first settings screen is built without an intent; each round reassigns it to
        // the restarted one, so the next tap happens on the screen shown in the previous language.
        Activity settings = Robolectric.buildActivity(WalletSettingsActivity.class).setup().get();
        for (String[] row : rows) {
            settings.findViewById(R.id.wallet_language).performClick();
            Activity language = Robolectric.buildActivity(LanguageActivity.class,
                    shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
            // Row IDs are stored as strings in the table and parsed back to view IDs here.
            language.findViewById(Integer.parseInt(row[0])).performClick();

            // Drains every intent the language screen started, so the order of the restarts does
            // not matter; a later intent for the same class replaces an earlier one.
            Map<String, Intent> restarted = new HashMap<>();
            for (Intent i; (i = shadowOf(language).getNextStartedActivity()) != null; ) {
                restarted.put(i.getComponent().getClassName(), i);
            }
            // Rebuilding from the recorded intent applies the locale change the same way the app's
            // own restart would.
            settings = Robolectric.buildActivity(WalletSettingsActivity.class,
                    restarted.get(WalletSettingsActivity.class.getName())).setup().get();
            assertEquals(row[1], ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
            Activity main = Robolectric.buildActivity(MainActivity.class, restarted.get(MainActivity.class.getName())).setup().get();
            assertEquals(row[2], ((TextView) main.findViewById(R.id.title)).getText().toString());
            Thread.sleep(1600); // past the settings rows' 1.5 s double-tap guard (NoDoubleClickUitl)
        }
    }
}

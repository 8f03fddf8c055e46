/*
 * Round-trips values of each type through SpfHelper's preferences, and checks that storing null
 * removes a key and that the typed save and get helpers use the same file as setParam and
 * getParam.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SpfHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void storesEachTypeAndReadsItBack() {
        SpfHelper.setParam(ctx, "i", 3);
        SpfHelper.setParam(ctx, "l", 1700000000000L);
        SpfHelper.setParam(ctx, "s", "abc");
        SpfHelper.setParam(ctx, "b", true);
        SpfHelper.setParam(ctx, "d", 0.0025);
        assertEquals(3, (int) SpfHelper.getParam(ctx, "i", 0));
        // 1700000000000 is above Integer.MAX_VALUE, so a long stored or read as an int would not
        // come back equal.
        assertEquals(1700000000000L, (long) SpfHelper.getParam(ctx, "l", 0L));
        assertEquals("abc", SpfHelper.getParam(ctx, "s", ""));
        assertEquals(true, SpfHelper.getParam(ctx, "b", false));
        // Delta 0: the double must come back bit for bit; stored as a float, 0.0025 would return
        // slightly different.
        assertEquals(0.0025, (double) SpfHelper.getParam(ctx, "d", 0.002), 0);
        // 默认值的类型与保存的不同（SyncThread 以 25 为默认读取 gas 价格）：仍得到保存的数值
        assertEquals(0.0025, Double.parseDouble(SpfHelper.getParam(ctx, "d", 25) + ""), 0);
        // 未保存的键返回默认值
        assertEquals(0.002, (double) SpfHelper.getParam(ctx, "none", 0.002), 0);
    }

    @Test
    public void nullRemovesTheKey() {
        SpfHelper.setParam(ctx, "assets_key", "x");
        SpfHelper.setParam(ctx, "assets_key", null);
        assertEquals("dflt", SpfHelper.getParam(ctx, "assets_key", "dflt"));
        // Reads the daldera_config file directly, so the key must be gone from storage, not merely
        // hidden behind the default.
        assertFalse(ctx.getSharedPreferences("daldera_config", Context.MODE_PRIVATE).contains("assets_key"));
    }

    @Test
    public void typedAccessorsShareTheFile() {
        SpfHelper.saveBoolean(ctx, "balance_onoff", true);
        SpfHelper.saveInt(ctx, "VERSION_CODE", 7);
        SpfHelper.saveString(ctx, "registrationID", "r1");
        assertEquals(true, SpfHelper.getParam(ctx, "balance_onoff", false));
        assertEquals(7, SpfHelper.getInt(ctx, "VERSION_CODE"));
        assertEquals("r1", SpfHelper.getString(ctx, "registrationID"));
        // getBoolean takes no default argument; an unset key reads as false.
        assertFalse(SpfHelper.getBoolean(ctx, "never_set"));
    }
}

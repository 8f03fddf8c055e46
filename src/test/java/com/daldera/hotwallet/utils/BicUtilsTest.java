/*
 * Pins BicUtils' conversions between integer smallest units and decimal coin strings, its
 * decimal-exact double arithmetic, and the amount check applied to typed input.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.CoinRegistry;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BicUtilsTest {

    @Test
    public void convertsBetweenSmallestUnitsAndCoins() {
        assertEquals(100000000L, BicUtils.getDecimal(BitcoinChain.get()));
        assertEquals("1.5", BicUtils.parseLongValue(150000000L, BitcoinChain.get()));
        // A null chain still formats, with eight decimal places: 1 becomes 0.00000001.
        assertEquals("0.00000001", BicUtils.parseLongValue(1L, null));
        assertEquals("0", BicUtils.parseLongValue(0L, BitcoinChain.get()));
        // CoinRegistry's chain uses 18 decimals, so 123 sits 18 places right of the point.
        assertEquals("0.000000000000000123", BicUtils.parseLongValue(123L, CoinRegistry.get()));
        assertEquals(150000000L, BicUtils.parseDoubleTOLong(1.5, BitcoinChain.get()));
        // Plain double arithmetic gives 0.29 × 100000000 = 28999999.999999996, and truncating that
        // would give 28999999; the exact value is expected.
        assertEquals(29000000L, BicUtils.parseDoubleTOLong(0.29, BitcoinChain.get()));
        assertEquals("1.23", BicUtils.parseValue(123L, 2));
    }

    @Test
    public void arithmeticHasNoBinaryRoundingError() {
        assertEquals(29000000.0, BicUtils.mul(0.29, 100000000L), 0);
        // Plain double subtraction 0.3 - 0.1 gives 0.19999999999999998; delta 0 demands exactly
        // 0.2.
        assertEquals(0.2, BicUtils.sub(0.3, 0.1), 0);
        // Double.toString would give 1.0E-4 and 12.0; plain notation with no trailing zero is
        // expected.
        assertEquals("0.0001", BicUtils.parseDoubleValue(1.0E-4));
        assertEquals("12", BicUtils.parseDoubleValue(12.0));
    }

    @Test
    public void acceptsAmountsWithAtMostEightDecimals() {
        assertTrue(BicUtils.isRightAmount("12"));
        assertTrue(BicUtils.isRightAmount("0.12345678"));
        assertTrue(BicUtils.isRightAmount("0."));
        assertFalse(BicUtils.isRightAmount("0.123456789"));
        assertFalse(BicUtils.isRightAmount("1.2.3"));
        assertFalse(BicUtils.isRightAmount("-1"));
        assertFalse(BicUtils.isRightAmount(""));
        assertFalse(BicUtils.isRightAmount(null));
        assertFalse(BicUtils.isStringNotNull("  "));
    }
}

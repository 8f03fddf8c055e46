/*
 * Immutable amount of one coin, held as a long in smallest units; the factories read unit or coin
 * text, and toCoins scales back by the coin's decimals.
 */
package com.daldera.hotwallet;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** 某个币种的金额，以最小单位保存 */
public class CoinValueConverter {
    private final CoinType2 type;
    private final long value;

    private CoinValueConverter(CoinType2 type, long value) {
        this.type = type;
        this.value = value;
    }

    /** 最小单位的数量 */
    public static CoinValueConverter convert(CoinType2 type, long units) {
        return new CoinValueConverter(type, units);
    }

    public static CoinValueConverter toValue(CoinType2 type, long units) {
        return convert(type, units);
    }

    /** 最小单位的数量（十进制文本） */
    public static CoinValueConverter convert(CoinType2 type, String units) {
        // Text is trimmed and any fraction cut toward zero, so " 12.9 " gives 12; non-numeric text
        // throws NumberFormatException and values past long range throw ArithmeticException.
        return convert(type, new BigDecimal(units.trim()).setScale(0, RoundingMode.DOWN).longValueExact());
    }

    public static CoinValueConverter toValue(CoinType2 type, String units) {
        return convert(type, units);
    }

    /** 以币为单位的十进制文本，如 "0.001" */
    public static CoinValueConverter parse(CoinType2 type, String coins) {
        // Shifts by the coin's decimals before truncating: "0.001" with 8 decimals gives 100000
        // units, and digits finer than one unit are dropped.
        BigDecimal units = new BigDecimal(coins.trim()).movePointRight(type.getDecimals());
        return convert(type, units.setScale(0, RoundingMode.DOWN).longValueExact());
    }

    public CoinType2 getType() {
        return type;
    }

    public long getValue() {
        return value;
    }

    /** 以币为单位的数额 */
    public BigDecimal toCoins() {
        // 100000 units at 8 decimals give 0.00100000, which toString shows as "0.00100000 DASH"
        // for Dash.
        return BigDecimal.valueOf(value, type.getDecimals());
    }

    @Override
    public String toString() {
        return toCoins().toPlainString() + " " + type.getSymbol();
    }
}

/*
 * Null-tolerant checks of whether a coin, coin address or coin info belongs to a given coin type.
 * Each returns false for a null argument and otherwise defers to the type's matches method.
 */
package com.talravia.core.util;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.Coin;
import com.daldera.hotwallet.CoinAddress;
import com.daldera.hotwallet.CoinInfo;

public class TypeUtils {

    public static boolean is(CoinType2 coinType, Coin coin) {
        if (coin != null && coinType.matches(coin)) return true;
        return false;
    }

    public static boolean is(CoinType2 coinType, CoinAddress coinAddress) {
        if (coinAddress != null && coinType.matches(coinAddress.getCoinType())) return true;
        return false;
    }

    public static boolean is(CoinType2 coinType, CoinInfo coin) {
        if (coin != null && coinType.matches(coin.getCoinType())) return true;
        return false;
    }

}

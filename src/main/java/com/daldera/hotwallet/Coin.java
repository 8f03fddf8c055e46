/*
 * Lets anything tied to a coin report its coin type.
 */
package com.daldera.hotwallet;

/** 属于某个币种的东西 */
public interface Coin {
    CoinType2 getCoinType();
}

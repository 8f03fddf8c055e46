/*
 * Implemented by values that carry a coin type, read with getCoinType.
 */
package com.daldera.hotwallet;

/** 带币种的信息 */
public interface CoinInfo {
    CoinType2 getCoinType();
}

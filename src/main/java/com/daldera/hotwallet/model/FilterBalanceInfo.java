/*
 * Public-field pair of a coin type and its balance string, with no accessors.
 */
package com.daldera.hotwallet.model;
import com.daldera.hotwallet.CoinType2;


public class FilterBalanceInfo {
    public CoinType2 type;
    public String balance;
}

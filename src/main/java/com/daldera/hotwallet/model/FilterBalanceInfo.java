package com.daldera.hotwallet.model;

import com.daldera.hotwallet.CoinType;

/**
 * Has public fields and is not Serializable. balance stays a String.
 */
public class FilterBalanceInfo {
    public CoinType type;
    public String balance;
}

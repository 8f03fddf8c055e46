/*
 * Defines the NEM coin type as one shared instance, reachable through get, getInstance or
 * getCoinType, and validates its addresses.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** 新经币（XEM） */
public class NemCoin extends CoinType2 {
    private static final NemCoin INSTANCE = new NemCoin();

    private NemCoin() {
        super(DalderaCoinID.ID_NEM, "XEM", "NEM", "新经币", "nem");
        decimals = 6;
        logo = R.drawable.ic_coin_xem;
    }

    public static NemCoin get() {
        return INSTANCE;
    }

    public static NemCoin getInstance() {
        return INSTANCE;
    }

    public static NemCoin getCoinType() {
        return INSTANCE;
    }

    /** 主网地址：N 开头的 40 位 Base32（可带 '-'） */
    @Override
    public CoinAddress parseAddress(String address) throws WalletException {
        // The input is trimmed, its dashes are dropped and it is upper-cased, so a grouped
        // lower-case address also matches. Null becomes an empty string, fails the pattern and
        // throws WalletException. TextAddress keeps the normalized text, not the input.
        String s = address == null ? "" : address.trim().replace("-", "").toUpperCase();
        if (!s.matches("N[A-Z2-7]{39}")) throw new WalletException("bad address: " + address);
        return new TextAddress(this, s);
    }
}

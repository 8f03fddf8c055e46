/*
 * Shared BTC coin type; the private constructor fixes its ids, address headers, decimals, default
 * fee, signing prefix and logo.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Bitcoin（BTC） */
public class BitcoinChain extends CoinType2 {
    private static final BitcoinChain INSTANCE = new BitcoinChain();

    private BitcoinChain() {
        super(DalderaCoinID.ID_BTC, "BTC", "Bitcoin", "比特币", "bitcoin");
        headers(0, 5, 128);
        decimals = 8;
        feeValue = 200000;
        signedMessageHeader = "Bitcoin Signed Message:\n";
        logo = R.drawable.ic_coin_btc;
    }

    /**
     * get and getInstance return the same instance.
     */
    public static BitcoinChain get() {
        return INSTANCE;
    }

    public static BitcoinChain getInstance() {
        return INSTANCE;
    }
}

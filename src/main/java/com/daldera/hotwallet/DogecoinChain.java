/*
 * Singleton coin type for Dogecoin, created when the class loads and shared through getInstance.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Dogecoin（DOGE） */
public class DogecoinChain extends CoinType2 {
    private static final DogecoinChain INSTANCE = new DogecoinChain();

    private DogecoinChain() {
        super(DalderaCoinID.ID_DOGE, "DOGE", "Dogecoin", "狗狗币", "dogecoin");
        headers(30, 22, 158);
        decimals = 8;
        // 100000000 units at 8 decimals is a flat fee of exactly 1 DOGE.
        feeValue = 100000000;
        signedMessageHeader = "Dogecoin Signed Message:\n";
        logo = R.drawable.ic_coin_doge;
    }

    public static DogecoinChain getInstance() {
        return INSTANCE;
    }
}

/*
 * Defines the Litecoin coin type as one shared instance, built at class load by a private
 * constructor that sets its ID, names, headers, decimals, fee, signed-message header and logo.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Litecoin（LTC） */
public class LitecoinChain extends CoinType2 {
    private static final LitecoinChain INSTANCE = new LitecoinChain();

    private LitecoinChain() {
        super(DalderaCoinID.ID_LTC, "LTC", "Litecoin", "莱特币", "litecoin");
        headers(48, 50, 176, 5);
        decimals = 8;
        feeValue = 200000;
        signedMessageHeader = "Litecoin Signed Message:\n";
        logo = R.drawable.ic_coin_ltc;
    }

    public static LitecoinChain getInstance() {
        return INSTANCE;
    }
}

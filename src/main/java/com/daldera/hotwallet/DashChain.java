/*
 * Singleton coin type for Dash, built eagerly in a static field; getInstance always returns that
 * one object.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Dash（DASH） */
public class DashChain extends CoinType2 {
    private static final DashChain INSTANCE = new DashChain();

    private DashChain() {
        super(DalderaCoinID.ID_DASH, "DASH", "Dash", "达世币", "dash");
        headers(76, 16, 204);
        decimals = 8;
        // 100000 units at 8 decimals is a flat 0.001 DASH fee.
        feeValue = 100000;
        signedMessageHeader = "DarkCoin Signed Message:\n";
        logo = R.drawable.ic_coin_dash;
    }

    public static DashChain getInstance() {
        return INSTANCE;
    }
}

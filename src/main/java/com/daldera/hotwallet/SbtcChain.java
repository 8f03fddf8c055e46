/*
 * Defines the Super Bitcoin coin type as one shared instance whose private constructor sets its
 * ID, names, headers, decimals, fee, signed-message header and logo.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Super Bitcoin（SBTC） */
public class SbtcChain extends CoinType2 {
    private static final SbtcChain INSTANCE = new SbtcChain();

    private SbtcChain() {
        super(DalderaCoinID.ID_SBTC, "SBTC", "Super Bitcoin", "超级比特币", "superbitcoin");
        headers(0, 5, 128);
        decimals = 8;
        feeValue = 100000;
        signedMessageHeader = "Bitcoin Signed Message:\n";
        logo = R.drawable.ic_coin_sbtc;
    }

    public static SbtcChain getInstance() {
        return INSTANCE;
    }
}

/*
 * Defines the coin type for ID_BCD as one shared instance whose private constructor sets its
 * names, headers, decimals, fee, signed-message header and logo.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Bitcoin Diamond（BCD） */
public class SpecialCoinType extends CoinType2 {
    private static final SpecialCoinType INSTANCE = new SpecialCoinType();

    private SpecialCoinType() {
        super(DalderaCoinID.ID_BCD, "BCD", "Bitcoin Diamond", "比特币钻石", "bitcoindiamond");
        headers(0, 5, 128);
        decimals = 7;
        feeValue = 10000;
        signedMessageHeader = "Bitcoin Diamond Signed Message:\n";
        logo = R.drawable.ic_coin_bcd;
    }

    public static SpecialCoinType getInstance() {
        return INSTANCE;
    }
}

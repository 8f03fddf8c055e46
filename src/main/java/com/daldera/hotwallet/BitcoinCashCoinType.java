/*
 * Shared BCH coin type; the private constructor fixes its ids, address headers, decimals, default
 * fee, signing prefix and logo.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Bitcoin Cash（BCH） */
public class BitcoinCashCoinType extends CoinType2 {
    private static final BitcoinCashCoinType INSTANCE = new BitcoinCashCoinType();

    private BitcoinCashCoinType() {
        super(DalderaCoinID.ID_BCH, "BCH", "Bitcoin Cash", "比特币现金", "bitcoincash");
        headers(0, 5, 128);
        decimals = 8;
        feeValue = 100000;
        // Same signed-message prefix as BitcoinChain.
        signedMessageHeader = "Bitcoin Signed Message:\n";
        logo = R.drawable.ic_coin_bch;
    }

    public static BitcoinCashCoinType getInstance() {
        return INSTANCE;
    }
}

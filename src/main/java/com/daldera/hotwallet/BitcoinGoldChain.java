/*
 * Shared BTG coin type; the private constructor fixes its ids, address headers, decimals, default
 * fee, signing prefix and logo.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Bitcoin Gold（BTG） */
public class BitcoinGoldChain extends CoinType2 {
    private static final BitcoinGoldChain INSTANCE = new BitcoinGoldChain();

    private BitcoinGoldChain() {
        super(DalderaCoinID.ID_BTG, "BTG", "Bitcoin Gold", "比特币黄金", "bitcoingold");
        // The first two headers differ from BitcoinChain's while the third matches.
        headers(38, 23, 128);
        decimals = 8;
        feeValue = 100000;
        signedMessageHeader = "Bitcoin Gold Signed Message:\n";
        logo = R.drawable.ic_coin_btg;
    }

    public static BitcoinGoldChain getInstance() {
        return INSTANCE;
    }
}

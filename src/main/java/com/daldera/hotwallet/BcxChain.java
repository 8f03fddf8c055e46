/*
 * Shared BCX coin type; the private constructor fixes its ids, address headers, decimals, default
 * fee, message-signing prefix and logo.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** BitcoinX（BCX） */
public class BcxChain extends CoinType2 {
    private static final BcxChain INSTANCE = new BcxChain();

    private BcxChain() {
        super(DalderaCoinID.ID_BCX, "BCX", "BitcoinX", "比特无限", "bitcoinx");
        headers(75, 63, 128);
        decimals = 4;
        feeValue = 10000;
        signedMessageHeader = "BitcoinX Signed Message:\n";
        logo = R.drawable.ic_coin_bcx;
    }

    public static BcxChain getChain() {
        return INSTANCE;
    }

    /**
     * Same instance as getChain.
     */
    public static BcxChain getInstance() {
        return INSTANCE;
    }
}

/*
 * Defines the Qtum coin type as one shared instance whose private constructor sets its ID, names,
 * headers, decimals, fee, signed-message header and logo.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Qtum（QTUM） */
public class QtumChain extends CoinType2 {
    private static final QtumChain INSTANCE = new QtumChain();

    private QtumChain() {
        super(DalderaCoinID.ID_QTUM, "QTUM", "Qtum", "量子链", "qtum");
        headers(58, 50, 128);
        decimals = 8;
        feeValue = 400000;
        signedMessageHeader = "Qtum Signed Message:\n";
        logo = R.drawable.ic_coin_qtum;
    }

    public static QtumChain getInstance() {
        return INSTANCE;
    }
}

/*
 * A single shared Zcash coin type whose constructor sets its headers, address prefix, decimals,
 * fee, message header and logo once.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** Zcash（ZEC） */
public class ZcashChain extends CoinType2 {
    private static final ZcashChain INSTANCE = new ZcashChain();

    private ZcashChain() {
        super(DalderaCoinID.ID_ZCASH, "ZEC", "Zcash", "零币", "zcash");
        headers(0xB8, 0xBD, 128);
        // Not negative, so WalletAddress uses the two-byte version layout for this coin.
        addressPrefix = 0x1C;
        decimals = 8;
        feeValue = 10000;
        signedMessageHeader = "Zcash Signed Message:\n";
        logo = R.drawable.ic_coin_zec;
    }

    public static ZcashChain getInstance() {
        return INSTANCE;
    }
}

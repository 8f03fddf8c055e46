/*
 * Defines the XRP coin type as one shared instance and checks its addresses with
 * RippleAddressCodec.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** 瑞波币（XRP） */
public class RippleCoin extends CoinType2 {
    private static final RippleCoin INSTANCE = new RippleCoin();

    private RippleCoin() {
        super(DalderaCoinID.ID_RIPPLE, "XRP", "Ripple", "瑞波币", "ripple");
        decimals = 6;
        logo = R.drawable.ic_coin_xrp;
    }

    public static RippleCoin get() {
        return INSTANCE;
    }

    public static RippleCoin getInstance() {
        return INSTANCE;
    }

    @Override
    public CoinAddress parseAddress(String address) throws WalletException {
        // A null address throws NullPointerException inside the try, so it also surfaces as
        // WalletException with the cause attached. The decoded id is discarded, and only the
        // trimmed text is kept.
        try {
            RippleAddressCodec.decode(address.trim());
        } catch (Exception e) {
            throw new WalletException("bad address: " + address, e);
        }
        return new TextAddress(this, address.trim());
    }
}

/*
 * Defines the coin type for ID_ETC as one shared instance, returned by get, getInstance and
 * getEth, and checks its hex addresses.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** 以太经典（ETC） */
public class TokenCoinType extends CoinType2 {
    private static final TokenCoinType INSTANCE = new TokenCoinType();

    private TokenCoinType() {
        super(DalderaCoinID.ID_ETC, "ETC", "Ethereum Classic", "以太经典", "ethereumclassic");
        decimals = 18;
        logo = R.drawable.ic_coin_etc;
    }

    public static TokenCoinType get() {
        return INSTANCE;
    }

    public static TokenCoinType getInstance() {
        return INSTANCE;
    }

    public static TokenCoinType getEth() {
        return INSTANCE;
    }

    /** 0x 加 40 位十六进制 */
    @Override
    public CoinAddress parseAddress(String address) throws WalletException {
        // The optional prefix may be 0x or 0X, and mixed-case hex is accepted as written as long
        // as there are 40 digits. Null throws WalletException, and Address keeps the trimmed text.
        if (address == null || !address.trim().matches("(0x|0X)?[0-9a-fA-F]{40}")) {
            throw new WalletException("bad address: " + address);
        }
        return new Address(this, address.trim());
    }

    /** 是否为以太经典 */
    public boolean isEtcType(CoinType2 other) {
        return matches(other);
    }
}

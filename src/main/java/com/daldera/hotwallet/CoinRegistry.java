/*
 * Single shared ETH coin type with 18 decimals; every static accessor returns the same instance,
 * and BalanceFetchThread tells ETH from other types by instanceof on this class.
 */
package com.daldera.hotwallet;

import com.talravia.core.base.DalderaCoinID;

/** 以太坊（ETH）；ERC20 代币也用这个币种类型 */
public class CoinRegistry extends CoinType2 {
    private static final CoinRegistry INSTANCE = new CoinRegistry();

    private CoinRegistry() {
        super(DalderaCoinID.ID_ETH, "ETH", "Ethereum", "以太坊", "ethereum");
        decimals = 18;
        logo = R.drawable.ic_coin_eth;
    }

    public static CoinRegistry get() {
        return INSTANCE;
    }

    public static CoinRegistry getInstance() {
        return INSTANCE;
    }

    public static CoinRegistry getEth() {
        return INSTANCE;
    }

    public static CoinRegistry getEthereum() {
        return INSTANCE;
    }

    public static CoinRegistry ethereum() {
        return INSTANCE;
    }

    public static CoinRegistry getEthCoinType() {
        return INSTANCE;
    }

    public static CoinRegistry getEthType() {
        return INSTANCE;
    }

    public static CoinRegistry getBaseCoinType() {
        return INSTANCE;
    }

    public static CoinRegistry getMainCoin() {
        return INSTANCE;
    }

    public static CoinRegistry getDefaultCoinType() {
        return INSTANCE;
    }

    public static CoinRegistry getCurrent() {
        return INSTANCE;
    }

    /**
     * Token accessors return the ETH instance too, so tokens share ETH's coin type.
     */
    public static CoinRegistry getTokenCoinType() {
        return INSTANCE;
    }

    public static CoinRegistry getTokenType() {
        return INSTANCE;
    }

    /** 0x 加 40 位十六进制 */
    @Override
    public CoinAddress parseAddress(String address) throws WalletException {
        // Checks the trimmed text: an optional 0x or 0X, then exactly 40 hex digits in any letter
        // case. "0x" plus 40 digits and 40 bare digits both pass; 39 digits, 41 digits or null
        // throw.
        if (address == null || !address.trim().matches("(0x|0X)?[0-9a-fA-F]{40}")) {
            throw new WalletException("bad address: " + address);
        }
        // The trimmed text is passed on, so surrounding spaces are dropped while the prefix and
        // letter case stay as given.
        return new Address(this, address.trim());
    }
}

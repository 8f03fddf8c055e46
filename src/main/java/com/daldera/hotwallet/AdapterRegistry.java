/*
 * One shared pseudo coin type standing for all coins, used as a filter entry; every static
 * accessor returns the same instance.
 */
package com.daldera.hotwallet;

/** “全部币种”这一伪币种，用于列表的筛选项 */
public class AdapterRegistry extends CoinType2 {
    private static final AdapterRegistry INSTANCE = new AdapterRegistry();

    private AdapterRegistry() {
        super("-1", "ALL", "All", "全部", "");
        logo = R.drawable.ic_coin_all;
    }

    public static AdapterRegistry getAdapter() {
        return INSTANCE;
    }

    public static AdapterRegistry getInstance() {
        return INSTANCE;
    }

    public static AdapterRegistry getAllCoinType() {
        return INSTANCE;
    }

    public static AdapterRegistry getCurrentAdapter() {
        return INSTANCE;
    }

    public static AdapterRegistry getCurrentCoinType() {
        return INSTANCE;
    }

    @Override
    public CoinAddress parseAddress(String address) throws WalletException {
        // Always throws, so CoinAddressFactory.create with this type never yields an address.
        throw new WalletException("no address of all coins");
    }
}

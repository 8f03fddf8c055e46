/*
 * Holds one coin type together with the fixed, ordered list of its servers; getCoinKey and
 * getCoinType return the same object.
 */
package com.daldera.hotwallet;

import java.util.Arrays;
import java.util.List;

/** 一个币种和它的 Electrum 服务器（按序号选用） */
public class CoinServerPair {
    private final CoinType2 coinType;
    private final List<ServerAddress> servers;

    public CoinServerPair(CoinType2 coinType, ServerAddress... servers) {
        this.coinType = coinType;
        // Arrays.asList gives a fixed-size list backed by the varargs array; passing no servers
        // yields an empty list.
        this.servers = Arrays.asList(servers);
    }

    public CoinType2 getCoinType() {
        return coinType;
    }

    public CoinType2 getCoinKey() {
        return coinType;
    }

    public List<ServerAddress> getServers() {
        return servers;
    }
}

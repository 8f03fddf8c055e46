/*
 * Builds CoinAddress values either from a key's public-key hash or by letting the coin type parse
 * address text.
 */
package com.daldera.hotwallet;

import org.bitcoinj.crypto.DeterministicKey;

/** 由公钥或地址文本得到币种地址 */
public class CoinAddressFactory {

    /** 公钥哈希的 P2PKH 地址 */
    public static CoinAddress fromKey(CoinType2 type, DeterministicKey key) {
        return WalletAddress.of(type, type.getAddressHeader(), key.getPubKeyHash());
    }

    public static CoinAddress fromDeterministicKey(CoinType2 type, DeterministicKey key) {
        // Alias of fromKey.
        return fromKey(type, key);
    }

    public static CoinAddress create(CoinType2 type, String address) throws WalletException {
        // Parsing rules and errors come from the type itself; with AdapterRegistry this always
        // throws.
        return type.parseAddress(address);
    }
}

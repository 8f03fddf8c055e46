/*
 * Address of one coin type; getCoinType aliases getType, and getPubKeyHash yields null unless an
 * implementation overrides it.
 */
package com.daldera.hotwallet;

/** 某个币种的地址，toString() 为显示的地址文本 */
public interface CoinAddress {
    CoinType2 getType();

    default CoinType2 getCoinType() {
        return getType();
    }

    /** 地址的公钥哈希（hash160），没有时为 null */
    default byte[] getPubKeyHash() {
        return null;
    }
}

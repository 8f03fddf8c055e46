/*
 * Abstract base of the coin parameter sets. get returns BitcoinChain's instance, and
 * getPaymentProtocolId reports the id field that each subclass sets.
 */
package com.daldera.hotwallet;

import org.bitcoinj.core.NetworkParameters;

/**
 * 币种网络参数（地址、P2SH、WIF 版本），即 bitcoinj 的 NetworkParameters，
 * 好让 bitcoinj 的交易、地址和签名直接接受各币种类型。
 */
public abstract class NetworkParams extends NetworkParameters {

    /** 比特币主网参数 */
    public static NetworkParams get() {
        return BitcoinChain.get();
    }

    @Override
    public String getPaymentProtocolId() {
        return id;
    }
}

/*
 * Serializable holder for a parsed unsigned Ethereum transaction. Nonce, gas price, gas limit and
 * value are BigInteger so they keep the full 256-bit range of Ethereum quantities without
 * overflow, and the receiving address is a string. Every field starts null and is filled only
 * through the setters.
 */
package com.daldera.hotwallet.model;

import java.math.BigInteger;

/**
 * 解析出来的未签名 ETH 交易。
 */
public class EthTransactionInfo implements java.io.Serializable {
    private BigInteger nonce;
    private BigInteger gasPrice;
    private BigInteger gasLimit;
    private String receiveAddress;
    private BigInteger value;
    /**
     * In an ERC20 transfer call the transaction's own recipient is the token contract, so the
     * payee and token amount are held here separately.
     */
    private ContractInfo contractInfo;

    public BigInteger getNonce() {
        return nonce;
    }

    public void setNonce(BigInteger nonce) {
        this.nonce = nonce;
    }

    public BigInteger getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(BigInteger gasPrice) {
        this.gasPrice = gasPrice;
    }

    public BigInteger getGasLimit() {
        return gasLimit;
    }

    public void setGasLimit(BigInteger gasLimit) {
        this.gasLimit = gasLimit;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public BigInteger getValue() {
        return value;
    }

    public void setValue(BigInteger value) {
        this.value = value;
    }

    public ContractInfo getContractInfo() {
        return contractInfo;
    }

    public void setContractInfo(ContractInfo contractInfo) {
        this.contractInfo = contractInfo;
    }
}

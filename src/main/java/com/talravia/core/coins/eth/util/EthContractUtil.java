/*
 * Holds a JSON ABI entry in the form CallTransaction.Function.fromJsonInterface reads. With its
 * one string input, the entry yields the signature register(string).
 */
package com.talravia.core.coins.eth.util;

public class EthContractUtil {
    /** ABI of register(string key) of the EOS token-sale contract: binds an EOS public key to the sender. */
    public static final String registerABI = "{\"constant\":false,\"inputs\":[{\"name\":\"key\",\"type\":\"string\"}],"
            + "\"name\":\"register\",\"outputs\":[],\"payable\":false,\"type\":\"function\"}";
}

/*
 * Holds a contract address and a time, both set once by the constructor. No accessor exposes them.
 */
package com.daldera.hotwallet.model;

public class TokenUpdateModel {

    private String contractAddress;
    private String time;

    public TokenUpdateModel(String contractAddress, String time) {
        this.contractAddress = contractAddress;
        this.time = time;
    }
}

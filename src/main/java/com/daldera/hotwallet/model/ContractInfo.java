/*
 * Serializable holder for the payee address and amount of an ERC20 transfer call; both are kept as
 * strings, so parsing the amount is left to its users.
 */
package com.daldera.hotwallet.model;

/**
 * ERC20 transfer 调用里的收款地址和数量。
 */
public class ContractInfo implements java.io.Serializable {
    private String address;
    private String amount;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

/*
 * Checked exception with a message and an optional cause, thrown when a wallet operation fails.
 */
package com.daldera.hotwallet;

/** 钱包操作失败（地址格式不对等） */
public class WalletException extends Exception {
    public WalletException(String message) {
        super(message);
    }

    public WalletException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Unchecked exception that carries only a message, so methods that throw it need no throws clause.
 */
package com.daldera.hotwallet;

/** 运行时错误 */
public class HotWalletException extends RuntimeException {
    public HotWalletException(String message) {
        super(message);
    }
}

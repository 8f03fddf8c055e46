/*
 * Unchecked, so callers of ECKey.sign need not declare it.
 */
package com.talravia.core.coins.eth.crypto;

/** Unchecked error of the ETH crypto classes. */
public class CryptoException extends RuntimeException {
    public CryptoException(String message) {
        super(message);
    }
}

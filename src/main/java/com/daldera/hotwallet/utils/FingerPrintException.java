/*
 * Unchecked exception that wraps failures raised while the fingerprint helper builds its crypto
 * object.
 */
package com.daldera.hotwallet.utils;

/**
 * 自定义异常类
 */
public class FingerPrintException extends RuntimeException {

    public FingerPrintException(Throwable cause) {
        super(cause);
    }

    public FingerPrintException(String detailMessage) {
        super(detailMessage);
    }
}

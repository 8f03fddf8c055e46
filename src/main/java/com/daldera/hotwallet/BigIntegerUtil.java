/*
 * Turns a byte array into a non-negative BigInteger.
 */
package com.daldera.hotwallet;

import java.math.BigInteger;

/** 字节与大整数 */
public class BigIntegerUtil {

    /** 无符号大端字节转大整数，null 或空为 0 */
    public static BigInteger bytesToBigInteger(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return BigInteger.ZERO;
        // Signum 1 reads the bytes as unsigned: {0xFF} gives 255, not -1.
        return new BigInteger(1, bytes);
    }
}

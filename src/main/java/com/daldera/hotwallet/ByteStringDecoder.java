package com.daldera.hotwallet;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;

/** Base58 编解码（解码失败抛出 IllegalArgumentException） */
public class ByteStringDecoder {

    public static byte[] decode(String text) {
        try {
            return Base58.decode(text);
        } catch (AddressFormatException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static String encode(byte[] bytes) {
        return Base58.encode(bytes);
    }
}

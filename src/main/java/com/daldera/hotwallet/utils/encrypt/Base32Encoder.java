/*
 * Decodes Base32 text to bytes by feeding 5-bit symbol values into a bit buffer and writing a byte
 * whenever eight bits are available.
 */
package com.daldera.hotwallet.utils.encrypt;

import java.io.ByteArrayOutputStream;

/**
 * RFC 4648 Base32 (alphabet A-Z, 2-7), as NEM addresses use it.
 */
public class Base32Encoder {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /**
     * Decodes Base32 text; throws IllegalArgumentException on a character outside the alphabet.
     */
    public static byte[] getBytes(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        // The input is upper-cased first, so lowercase letters are accepted, and the first '='
        // ends the input.
        for (char c : text.toUpperCase().toCharArray()) {
            if (c == '=') break;
            int value = ALPHABET.indexOf(c);
            if (value < 0) throw new IllegalArgumentException("not Base32: " + c);
            // Only the low bits of buffer are read; at most 12 bits wait at once, so bits shifted
            // out of the int are never needed.
            buffer = (buffer << 5) | value;
            bits += 5;
            // Example: "ME" gives 12, then 4; after ten bits the top eight (97) are written and
            // two remain. Fewer than eight leftover bits at the end are dropped.
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}

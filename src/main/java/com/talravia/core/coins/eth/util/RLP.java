/*
 * Encodes and decodes RLP. Encoding builds each field with encodeElement or encodeBigInteger and
 * wraps fields with encodeList, all through prefix and concat. Decoding walks the bytes with
 * decode, turning byte strings into RLPItem and lists into nested RLPList objects that keep their
 * own encoded bytes. encodeList joins elements without encoding them, so callers must encode each
 * field first.
 */
package com.talravia.core.coins.eth.util;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Arrays;

/** Recursive Length Prefix encoding, as Ethereum transactions use it. */
public class RLP {
    /**
     * A string of length n < 56 starts with 0x80+n and a list with 0xc0+n; longer ones start with
     * 0xb7 or 0xf7 plus the number of length bytes that follow.
     */
    private static final int OFFSET_SHORT_ITEM = 0x80;
    private static final int OFFSET_LONG_ITEM = 0xb7;
    private static final int OFFSET_SHORT_LIST = 0xc0;
    private static final int OFFSET_LONG_LIST = 0xf7;

    /** Decodes every top-level element of the data into one list (a transaction is element 0). */
    public static RLPList decode2(byte[] data) {
        RLPList result = new RLPList();
        decode(data, 0, data.length, result);
        // The outer list is given the whole input as its data, even when the input holds several
        // elements.
        result.setRLPData(data);
        return result;
    }

    private static void decode(byte[] data, int pos, int end, RLPList into) {
        while (pos < end) {
            int prefix = data[pos] & 0xff;
            int start;
            int length;
            // A single byte below 0x80 is its own item.
            if (prefix < OFFSET_SHORT_ITEM) {
                start = pos;
                length = 1;
            } else if (prefix <= OFFSET_LONG_ITEM) {
                start = pos + 1;
                length = prefix - OFFSET_SHORT_ITEM;
            } else if (prefix < OFFSET_SHORT_LIST) {
                int lenOfLen = prefix - OFFSET_LONG_ITEM;
                start = pos + 1 + lenOfLen;
                length = readLength(data, pos + 1, lenOfLen);
            } else if (prefix <= OFFSET_LONG_LIST) {
                start = pos + 1;
                length = prefix - OFFSET_SHORT_LIST;
            } else {
                int lenOfLen = prefix - OFFSET_LONG_LIST;
                start = pos + 1 + lenOfLen;
                length = readLength(data, pos + 1, lenOfLen);
            }
            // The length is checked against the end of the enclosing list, so a child cannot run
            // past its parent. Four length bytes with the top bit set give a negative length,
            // which is also refused.
            if (length < 0 || start + length > end) {
                throw new IllegalArgumentException("RLP length runs past the data at " + pos);
            }
            if (prefix >= OFFSET_SHORT_LIST) {
                RLPList list = new RLPList();
                decode(data, start, start + length, list);
                // A list keeps a copy of its own encoding, prefix included, from pos to its end.
                list.setRLPData(Arrays.copyOfRange(data, pos, start + length));
                into.add(list);
            } else {
                into.add(new RLPItem(Arrays.copyOfRange(data, start, start + length)));
            }
            pos = start + length;
        }
    }

    private static int readLength(byte[] data, int pos, int lenOfLen) {
        // The length bytes must lie within the data and number at most 4, so the length fits an
        // int.
        if (pos + lenOfLen > data.length || lenOfLen > 4) {
            throw new IllegalArgumentException("Bad RLP length prefix at " + pos);
        }
        int length = 0;
        for (int i = 0; i < lenOfLen; i++) {
            length = (length << 8) | (data[pos + i] & 0xff);
        }
        return length;
    }

    /** Encodes a byte string (null or empty gives the empty string). */
    public static byte[] encodeElement(byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        // A single byte below 0x80 needs no prefix: 0x7f encodes as itself, while 0x80 becomes
        // 0x81 0x80.
        if (data.length == 1 && (data[0] & 0xff) < OFFSET_SHORT_ITEM) {
            return data;
        }
        // E.g. "dog" becomes 0x83 'd' 'o' 'g', and a 60-byte string gets 0xb8 0x3c in front.
        return concat(prefix(data.length, OFFSET_SHORT_ITEM, OFFSET_LONG_ITEM), data);
    }

    /** Encodes an unsigned integer in its shortest big-endian form; zero is the empty string. */
    public static byte[] encodeBigInteger(BigInteger value) {
        return encodeElement(unsignedBytes(value));
    }

    /** Encodes a list of already encoded elements. */
    public static byte[] encodeList(byte[]... elements) {
        byte[] body = concat(elements);
        return concat(prefix(body.length, OFFSET_SHORT_LIST, OFFSET_LONG_LIST), body);
    }

    /** Shortest big-endian bytes of a non-negative number (empty for zero). */
    private static byte[] unsignedBytes(BigInteger value) {
        // toByteArray may start with a zero sign byte (128 gives 00 80). Stripping leading zeros
        // leaves 80, and zero becomes an empty array.
        byte[] b = value.toByteArray();
        int i = 0;
        while (i < b.length && b[i] == 0) {
            i++;
        }
        return Arrays.copyOfRange(b, i, b.length);
    }

    private static byte[] prefix(int length, int shortOffset, int longOffset) {
        // 56 is the first length that needs the length-of-length form; e.g. a 1024-byte string
        // gets the prefix 0xb9 04 00.
        if (length < 56) {
            return new byte[]{(byte) (shortOffset + length)};
        }
        byte[] len = unsignedBytes(BigInteger.valueOf(length));
        return concat(new byte[]{(byte) (longOffset + len.length)}, len);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}

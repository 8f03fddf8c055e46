/*
 * Converts Bitcoin Cash addresses between the Base58Check legacy form and cashaddr with the
 * main-net prefix. convertAddress strips any prefix and query, tries legacy decoding first, and
 * otherwise decodes the input as cashaddr. toCashAddress and decodeCashAddress share the bit
 * regrouping in convertBits and the 40-bit checksum in polymod over the expanded prefix.
 * decodeCashAddress throws IllegalArgumentException on bad input, and convertAddress turns any
 * failure into an empty result.
 */
package com.daldera.hotwallet.utils.bchutil;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Sha256Hash;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Locale;

// converts Bitcoin Cash addresses between the legacy (Base58Check) and the cashaddr format
public class BitcoinCashAddressFormatter {

    public static final String MAIN_NET_PREFIX = "bitcoincash";
    /**
     * The 32 cashaddr symbols; a 5-bit value is its index in this string, so decoding accepts only
     * these lowercase characters.
     */
    private static final String CHARSET = "qpzry9x8gf2tvdw0s3jn54khce6mua7l";

    /**
     * Takes the address as scanned ("prefix:address?query" allowed) and returns it in the other
     * format: legacy → "bitcoincash:q…", cashaddr → legacy. Returns "" when it is neither.
     */
    public static String convertAddress(String address) {
        String s = strip(address);
        try {
            if (isLegacy(s)) {
                byte[] raw = Base58.decodeChecked(s);
                // Only legacy versions 0 (P2PKH) and 5 (P2SH) map to cashaddr; any other version
                // gives an empty result.
                if ((raw[0] & 0xff) != 0 && (raw[0] & 0xff) != 5) return "";
                BitcoinCashAddressType type = (raw[0] & 0xff) == 5 ? BitcoinCashAddressType.P2SH : BitcoinCashAddressType.P2PKH;
                // decodeChecked has already removed the 4-byte checksum, so bytes 1 to 20 are the
                // 20-byte hash that follows the version byte.
                return toCashAddress(type, Arrays.copyOfRange(raw, 1, 21));
            }
            // Anything not legacy is treated as a cashaddr body. The prefix is added back and the
            // body is lowercased because CHARSET holds only lowercase symbols, so an upper-case
            // scanned address still decodes.
            BitcoinCashAddressDecodedParts parts = decodeCashAddress(MAIN_NET_PREFIX + ":" + s.toLowerCase(Locale.US));
            byte[] legacy = new byte[25];
            legacy[0] = (byte) parts.getAddressType().getLegacyVersion();
            System.arraycopy(parts.getHash(), 0, legacy, 1, 20);
            // The legacy checksum is the first 4 bytes of double SHA-256 over the version plus
            // hash, appended to make 25 bytes before Base58 encoding.
            byte[] check = Sha256Hash.createDouble(Arrays.copyOf(legacy, 21)).getBytes();
            System.arraycopy(check, 0, legacy, 21, 4);
            return Base58.encode(legacy);
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the (scanned) address is in the legacy Base58Check format */
    public static boolean isOldAddress(String address) {
        return isLegacy(strip(address));
    }

    public static String toCashAddress(BitcoinCashAddressType type, byte[] hash) {
        byte[] payload = new byte[1 + hash.length];
        payload[0] = type.getVersionByte();
        System.arraycopy(hash, 0, payload, 1, hash.length);
        // 21 payload bytes are 168 bits, which regroup into 34 five-bit values, the last one
        // padded with zero bits.
        byte[] data = convertBits(payload, 8, 5, true);
        // The checksum covers the expanded prefix, the data and eight zero groups that stand in
        // for the checksum slots. With the checksum in those slots, polymod over the same input
        // gives 0, which is what decodeCashAddress tests.
        long mod = polymod(concat(prefixBits(MAIN_NET_PREFIX), data, new byte[8]));
        StringBuilder sb = new StringBuilder(MAIN_NET_PREFIX).append(':');
        for (byte b : data) sb.append(CHARSET.charAt(b));
        // The 40-bit result is written as eight symbols, most significant 5 bits first, so a full
        // address body has 34 + 8 = 42 characters.
        for (int i = 0; i < 8; i++) sb.append(CHARSET.charAt((int) ((mod >> (5 * (7 - i))) & 31)));
        return sb.toString();
    }

    public static BitcoinCashAddressDecodedParts decodeCashAddress(String address) {
        // The address must contain ':', and convertAddress always supplies one.
        int colon = address.lastIndexOf(':');
        String prefix = address.substring(0, colon);
        String body = address.substring(colon + 1);
        byte[] values = new byte[body.length()];
        for (int i = 0; i < body.length(); i++) {
            int v = CHARSET.indexOf(body.charAt(i));
            if (v < 0) throw new IllegalArgumentException("bad cashaddr character");
            values[i] = (byte) v;
        }
        // At least one data symbol plus the 8 checksum symbols is required, and polymod over the
        // prefix and all symbols must be 0 for the checksum to hold.
        if (values.length < 9 || polymod(concat(prefixBits(prefix), values, new byte[0])) != 0) {
            throw new IllegalArgumentException("bad cashaddr checksum");
        }
        // Drops the 8 checksum symbols and regroups the rest to bytes without padding. 34 symbols
        // are 170 bits: 21 bytes plus 2 spare bits that must be zero.
        byte[] payload = convertBits(Arrays.copyOf(values, values.length - 8), 5, 8, false);
        // Only a 21-byte payload, a version byte plus a 160-bit hash, is accepted.
        if (payload.length != 21) throw new IllegalArgumentException("bad cashaddr length");
        BitcoinCashAddressDecodedParts parts = new BitcoinCashAddressDecodedParts();
        parts.prefix = prefix;
        if (payload[0] == BitcoinCashAddressType.P2PKH.getVersionByte()) {
            parts.addressType = BitcoinCashAddressType.P2PKH;
        } else if (payload[0] == BitcoinCashAddressType.P2SH.getVersionByte()) {
            parts.addressType = BitcoinCashAddressType.P2SH;
        } else {
            throw new IllegalArgumentException("bad cashaddr type");
        }
        parts.hash = Arrays.copyOfRange(payload, 1, 21);
        return parts;
    }

    private static String strip(String address) {
        if (address == null) return "";
        String s = address.trim();
        // Drops a query part starting at '?', then everything up to the last ':', so both a
        // prefixed address with a query and a bare body yield just the body.
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        return s.substring(s.lastIndexOf(':') + 1);
    }

    private static boolean isLegacy(String s) {
        try {
            // Legacy means the Base58Check text decodes with a valid checksum to exactly 21 bytes:
            // a version byte and a 20-byte hash.
            byte[] raw = Base58.decodeChecked(s);
            return raw.length == 21;
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] prefixBits(String prefix) {
        // Each prefix character contributes its low 5 bits. The extra trailing element stays 0 and
        // separates the prefix from the data.
        byte[] r = new byte[prefix.length() + 1];
        for (int i = 0; i < prefix.length(); i++) r[i] = (byte) (prefix.charAt(i) & 31);
        return r;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static long polymod(byte[] values) {
        long c = 1;
        for (byte v : values) {
            // c holds a 40-bit value. c0 takes its top 5 bits before the shift, and each set bit
            // of c0 XORs in one of the five fixed generator values below.
            long c0 = c >>> 35;
            c = ((c & 0x07ffffffffL) << 5) ^ (v & 0xff);
            if ((c0 & 1) != 0) c ^= 0x98f2bc8e61L;
            if ((c0 & 2) != 0) c ^= 0x79b76d99e2L;
            if ((c0 & 4) != 0) c ^= 0xf33e5fb3c4L;
            if ((c0 & 8) != 0) c ^= 0xae2eabe2a8L;
            if ((c0 & 16) != 0) c ^= 0x1e4f43e470L;
        }
        // The final XOR with 1 is part of the checksum definition; both the encoded checksum and
        // the == 0 test in decodeCashAddress depend on it.
        return c ^ 1;
    }

    private static byte[] convertBits(byte[] data, int from, int to, boolean pad) {
        // acc collects input bits, bits counts how many are still waiting, and max masks one
        // output group.
        int acc = 0, bits = 0, max = (1 << to) - 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte b : data) {
            acc = (acc << from) | (b & 0xff);
            bits += from;
            while (bits >= to) {
                bits -= to;
                out.write((acc >> bits) & max);
            }
        }
        // With padding, the leftover bits are shifted to the top of one last group. Example: the
        // byte 0xFF in 5-bit groups gives 31, then 28, which is the 3 leftover 1-bits followed by
        // two zeros.
        if (pad && bits > 0) out.write((acc << (to - bits)) & max);
        else if (!pad && (bits >= from || ((acc << (to - bits)) & max) != 0)) {
            throw new IllegalArgumentException("bad padding");
        }
        return out.toByteArray();
    }
}

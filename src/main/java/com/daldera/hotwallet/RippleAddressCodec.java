/*
 * Checks a Ripple address and extracts its 20-byte account id by Base58Check decoding with the
 * class's own alphabet; decodeAddress makes the same call.
 */
package com.daldera.hotwallet;

import org.bitcoinj.core.Sha256Hash;

import java.math.BigInteger;
import java.util.Arrays;

/** 瑞波币地址：瑞波字母表的 Base58Check，版本 0，20 字节账户 id */
public class RippleAddressCodec {
    private static final String ALPHABET = "rpshnaf39wBUDNEGHJKLM4PQRST7VWXYZ2bcdeCg65jkm8oFqi1tuvAxyz";

    /** 返回账户 id，地址无效时抛出 IllegalArgumentException */
    public static byte[] decode(String address) {
        if (address == null || address.isEmpty()) throw new IllegalArgumentException("empty address");
        BigInteger n = BigInteger.ZERO;
        // Each leading copy of the alphabet's first character stands for one zero byte, which the
        // big-integer value would otherwise lose. Because the version byte must be 0, a valid
        // address starts with that character.
        int zeros = 0;
        while (zeros < address.length() && address.charAt(zeros) == ALPHABET.charAt(0)) zeros++;
        for (int i = 0; i < address.length(); i++) {
            int d = ALPHABET.indexOf(address.charAt(i));
            if (d < 0) throw new IllegalArgumentException("bad character");
            n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(d));
        }
        byte[] num = n.toByteArray();
        // toByteArray may prepend a sign byte of 0, which is dropped. A zero value strips every
        // byte, leaving only the counted leading zeros.
        int strip = num.length > 1 && num[0] == 0 ? 1 : 0;
        if (n.signum() == 0) strip = num.length;
        byte[] raw = new byte[zeros + num.length - strip];
        System.arraycopy(num, strip, raw, zeros, num.length - strip);
        // The 25 bytes are the version, the 20-byte id and a 4-byte checksum. The checksum is the
        // first 4 bytes of the double SHA-256 of the first 21 bytes.
        if (raw.length != 25 || raw[0] != 0) throw new IllegalArgumentException("bad length or version");
        byte[] check = Sha256Hash.createDouble(Arrays.copyOf(raw, 21)).getBytes();
        if (!Arrays.equals(Arrays.copyOf(check, 4), Arrays.copyOfRange(raw, 21, 25))) {
            throw new IllegalArgumentException("bad checksum");
        }
        return Arrays.copyOfRange(raw, 1, 21);
    }

    public static byte[] decodeAddress(String address) {
        return decode(address);
    }
}

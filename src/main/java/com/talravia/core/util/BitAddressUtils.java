/*
 * Finds the address that funded the first input of a raw Bitcoin-family transaction.
 * getInputAddress walks the bytes with one cursor, pos, that readVarInt also advances. It skips
 * the header fields the coin type adds, cuts out the first input's script and splits it into data
 * pushes with pushes. The last push decides the address. Any runtime error from short or malformed
 * data ends as null.
 */
package com.talravia.core.util;

import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.WalletAddress;

import org.bitcoinj.core.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 从原始交易得到输入地址 */
public class BitAddressUtils {

    /**
     * 第一个输入的地址：由签名脚本里的公钥（P2PKH），或隔离见证的赎回脚本（P2SH-P2WPKH）得出。
     * 原始交易可带隔离见证标记，BCD 在版本号后多 32 字节，Zcash overwinter 多 4 字节的版本组。
     * 得不出时返回 null。
     */
    public static WalletAddress getInputAddress(CoinType2 type, String rawHex) {
        try {
            byte[] raw = Utils.HEX.decode(rawHex.trim().toLowerCase());
            // A one-element array, so readVarInt can move the cursor for its caller.
            int[] pos = {0};
            long version = Utils.readUint32(raw, 0);
            pos[0] = 4;
            if (type instanceof SpecialCoinType) pos[0] += 32;
            // A version with the top bit set is followed by a 4-byte version group id, skipped
            // here.
            if ((version & 0x80000000L) != 0) pos[0] += 4;
            // Bytes 00 01 at this point are the segwit marker and flag and are skipped.
            if (raw[pos[0]] == 0 && raw[pos[0] + 1] == 1) pos[0] += 2;
            if (readVarInt(raw, pos) < 1) return null;
            // Skips the previous output reference: a 32-byte transaction hash and a 4-byte output
            // index.
            pos[0] += 36;
            int len = (int) readVarInt(raw, pos);
            byte[] script = Arrays.copyOfRange(raw, pos[0], pos[0] + len);
            List<byte[]> pushes = pushes(script);
            if (pushes.isEmpty()) return null;
            byte[] last = pushes.get(pushes.size() - 1);
            // A 33-byte key starting with 02 or 03, or a 65-byte key starting with 04, marks a
            // pay-to-key-hash input; the address is the key's hash160 under the coin's address
            // header.
            if ((last.length == 33 && (last[0] == 2 || last[0] == 3)) || (last.length == 65 && last[0] == 4)) {
                return WalletAddress.of(type, type.getAddressHeader(), Utils.sha256hash160(last));
            }
            // A lone 22-byte push of 00 14 plus 20 bytes is a P2WPKH redeem script, and its
            // hash160 is the P2SH address.
            if (pushes.size() == 1 && last.length == 22 && last[0] == 0 && last[1] == 20) {
                return WalletAddress.of(type, type.getP2SHHeader(), Utils.sha256hash160(last));
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static long readVarInt(byte[] b, int[] pos) {
        int first = b[pos[0]] & 0xff;
        pos[0]++;
        // Values below 0xfd are the byte itself. 0xfd, 0xfe and 0xff are followed by 2, 4 or 8
        // little-endian bytes; e.g. fd 2c 01 gives 300.
        if (first < 0xfd) return first;
        int n = first == 0xfd ? 2 : first == 0xfe ? 4 : 8;
        long v = 0;
        for (int i = 0; i < n; i++) v |= (long) (b[pos[0] + i] & 0xff) << (8 * i);
        pos[0] += n;
        return v;
    }

    /** 脚本里各个数据推送 */
    private static List<byte[]> pushes(byte[] script) {
        List<byte[]> out = new ArrayList<byte[]>();
        int i = 0;
        while (i < script.length) {
            int op = script[i++] & 0xff;
            int len;
            // Opcodes 1 to 75 push that many bytes. 76 and 77 read a one- or two-byte
            // little-endian length first, and 0 adds an empty item. Other opcodes are passed over
            // without output.
            if (op >= 1 && op <= 75) len = op;
            else if (op == 76) len = script[i++] & 0xff;
            else if (op == 77) { len = (script[i] & 0xff) | (script[i + 1] & 0xff) << 8; i += 2; }
            else if (op == 0) { out.add(new byte[0]); continue; }
            else continue;
            out.add(Arrays.copyOfRange(script, i, i + len));
            i += len;
        }
        return out;
    }
}

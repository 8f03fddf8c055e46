/*
 * Uses bitcoinj's Address with the coin type as its network parameters, and adds a two-byte Base58
 * layout for coins whose addressPrefix is not negative. parse decodes the text and checks it
 * against the type, then builds the address through of. of turns bitcoinj's network error into
 * IllegalArgumentException, and parse turns that and any format error into WalletException.
 * toString writes the same layout back out.
 */
package com.daldera.hotwallet;

import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.WrongNetworkException;

import java.util.Arrays;

/**
 * 比特币类币种（P2PKH/P2SH）的地址：bitcoinj 的 Address 加上币种。
 * Zcash 的版本号有两个字节，高字节放在币种的 addressPrefix 里。
 */
public class WalletAddress extends Address implements CoinAddress {

    private WalletAddress(CoinType2 type, int version, byte[] hash160) throws WrongNetworkException {
        super(type, version, hash160);
    }

    /** version 须为币种的地址或 P2SH 版本，否则抛出 IllegalArgumentException */
    public static WalletAddress of(CoinType2 type, int version, byte[] hash160) {
        try {
            return new WalletAddress(type, version, hash160);
        } catch (WrongNetworkException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /** 解析地址文本（BCH 也接受 cashaddr），格式或版本不对时抛出 WalletException */
    public static WalletAddress parse(CoinType2 type, String text) throws WalletException {
        if (text == null) throw new WalletException("empty address");
        String s = text.trim();
        try {
            if (type instanceof BitcoinCashCoinType && !BitcoinCashAddressFormatter.isOldAddress(s)) {
                s = BitcoinCashAddressFormatter.convertAddress(s);
            }
            byte[] raw = Base58.decodeChecked(s);
            int prefix = type.getAddressPrefix();
            // A negative prefix means a one-byte version. Otherwise the prefix byte comes first,
            // so a prefixed coin decodes to 22 bytes: prefix, version, then the 20-byte hash.
            int off = prefix < 0 ? 1 : 2;
            if (raw.length != off + 20 || (prefix >= 0 && (raw[0] & 0xff) != prefix)) {
                throw new WalletException("bad address length or prefix: " + text);
            }
            int version = raw[off - 1] & 0xff;
            // Checked here so that a wrong version is reported as a wrong network with the
            // original text.
            if (!type.acceptsVersion(version)) throw new WalletException("wrong network: " + text);
            return of(type, version, Arrays.copyOfRange(raw, off, off + 20));
        } catch (AddressFormatException | IllegalArgumentException e) {
            throw new WalletException("bad address: " + text, e);
        }
    }

    @Override
    public CoinType2 getType() {
        // Only of creates instances, always with a CoinType2, so the cast holds.
        return (CoinType2) getParameters();
    }

    @Override
    public byte[] getPubKeyHash() {
        return getHash160();
    }

    @Override
    public String toString() {
        int prefix = getType().getAddressPrefix();
        if (prefix < 0) return super.toString();
        // 22 payload bytes (prefix, version, hash) plus 4 checksum bytes. The checksum is the
        // first four bytes of the double SHA-256 of the payload, which is what decodeChecked
        // verifies in parse.
        byte[] b = new byte[22 + 4];
        b[0] = (byte) prefix;
        b[1] = (byte) getVersion();
        System.arraycopy(getHash160(), 0, b, 2, 20);
        byte[] check = Sha256Hash.createDouble(Arrays.copyOf(b, 22)).getBytes();
        System.arraycopy(check, 0, b, 22, 4);
        return Base58.encode(b);
    }
}

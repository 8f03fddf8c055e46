/*
 * Formats coin amounts as plain decimal text and lists the coin types an address string could
 * belong to. formatCoinValue converts a smallest-unit count through CoinValueConverter and hands
 * the result to formatValue. getPossibleTypes tries, in order, a 0x hex address, a Base58Check
 * string checked against each Bitcoin-family coin, and a cashaddr string. It throws
 * WalletException when none of these formats fits.
 */
package com.talravia.core.util;

import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.CoinValueConverter;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.WalletAddress;
import com.daldera.hotwallet.WalletException;
import com.daldera.hotwallet.utils.bchutil.BitcoinCashAddressFormatter;
import com.talravia.core.base.CoreCoinBase;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** 金额格式化和地址识别 */
public class GenericUtils {

    /** 以币为单位的十进制文本（不分组、不带符号，可由 Double.parseDouble 读回） */
    public static String formatValue(CoinValueConverter value) {
        if (value == null) return null;
        // stripTrailingZeros turns 1.50000000 into 1.5 and 100 into 1E+2, which toPlainString
        // writes back as "100". Zero is returned as "0" whatever its scale.
        BigDecimal d = value.toCoins().stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    public static String formatCoinValue(CoinType2 type, long units) {
        return formatValue(CoinValueConverter.convert(type, units));
    }

    /**
     * 地址可能属于的币种："0x" 地址为 ETH 和 ETC；Base58Check 地址按版本号；BCH 的 cashaddr。
     * 不是这几种格式时抛出 WalletException（XRP、XEM 由调用方另行判断）。
     */
    public static List<CoinType2> getPossibleTypes(String address) throws WalletException {
        List<CoinType2> types = new ArrayList<CoinType2>();
        // Null becomes an empty string, and surrounding spaces are trimmed before matching.
        String s = address == null ? "" : address.trim();
        // Exactly 40 hex digits after 0x or 0X; any mix of letter case passes.
        if (s.matches("(0x|0X)[0-9a-fA-F]{40}")) {
            types.add(CoinRegistry.get());
            types.add(TokenCoinType.get());
            return types;
        }
        try {
            Base58.decodeChecked(s);
        } catch (AddressFormatException e) {
            // cashaddr is tried only after the Base58 checksum fails; old-format strings are not
            // taken here.
            if (!BitcoinCashAddressFormatter.isOldAddress(s) && !BitcoinCashAddressFormatter.convertAddress(s).isEmpty()) {
                types.add(com.daldera.hotwallet.BitcoinCashCoinType.getInstance());
                return types;
            }
            throw new WalletException("malformed address: " + address, e);
        }
        // A valid Base58Check string is tried against every Bitcoin-family coin. The result may be
        // empty, with no exception, when no coin accepts it.
        for (CoinType2 t : CoreCoinBase.getCoinList()) {
            if (!t.isBitcoinFamily()) continue;
            try {
                WalletAddress.parse(t, s);
                types.add(t);
            } catch (WalletException ignored) {
                // 不是这个币种的地址
            }
        }
        return types;
    }
}

/*
 * Static helpers for wallet coins: each coin's display name for the current language, its unit,
 * scaling of decimal amounts to fixed-point longs, turning NEM and Ripple balances into display
 * strings, picking a transaction-explorer link for a coin type, and coin-type and address checks.
 * Every method is static and there is no shared state. A coin type is recognised either by asking
 * a chain singleton's isSameCoin or by an instanceof test. The NEM address check decodes the
 * Base32 text and compares its embedded 4-byte checksum with one recomputed by generateChecksum.
 */
package com.daldera.hotwallet.utils;

import com.talravia.core.coins.eth.crypto.CryptoException;
import com.talravia.core.coins.eth.crypto.HashUtil;
import com.daldera.hotwallet.ApiUrls;
import com.daldera.hotwallet.BcxChain;
import com.daldera.hotwallet.BitcoinCashCoinType;
import com.daldera.hotwallet.BitcoinChain;
import com.daldera.hotwallet.BitcoinGoldChain;
import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.DashChain;
import com.daldera.hotwallet.DogecoinChain;
import com.daldera.hotwallet.LitecoinChain;
import com.daldera.hotwallet.NemCoin;
import com.daldera.hotwallet.QtumChain;
import com.daldera.hotwallet.RippleAddressCodec;
import com.daldera.hotwallet.RippleCoin;
import com.daldera.hotwallet.SbtcChain;
import com.daldera.hotwallet.SpecialCoinType;
import com.daldera.hotwallet.TokenCoinType;
import com.daldera.hotwallet.ZcashChain;
import com.daldera.hotwallet.base.BaseApplicationLike;
import com.daldera.hotwallet.utils.encrypt.Base32Encoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

public class CoinUtil {

    /**
     * Builds the 4-byte checksum that isNemAddress compares against: the first four bytes of
     * HashUtil.sha3 over the 21-byte address payload.
     */
    private static byte[] generateChecksum(byte[] address) {
        byte[] hash;
        try {
            hash = HashUtil.sha3(address);
        } catch (CryptoException e) {
            e.printStackTrace();
            hash = new byte[0];
        }
        // 取哈希前4字节作为校验和（哈希失败时为4个0字节）
        return Arrays.copyOfRange(hash, 0, 4);
    }

    /**
     * 根据语言返回对应钱包名称
     */
    public static String getCoinName(CoinType2 coinType) {

        // The language is checked on every call, so a language change takes effect on the next
        // call without caching.
        if (BaseApplicationLike.isZh()) {
            return coinType.getCnName();
        } else {
            return coinType.getName();
        }
    }

    /**
     * 钱包单位
     */
    public static String getCoinUnit(CoinType2 coinType) {
        return coinType.getSymbol();
    }

    /**
     * 获取数量 8位小数
     */
    public static long getCoinValue(double value) {
        long value0 = 0;
        try {
            // Going through Double.toString keeps the short decimal form of the double, so 0.1
            // becomes exactly 0.1 rather than its binary expansion; 0.1 then scales to 10000000.
            // longValue drops any digits past the eighth decimal without rounding. NaN or infinity
            // make the BigDecimal constructor throw, and the catch returns 0.
            BigDecimal bigA = new BigDecimal(Double.toString(value));
            BigDecimal bigB = new BigDecimal(Long.toString(100000000L));
            value0 = bigA.multiply(bigB).longValue();
        } catch (Exception e) {
            value0 = 0l;
        }
        return value0;
    }

    /**
     * 获取数量 6位小数
     */
    public static long getCoinValue6Point(double value) {
        long value0 = 0;
        try {
            // Same as getCoinValue but scales by 10^6, e.g. 1.5 becomes 1500000; fractional digits
            // past the sixth are dropped and NaN or infinity give 0.
            BigDecimal bigA = new BigDecimal(Double.toString(value));
            BigDecimal bigB = new BigDecimal(Long.toString(1000000L));
            value0 = bigA.multiply(bigB).longValue();
        } catch (Exception e) {
            value0 = 0l;
        }
        return value0;
    }


    /**
     * NEM 余额转显示值，6位小数
     */
    public static String getNemValue(String balance) {
        // A null or non-numeric balance throws here uncaught. Only a value whose text form is
        // exactly "0" takes the early return; "0.00" goes through the division.
        BigDecimal bigDecimal = new BigDecimal(balance);
        if ("0".equals(bigDecimal.toString())) {
            return "0";
        }
        // Divides by Constant.RIPPLE_UNIT to 6 places, rounding toward zero. The two regex passes
        // remove trailing zeros and then a dangling dot, e.g. "12.340000" becomes "12.34" and
        // "5.000000" becomes "5". The indexOf guard keeps whole numbers such as "100" from losing
        // their zeros.
        String balance2 = bigDecimal.divide(new BigDecimal(Constant.RIPPLE_UNIT), 6, RoundingMode.DOWN).toString();
        if (balance2.indexOf(".") > 0) {
            balance2 = balance2.replaceAll("0+?$", "");
            balance2 = balance2.replaceAll("[.]$", "");
        }
        return balance2.toString();
    }

    /**
     * 数量乘以10^6 转成 long，失败返回0
     */
    public static long getPPCValue(String balance) {
        // Any parse failure returns 0 instead of throwing. Input that BicUtils.isStringNotNull
        // rejects also yields 0.
        try {
            long balanceLong = 0;
            if (BicUtils.isStringNotNull(balance)) {
                double a1 = Double.parseDouble(balance);
                balanceLong = Long.parseLong(NumberUtil.mul(a1, 1E06) + "");
            }
            return balanceLong;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 瑞波币余额转显示值
     */
    public static String getRippleValue(String balance) {
        BigDecimal bigDecimal = new BigDecimal(balance);
        if ("0".equals(bigDecimal.toString())) {
            return "0";
        }
        // Same trimming as getNemValue but to 8 places. The trimmed text is then parsed back to a
        // double and passed to NumberUtil.showText6f, which decides the final format.
        String balance2 = bigDecimal.divide(new BigDecimal(Constant.RIPPLE_UNIT), 8, RoundingMode.DOWN).toString();
        if (balance2.indexOf(".") > 0) {
            balance2 = balance2.replaceAll("0+?$", "");
            balance2 = balance2.replaceAll("[.]$", "");
        }
        return NumberUtil.showText6f(Double.parseDouble(balance2));
    }

    /**
     * 获取交易记录详情地址
     */
    public static String getTxdetailUrl(CoinType2 coinType, String txId) {
        // Branches are tried in order and the first match wins, so a coin type that several checks
        // would accept gets the earliest link.
        if (BitcoinChain.getInstance().isSameCoin(coinType)) {
            return "https://blockchain.info/tx/" + txId;
        } else if (LitecoinChain.getInstance().isSameCoin(coinType)) {
            return "https://live.blockcypher.com/ltc/tx/" + txId;
        } else if (CoinRegistry.getInstance().isSameCoin(coinType)) {
            return "https://etherscan.io/tx/" + txId;
        } else if (TokenCoinType.getInstance().isSameCoin(coinType)) {
            return "http://gastracker.io/tx/" + txId;
        } else if (DashChain.getInstance().isSameCoin(coinType)) {
            return "https://explorer.dash.org/tx/" + txId;
        } else if (DogecoinChain.getInstance().isSameCoin(coinType)) {
            return "https://chain.so/tx/DOGE/" + txId;
        } else if (BitcoinCashCoinType.getInstance().isSameCoin(coinType)) {
            return ApiUrls.bccTxExplorerUrl + txId;
        } else if (ZcashChain.getInstance().isSameCoin(coinType)) {
            return ApiUrls.zchaTxExplorerUrl + txId;
        } else if (RippleCoin.getInstance().isSameCoin(coinType)) {
            return ApiUrls.xrpChartsTxUrl + txId;
        } else if (NemCoin.getInstance().isSameCoin(coinType)) {
            return "http://explorer.nemchina.com/#/s_tx?hash=" + txId;
        } else if (BitcoinGoldChain.getInstance().isSameCoin(coinType)) {
            return "https://btgexplorer.com/tx/" + txId;
        } else if (coinType instanceof QtumChain) {
            return "https://qtum.info/tx/" + txId;
        } else if (coinType instanceof SbtcChain) {
            return "http://block.superbtc.org/tx/" + txId;
        } else if (coinType instanceof SpecialCoinType) {
            return "http://explorer.btcd.io/#/TX?loading=true&TX=" + txId;
        } else if(coinType instanceof BcxChain) {
            return "https://bcx.info/tx/"+txId;
        }
        // Any coin type matched by no branch gets the same explorer base as the first branch.
        return "https://blockchain.info/tx/" + txId;
    }

    /**
     * 查询交易记录专用钱包名称
     */
    public static String getTxlistCoinName(CoinType2 coinType) {
        // Gives the same result as getCoinName.
        if (BaseApplicationLike.isZh()) {
            return coinType.getCnName();
        } else {
            return coinType.getName();
        }
    }

    public static boolean isEther(CoinType2 coinType) {
        // True for either of two singletons, the CoinRegistry coin and the TokenCoinType coin.
        if (TokenCoinType.getInstance().isSameCoin(coinType) || CoinRegistry.getInstance().isSameCoin(coinType)) {
            return true;
        }
        return false;
    }

    public static boolean isEther(String coinSymbol) {
        // Compares the symbol text of the same two singletons used by the CoinType2 overload.
        if (TokenCoinType.getInstance().getSymbol().equals(coinSymbol) || CoinRegistry.getInstance().getSymbol().equals(coinSymbol)) {
            return true;
        }
        return false;
    }

    public static boolean isNem(CoinType2 coinType) {
        if (NemCoin.getInstance().isSameCoin(coinType)) {
            return true;
        }
        return false;
    }

    /**
     * NEM地址比对
     *
     * @param address 地址
     * @return true：地址合法，false：地址非法
     */
    public static boolean isNemAddress(String address) {
        // Dashes are removed first, so grouped and ungrouped forms of an address are checked the
        // same way.
        if (address == null) {
            return false;
        }
        if (address.contains("-")) {
            address = address.replace("-", "");
        }
        // 40 Base32 characters hold 40 × 5 = 200 bits, which is 25 bytes; any other length is
        // rejected without decoding.
        if (40 == address.length()) {

            byte[] encodedAddress = null;

            try {
                // Only IllegalArgumentException from the decoder is turned into false; other
                // exceptions propagate.
                encodedAddress = Base32Encoder.getBytes(address);
            } catch (IllegalArgumentException e) {
                return false;
            }

            // Bytes 0–20 are the checksummed payload and bytes 21–24 hold the supplied checksum.
            if (25 == encodedAddress.length) {
                byte[] addrBytes = Arrays.copyOfRange(encodedAddress, 0, 21);

                byte[] calculatedChecksum = generateChecksum(addrBytes);

                byte[] suppliedChecksum = Arrays.copyOfRange(encodedAddress,
                        21,
                        25);

                return Arrays.equals(suppliedChecksum, calculatedChecksum);
            }
        }

        return false;
    }


    /**
     * 瑞波地址比对
     *
     * @param address 地址
     * @return true：地址合法，false：地址非法
     */
    public static boolean isRippleAddress(String address) {
        try {
            // An address counts as valid exactly when RippleAddressCodec.decodeAddress returns
            // without throwing; any exception means invalid.
            RippleAddressCodec.decodeAddress(address);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isRipple(CoinType2 coinType) {
        if (RippleCoin.getInstance().isSameCoin(coinType)) {
            return true;
        }
        return false;
    }

    public static boolean isRipple(String coinSymbol) {
        if (RippleCoin.getInstance().getSymbol().equals(coinSymbol)) {
            return true;
        }
        return false;
    }
}

/*
 * Converts Ethereum-style amounts between hex wei strings, decimal strings and larger units, using
 * BigInteger and BigDecimal with truncating division and trailing-zero trimming. Most hex readers
 * drop the first two characters as the "0x" prefix without checking them. It also has address
 * lowercasing and coin-type helpers.
 */
package com.daldera.hotwallet.utils;

import com.daldera.hotwallet.CoinRegistry;
import com.daldera.hotwallet.CoinType2;
import com.daldera.hotwallet.TokenCoinType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Ethereum币转换工具
 */
public class EthUtil {
    /**
     * Same value as COIN_UNIT_ETHER, 10^18, kept as text for BigDecimal construction.
     */
    private final static String ETHWEI = "1000000000000000000";
    private final static BigInteger COIN_UNIT_ETHER = new BigInteger("1000000000000000000");  //1ETH 10^18 次方个wei
    private final static BigInteger COIN_UNIT_FINNEY = new BigInteger("1000000000000000");  // 1 finney = 10^15 wei
    private final static BigInteger COIN_UNIT_SZABO = new BigInteger("1000000000000");  // 1SZabo = 10^12 wei
    private final static BigInteger COIN_UNIT_SHANON = new BigInteger("1000000000");  // 1shannon = 10^9 wei
    private final static BigInteger COIN_UNIT_BADBAGE = new BigInteger("1000000");  //1babbage = 10^6 wei
    private final static BigInteger COIN_UNIT_GWEI = new BigInteger("1000000000");  //1Gwei = 10^9 wei
    private final static BigInteger COIN_UNIT_WEI = new BigInteger("1");  //1 wei
    private final static BigInteger COIN_UNIT_LOVELACE= new BigInteger("1000");  //1 lovelace = 1000 wei
    public final static String ETH_UNIT_ETHER = "ether";
    public final static String ETH_UNIT_FINNEY = "finey";
    public final static String ETH_UNIT_SZABO = "szabo";
    public final static String ETH_UNIT_SHANNON = "shannon";
    public final static String ETH_UNIT_BABBAGE = "babbage";
    public final static String ETH_UNIT_GEWI = "Gwei";
    public final static String ETH_UNIT_WEI = "wei";
    public final static String ETH_UNIT_LOVELACE="lovelace";


    /**
     * 16进制字符串转10进制字符串
     */
    public static String BigHexToString(String input) {
        // A null input yields "0"; otherwise "0x1a" gives "26". A bare "0x" leaves an empty
        // string, which BigInteger rejects.
        if (input == null) return "0";
        BigInteger bigger = new BigInteger(input.substring(2), 16);
        return bigger.toString();
    }

    /**
     * 16进制字符串转eth 余额
     *
     * @return 9位小数
     */
    public static String ETHBalanceHexToStr(final String input) {
        // Divides by 10^18 to 9 places, rounding down, without trimming: "0xde0b6b3a7640000"
        // (10^18 wei) gives "1.000000000".
        BigInteger bigger = new BigInteger(input.substring(2), 16);
        BigDecimal decimal = new BigDecimal(bigger.toString());
        final String balance = decimal.divide(new BigDecimal(ETHWEI), 9, RoundingMode.DOWN).toString();
        return balance.toString();
    }

    /**
     * 16进制字符串转eth 余额 并格式化，失败返回"0"
     *
     * @return 8位小数
     */
    public static String ETHToStr(final String input) {
        // Fallback result used when any step throws, including a null or non-hex input.
        String balance = "0";
        try {
            BigInteger bigger = new BigInteger(input.substring(2), 16);
            BigDecimal decimal = new BigDecimal(bigger.toString());
            // The division rounds down to 8 places; NumberUtil.setFormate then formats the text
            // before trailing zeros and a dangling dot are trimmed.
            String b = NumberUtil.setFormate(decimal.divide(new BigDecimal(ETHWEI), 8, RoundingMode.DOWN).toString());
            if (b.indexOf(".") > 0) {
                b = b.replaceAll("0+?$", "");
                b = b.replaceAll("[.]$", "");
            }
            return b;
        } catch (Exception e) {
        }
        return balance;
    }

    public static String HextoStr(String input) {
        // Same as BigHexToString but with no null check.
        BigInteger bigger = new BigInteger(input.substring(2), 16);
        return bigger.toString();
    }

    /**
     * 将Eth 余额转成16进制 的 字符串
     */
    public static String ToETHBalanceHex(final String input) {
        BigDecimal decimal = new BigDecimal(input);
        // toBigInteger drops anything below one wei. For example, "1.5" becomes
        // 1500000000000000000 wei, which is "0x14d1120d7b160000".
        BigInteger bigInteger = decimal.multiply(new BigDecimal(ETHWEI)).toBigInteger();
        final String balance = bigInteger.toString(16);
        return "0x" + balance;
    }

    /**
     * 转成 16进制字符串 "0x..."
     */
    public static String ToOX(final String input) {
        // Decimal integer text to lowercase hex, e.g. "255" gives "0xff" and "0" gives "0x0".
        BigInteger bigInteger = new BigInteger(input);
        final String value = bigInteger.toString(16);
        return "0x" + value;
    }

    public static String TokenBalanceToStr(String input, String decimal) {
        // Hex to decimal text first, then getTokenBalance scales it by the token's decimals.
        BigInteger integer = new BigInteger(input.substring(2), 16);

        return getTokenBalance(integer.toString(), decimal);
    }

    public static String addressTolow(String addressStr) {
        // Lowercases each uppercase character and keeps the others; a null input gives an empty
        // string.
        StringBuffer sb = new StringBuffer();
        if (addressStr != null) {
            for (int i = 0; i < addressStr.length(); i++) {
                char c = addressStr.charAt(i);
                boolean isUpper = Character.isUpperCase(c);
                if (isUpper) {
                    sb.append(Character.toLowerCase(c));
                } else {
                    sb.append(Character.toString(c));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 16进制  to 10进制 ，并除去单位
     */
    private static String balance2String(String balance, String UNIT) {
        // Reads a "0x" hex amount, divides by the unit to 4 places rounding down, and trims. For
        // example, 0x3b9aca00 (10^9) over 10^9 gives "1.0000", which trims to "1".
        BigInteger bigger = new BigInteger(balance.substring(2), 16);
        BigDecimal bigDecimal = new BigDecimal(bigger.toString());
        if (bigDecimal.toString().equals("0")) {
            return "0";
        }
        String balance2 = bigDecimal.divide(new BigDecimal(UNIT), 4, RoundingMode.DOWN).toString();
        if (balance2.indexOf(".") > 0) {
            balance2 = balance2.replaceAll("0+?$", "");//去掉多余的0
            balance2 = balance2.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return balance2.toString();
    }

    public static String balanceToEtc(String balance) {
        // Unlike balance2String, this takes a decimal wei string, not hex, and keeps 8 places:
        // "1500000000000000000" gives "1.50000000", then "1.5".
        BigDecimal decimal = new BigDecimal(balance);
        if (decimal.toString().equals("0")) {
            return "0";
        }
        String balance2 = decimal.divide(new BigDecimal(COIN_UNIT_ETHER.toString()), 8, RoundingMode.DOWN).toString();
        if (balance2.indexOf(".") > 0) {
            balance2 = balance2.replaceAll("0+?$", "");//去掉多余的0
            balance2 = balance2.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return balance2.toString();
    }

    /**
     * 字节数组转成16进制字符串（小写，不带0x）
     */
    private String bytArrayToHex(byte[] bytes) {
        StringBuilder sbuilder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes as two digits, e.g. -1 is written as "ff".
            sbuilder.append(String.format("%02x", b & 0xff));
        }
        return sbuilder.toString();
    }

    public static String getTokenBalance(String balance, String decimal) {
        // Builds the divisor as "1" followed by decimal zeros, i.e. 10^decimal. A negative decimal
        // leaves it at "1", and a non-numeric one throws NumberFormatException.
        String unit = "1";
        int length = Integer.parseInt(decimal);
        for (int i = 0; i < length; i++) {
            unit += "0";
        }
        // A "0x" balance is turned into decimal first; any other balance is read as decimal. For
        // example, "1234500" with decimal "6" gives "1.23450000", which trims to "1.2345".
        if (balance.startsWith("0x")) {
            balance = HextoStr(balance);
        }
        BigDecimal bigDecimal = new BigDecimal(balance);
        if (bigDecimal.toString().equals("0")) {
            return "0";
        }
        String balance2 = bigDecimal.divide(new BigDecimal(unit), 8, RoundingMode.DOWN).toString();
        if (balance2.indexOf(".") > 0) {
            balance2 = balance2.replaceAll("0+?$", "");//去掉多余的0
            balance2 = balance2.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return balance2.toString();
    }

    public static boolean isEther(CoinType2 coinType) {
        // The same test as CoinUtil.isEther(CoinType2).
        if (CoinRegistry.getInstance().isSameCoin(coinType) || TokenCoinType.getInstance().isSameCoin(coinType)) {
            return true;
        }
        return false;
    }
    public static String toBadage(String banlance){
        // Each to… unit method below passes a "0x" hex wei amount to balance2String with its unit
        // divisor; toWei divides by 1, so it only converts to decimal and trims.
        return balance2String(banlance,COIN_UNIT_BADBAGE.toString());
    }
    public static String toEther(String balance){
       return balance2String(balance,COIN_UNIT_ETHER.toString());
    }
    public static String toFinney(String balance){
        return balance2String(balance,COIN_UNIT_FINNEY.toString());
    }
    public static String toGWei(String balance){
        return balance2String(balance,COIN_UNIT_GWEI.toString());
    }
    public static String toHexAddress(String address){
        // Like toHexString, this loses leading zeros; EthParseUtil pads recipient addresses back
        // to 42 characters for that reason.
        BigInteger bigInteger = new BigInteger(address);
        return "0x"+bigInteger.toString(16);
    }
    public static String toHexString(final String input) {
        BigInteger bigInteger = new BigInteger(input);
        final String value = bigInteger.toString(16);
        return "0x" + value;
    }
    public static String toLovelace(String balance){
        return balance2String(balance,COIN_UNIT_LOVELACE.toString());
    }
    public static String toShannon(String balance){
        return balance2String(balance,COIN_UNIT_SHANON.toString());
    }
    public static String toSzbao(String balance){
        return balance2String(balance,COIN_UNIT_SZABO.toString());
    }
    public static String toWei(String balance){
        return balance2String(balance,COIN_UNIT_WEI.toString());
    }

}

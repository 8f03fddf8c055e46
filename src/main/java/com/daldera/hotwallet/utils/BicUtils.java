/*
 * Converts between whole-coin amounts and integer smallest units using the coin's decimal count.
 * It also validates typed amounts, formats times and checks connectivity. Conversions build
 * BigDecimal from the double's shortest decimal text, so 0.1 is treated as exactly 0.1.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldera.hotwallet.CoinType2;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 金额换算（最小单位 ↔ 币）、金额格式检查、时间格式、网络状态。金额计算用 BigDecimal，避免 double 误差。
 */
public class BicUtils {
    /** 没有币种时按 8 位小数（聪） */
    private static final int DEFAULT_DECIMALS = 8;
    /** 最多 8 位小数的非负金额 */
    private static final Pattern AMOUNT = Pattern.compile("\\d+(\\.\\d{0,8})?");

    private static int decimals(CoinType2 type) {
        // A null coin type falls back to 8 decimals.
        return type == null ? DEFAULT_DECIMALS : type.getDecimals();
    }

    /**
     * 1 个币等于多少最小单位（10 的小数位次方）。
     */
    public static long getDecimal(CoinType2 type) {
        // E.g. 8 decimals give 100000000. Above 18 decimals the value no longer fits a long, and
        // longValueExact throws ArithmeticException.
        return BigDecimal.ONE.movePointRight(decimals(type)).longValueExact();
    }

    public static double mul(double a, long b) {
        // E.g. mul(0.1, 100000000) gives exactly 10000000.0.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        // E.g. sub(0.3, 0.1) gives 0.2, where plain double subtraction gives 0.19999999999999998.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * 最小单位 → 币的金额文本，例如 BTC 的 150000000 → "1.5"。
     */
    public static String parseLongValue(long value, CoinType2 type) {
        return parseValue(value, decimals(type));
    }

    public static String parseValue(long value, int decimals) {
        // Moving the point is exact, e.g. 1 with 8 decimals prints as 0.00000001 rather than 1E-8.
        return plain(BigDecimal.valueOf(value).movePointLeft(decimals));
    }

    /**
     * 币的金额 → 最小单位（四舍五入），例如 BTC 的 1.5 → 150000000。
     */
    public static long parseDoubleTOLong(double value, CoinType2 type) {
        // E.g. with 8 decimals, 0.123456785 becomes 12345678.5 and rounds half up to 12345679.
        return BigDecimal.valueOf(value).movePointRight(decimals(type)).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /**
     * 不用科学计数法、去掉多余的 0。
     */
    public static String parseDoubleValue(double value) {
        return plain(BigDecimal.valueOf(value));
    }

    private static String plain(BigDecimal d) {
        // A zero of any scale, such as 0.000, always prints as "0".
        if (d.signum() == 0) {
            return "0";
        }
        return d.stripTrailingZeros().toPlainString();
    }

    /**
     * 金额输入是否合法：数字，至多一个小数点，最多 8 位小数。
     */
    public static boolean isRightAmount(String amount) {
        // The whole string must match: "12." and "0.5" pass, while ".5", "-1" and "1.123456789"
        // fail.
        return amount != null && AMOUNT.matcher(amount).matches();
    }

    public static boolean isStringNotNull(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 毫秒时间戳 → 本地时间 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String timeForLong(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * UTC 时间文本（"yyyy-MM-dd HH:mm:ss"，日期和时间之间也可以是 T，可带 Z）→ 本地时间 "yyyy-MM-dd HH:mm:ss"；
     * 不能解析时原样返回。
     */
    public static String timeUTCForString(String utc) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // T becomes a space and Z is dropped so one pattern covers both forms. parse reads
            // from the start and ignores trailing text such as fractional seconds, and a null
            // input throws NullPointerException.
            return timeForLong(in.parse(utc.replace('T', ' ').replace("Z", "").trim()).getTime());
        } catch (ParseException e) {
            return utc;
        }
    }

    /**
     * 读取 assets 里的 properties 文件；读不到时返回空的 Properties。
     */
    public static Properties getPropertiesByName(Context context, String name) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(name)) {
            properties.load(in);
        } catch (IOException e) {
            // A missing asset is logged and yields an empty Properties, so later lookups return
            // null instead of failing.
            AppLog.e("BicUtils", "no asset " + name);
        }
        return properties;
    }
}

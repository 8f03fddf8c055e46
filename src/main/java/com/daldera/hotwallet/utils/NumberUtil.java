/*
 * Number helpers for wallet amounts. They do BigDecimal arithmetic on doubles and round to 2, 4 or
 * 6 decimals by formatting with an English locale and parsing the text back. They print numbers as
 * plain text without E notation and build CNY or USD balance strings chosen by the "default_coin"
 * preference. They also check e-mail, mobile number, numeric and password input. getBalance chains
 * div, getPot2f and setFormate, and the String versions of getPot4f and getPot6f finish through
 * setFormate.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.daldera.hotwallet.Constant;
import com.daldera.hotwallet.base.BaseApplicationLike;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
    /**
     * Building each BigDecimal from Double.toString uses the shortest decimal form, so mul(0.1, 3)
     * gives 0.3 instead of the 0.30000000000000004 of plain double multiplication.
     */
    public static double mul(double v1,double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static long mulLong(double v1,long v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // longValue drops any fraction, so mulLong(0.5, 3) gives 1.
        return b1.multiply(b2).longValue();
    }


    public static double div(double v1,double v2){
        // Unlike mul and add, this builds from each double's exact binary value, and divide keeps
        // the scale of v1, so div(7, 2) rounds 3.5 half up to 4.0. A zero v2 makes divide throw
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //保留小数点后面位数
    public static double div(double v1,double v2,int n){
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // n fixes the number of decimals, so div(10, 3, 2) gives 3.33.
        return b1.divide(b2, n,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static Double sub(Double v1,Double v2) {
        // Double.toString gives the shortest decimal form, as in add.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.subtract(b2).doubleValue();
    }

    public static double add(double v1,double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double getStringKb(String content) {
        // The length is halved by the scale-keeping div (5 gives 3), then divided by 1024 to six
        // decimals; 2048 characters give 1.0.
        return div(div(content.length(), 2),1024,6);
    }

    public static String getBalance(Context context, double size) {
        int type = (int) SpfHelper.getParam(context, "default_coin", 0);
        // Preference value 1 converts the CNY amount to USD by dividing by Constant.CNY_TO_USD to
        // two decimals; any other value shows it unchanged as CNY. After rounding, setFormate
        // prints plain text, so 12.5 shows as "12.5 CNY" and 1.0E7 as "10000000 CNY".
        if (type == 1) {
            size = div(size, Constant.CNY_TO_USD, 2);
            return  setFormate(getPot2f(size)+"")+" USD";
        } else {
            return  setFormate(getPot2f(size)+"")+" CNY";
        }
    }
    public static String getDefaultsCoin() {
        int type = (int) SpfHelper.getParam(BaseApplicationLike.getAppContext(), "default_coin", 0);
        if (type == 1) {
            return " USD";
        } else {
            return " CNY";
        }
    }
    public static String getBalanceCold(Context context, double size) {
        int type = (int) SpfHelper.getParam(context, "default_coin", 0);
        // Uses the same conversion as getBalance but adds no unit and skips setFormate, so the
        // text is Double.toString output and can be in E notation, e.g. "1.0E7".
        if (type == 1) {
            size = div(size, Constant.CNY_TO_USD, 2);
            return getPot2f(size)+"";
        } else {
            return getPot2f(size)+"";
        }
    }

    public static String getVolStr(double v) {
        String vol = v + "";
        // Above 10000 the value is first rounded to two decimals. From 100000 up it is shown in
        // units of 10000 with a "W" suffix, so 123456 gives "12.35W", while 5000 gives "5000.00".
        if (v > 10000) {
            v = getPot2f(v);
            vol = v + "";
        }
        if (v / 100000 >= 1) {
            vol = formatWithLanguage("%.2f",v / 10000) + "W";
        }else{
            vol = formatWithLanguage("%.2f",v)+"" ;
        }
        return vol;
    }


    public static String getVolStr(String v) {
        // A null or non-numeric string throws from parseDouble; otherwise this follows the double
        // overload.
        double value = Double.parseDouble(v);
        String vol = value + "";
        if (value > 10000) {
            value = getPot2f(value);
            vol = value + "";
        }
        if (value / 100000 >= 1) {
            value = value / 10000;
            vol = formatWithLanguage("%.2f",value) + "W";
        }else{
            vol = formatWithLanguage("%.2f",value)+"" ;
        }
        return vol;
    }

    //Locale.ENGLISH防止小数点变为逗号
    public static String formatWithLanguage(String format, Object... args){
        return String.format(Locale.ENGLISH, format, args);
    }
    /**
     * The given locale may use a comma as the decimal separator, e.g. "1,50" for 1.5 with "%.2f"
     * under Locale.GERMAN.
     */
    public static String formatWithLanguage(Locale locale, String format, Object... args){
        return String.format(locale, format, args);
    }

    /**
     * 过滤科学计算
     *
     * @param val
     * @return
     */
    public static String setFormate(String val) {
        // Commas become dots before parsing, so "1,5" gives "1.5". Empty text gives "0", and text
        // BigDecimal cannot parse throws NumberFormatException. Example: "1.0E-5" prints as
        // "0.00001" and "2.50" as "2.5".
        val = val.replace(",", ".");
        return TextUtils.isEmpty(val) ? "0" :
                new BigDecimal(val).stripTrailingZeros().toPlainString();
    }

    public static String showText8f(double val) {
        // Rounds to eight decimals and strips zeros, so 0.5 gives "0.5" and 0.123456789 gives
        // "0.12345679". Exactly 0 returns "0" directly.
        String value = formatWithLanguage("%.8f", val);
        return TextUtils.isEmpty(value) || val == 0 ? "0" :
                new BigDecimal(value).stripTrailingZeros().toPlainString();
    }

    public static String showText6f(double val) {
        String value = formatWithLanguage("%.6f", val);
        return TextUtils.isEmpty(value) || val == 0 ? "0" :
                new BigDecimal(value).stripTrailingZeros().toPlainString();
    }

    /**
     * 保留2位小数
     * @param valued
     * @return
     */

    public static double getPot2f(double valued) {
        // Rounds through formatted text, e.g. 3.14159 gives 3.14. The English locale keeps the dot
        // that parseDouble requires.
        String value = formatWithLanguage("%.2f", valued);
        return Double.parseDouble(value);
    }


    public static double getPot6f(double valued) {
        String value = formatWithLanguage("%.6f", valued);
        return Double.parseDouble(value);
    }
    /**
     * 保留4位小数
     * @param valued
     * @return
     */

    public static double getPot4f(double valued) {
        String value = formatWithLanguage("%.4f", valued);
        return Double.parseDouble(value);
    }

    /**
     * 保留2位小数
     * @param valued
     * @return
     */

    public static String getPot2f(String valued) {
        // Any parse failure, null included, leaves "0". The result is Double.toString text, so 2.5
        // gives "2.5" and very large values come out in E notation.
        String result = "0";
        try {
            String value = formatWithLanguage("%.2f", Double.parseDouble
                    (valued));
            double dvalued = Double.parseDouble(value);
            result = dvalued + "";
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 保留4位小数
     * @param valued
     * @return
     */

    public static String getPot4f(String valued) {
        String result = "0";
        try {
            String value = formatWithLanguage("%.4f", Double.parseDouble
                    (valued));
            double dvalued = Double.parseDouble(value);
            result = dvalued + "";
        } catch (Exception e) {
        }
        // Turns E notation from Double.toString into plain digits.
        result = NumberUtil.setFormate(result);
        return result;
    }

    /**
     * 保留6位小数
     * @param valued
     * @return
     */

    public static String getPot6f(String valued) {
        String result = "0";
        try {
            Double d = Double.parseDouble(valued);
            // Zero returns "0" before any formatting.
            if(d==0){
                return result;
            }
            String value = formatWithLanguage("%.6f", d);
            double dvalued = Double.parseDouble(value);
            result = dvalued + "";

            // Trailing zeros and then a trailing dot are removed only from plain decimal text, so
            // "2.0" becomes "2". Text with E is left for setFormate.
            if(result.indexOf(".") > 0 && result.indexOf("E") < 0){
                result = result.replaceAll("0+?$", "");//去掉多余的0
                result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
            }

        } catch (Exception e) {
            // Unparseable input, null included, gives "0".
            result = "0";
        }
        result = NumberUtil.setFormate(result);
        return result;
    }

    /**
     * 验证邮箱的正则表达式
     * 是否是email
     *
     * @param email String
     * @return
     */
    public static boolean isEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        if (null == email || "".equals(email)) return false;
        /**
         * 创建正则表达式
         */
        String EMAIL_PATTERN = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isMobileNO(String phone) {
        // Accepts exactly 11 digits: 1, then 1 to 9, then any digit, then eight more, e.g.
        // 13812345678.
        Pattern p = Pattern.compile("^((1[1-9][0-9]))\\d{8}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static boolean isDouble(String x) {
        try {
            // Java's parser also accepts forms such as "NaN", "1e3" and text with surrounding
            // spaces. Null throws, which gives false.
            Double.parseDouble(x);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static double getDouble(String x) {
        // Throws NumberFormatException on text that isDouble rejects.
        return Double.valueOf(x);
    }

    public static boolean isPassWord (String spval){
        int ispd = 0;
        int isnum = 0;
        // ispd records a digit and isnum a letter; both must be seen. Character checks count any
        // Unicode digit or letter.
        for (int i = 0; i < spval.length(); i++) {
            char c = spval.charAt(i);
            if(Character.isDigit(c)){
                ispd = 1;
            }else if(Character.isLetter(c)){
                isnum = 1;
            }

        }
        if(ispd ==0 || isnum==0){
            return false;
        }
        // The pattern then allows only ASCII letters and digits, 6 to 20 of them, and not all
        // digits or all letters: "abc123" passes, while "abcdef" and "abc12" fail.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
        if(spval.matches(regex)){
            return true;
        }else
            return false;

    }

}

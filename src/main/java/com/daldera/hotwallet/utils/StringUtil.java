/*
 * Small string helpers that tolerate null: isEmpty treats null as empty, and the two converters
 * return null for null.
 */
package com.daldera.hotwallet.utils;

import java.util.Locale;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String toUpper(String str) {
        // Locale.ENGLISH keeps upper-casing the same whatever the device locale is.
        return str == null ? null : str.toUpperCase(Locale.ENGLISH);
    }

    /**
     * 把大写字母换成小写（合约地址统一成小写保存）。
     */
    public static String exChange(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray()) {
            // Only characters that Character.isUpperCase reports are changed, one char at a time;
            // digits and all other characters pass through unchanged.
            sb.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : c);
        }
        return sb.toString();
    }
}

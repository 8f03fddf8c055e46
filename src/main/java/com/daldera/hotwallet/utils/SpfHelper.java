/*
 * Reads and writes app preferences in one private file. setParam and getParam choose the storage
 * type from the value's runtime class, while the typed save/get pairs use fixed defaults of false,
 * 0 and an empty string. Every write opens an editor and calls apply, which updates memory at once
 * and writes to disk in the background.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好设置，全部存在同一个文件里。int、long、String、boolean、float 按原类型保存，
 * double 以十进制字符串保存（SharedPreferences 没有 double）。
 */
public class SpfHelper {
    private static final String FILE_NAME = "daldera_config";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app. The platform returns the same instance for the
        // same name, so readers see values written with apply straight away.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * value 为 null 时删除这个键。
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // The type checks run in order. Anything not matched, including Double and String, is
        // stored through toString; for example, a Double 1.5 becomes "1.5".
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 返回保存的值；没有保存过时返回 defaultValue。数字按 defaultValue 的类型给出，
     * 保存的类型与 defaultValue 对不上时原样返回保存的值。
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        // getAll exposes the stored value's real type, so the method need not guess which typed
        // getter to call. A missing key yields null and therefore the default.
        Object stored = sp(context).getAll().get(key);
        if (stored == null) {
            return defaultValue;
        }
        // For a Double default, a stored number is widened and a stored string is parsed, so "1.5"
        // gives 1.5. Text that does not parse is returned as the raw String.
        if (defaultValue instanceof Double) {
            if (stored instanceof Number) {
                return ((Number) stored).doubleValue();
            }
            try {
                return Double.parseDouble(stored.toString());
            } catch (NumberFormatException e) {
                return stored;
            }
        }
        // Other numbers are converted to the default's type; for example, a stored int 7 read with
        // default 0L returns 7L. A non-number stored value, or a default that is not Integer, Long
        // or Float, falls through and comes back as stored.
        if (stored instanceof Number) {
            Number n = (Number) stored;
            if (defaultValue instanceof Integer) {
                return n.intValue();
            } else if (defaultValue instanceof Long) {
                return n.longValue();
            } else if (defaultValue instanceof Float) {
                return n.floatValue();
            }
        }
        return stored;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }
}

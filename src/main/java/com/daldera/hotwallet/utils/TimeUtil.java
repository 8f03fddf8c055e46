/*
 * Formats Unix timestamps as text and parses text back into milliseconds. Methods taking seconds
 * multiply by 1000 before building a Date. A new SimpleDateFormat is created per call, so no
 * formatter instance is shared between callers. formatTime2String picks a relative phrase from
 * resource strings according to the elapsed seconds.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;

import com.daldera.hotwallet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 秒级时间戳 → "yyyy-MM-dd HH:mm:ss"。
     */
    public static String getDateToString(long seconds) {
        return formatData("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /**
     * 秒级时间戳按格式输出。
     */
    public static String formatData(String pattern, long seconds) {
        // Uses the device's default locale and time zone; for example, 0 seconds prints the epoch
        // as local time.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * 毫秒级时间戳按格式输出。
     */
    public static String timeFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static long string2Millis(String time, SimpleDateFormat format) {
        try {
            // Returns -1 when the text does not match the format, so callers must check for it
            // before treating the value as a time.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * 秒级时间戳显示为相对时间：刚刚、几分钟前、几小时前，超过一天显示日期。
     */
    public static String formatTime2String(Context context, String seconds) {
        long time;
        try {
            // seconds must not be null. Text that is not a whole number is returned unchanged
            // instead of a time.
            time = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return seconds;
        }
        // diff is in seconds, and a time in the future gives a negative diff that shows as just
        // now. Example: diff 150 passes 2 to time_minutes_ago, and diff 7300 passes 2 to
        // time_hours_ago; integer division truncates the counts.
        long diff = System.currentTimeMillis() / 1000L - time;
        if (diff < 60) {
            return context.getString(R.string.time_just_now);
        } else if (diff < 3600) {
            return context.getString(R.string.time_minutes_ago, diff / 60);
        } else if (diff < 86400) {
            return context.getString(R.string.time_hours_ago, diff / 3600);
        }
        // Anything a day or more in the past shows its date down to the minute instead.
        return formatData("yyyy-MM-dd HH:mm", time);
    }
}

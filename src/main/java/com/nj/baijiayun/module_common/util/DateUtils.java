/*
 * Formats Unix timestamps given in seconds into date strings, using fixed or caller-supplied
 * patterns, and converts a calendar date back to seconds. Each call builds a new SimpleDateFormat,
 * which uses the default time zone and locale.
 */
package com.nj.baijiayun.module_common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String formatDate(long timestamp) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; for example, 86400
        // becomes 86400000 ms, which is one day after the epoch.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp * 1000));
    }

    public static String formatDateWithPattern(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timestamp * 1000));
    }

    public static String formatDateTime(long timestamp) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(timestamp * 1000));
    }

    public static String formatYearMonth(long timestamp) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(timestamp * 1000));
    }

    public static int toTimestamp(int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        // The month is taken 1-based and shifted down because Calendar months start at 0. Only
        // year, month and date are set, so the hour, minute and second keep the current time of
        // day.
        calendar.set(year, month - 1, date);
        // Milliseconds are divided down to whole seconds and then narrowed to int.
        return (int) (calendar.getTimeInMillis() / 1000);
    }
    public static String formatDotDate(long timestamp) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(timestamp * 1000));
    }
    public static String formatChineseDate(long timestamp) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(timestamp * 1000));
    }

    public static String formatDateRange(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String startDate = format.format(new Date(start * 1000));
        String endDate = format.format(new Date(end * 1000));
        // Equal strings mean both times fall in the same minute, so a single value is shown
        // instead of start and end joined by a hyphen.
        if (startDate.equals(endDate)) {
            return startDate;
        } else {
            return startDate + "-" + endDate;
        }
    }

    public static String formatDateMinute(long timestamp) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(timestamp * 1000));
    }
}

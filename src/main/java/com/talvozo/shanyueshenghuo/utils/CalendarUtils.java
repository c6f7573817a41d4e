/*
 * Adds minutes to a formatted time string and returns epoch milliseconds, falling back to the
 * epoch itself when the string does not parse.
 */
package com.talvozo.shanyueshenghuo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期计算工具
 */
public class CalendarUtils {

    /**
     * 把format格式的时间字符串加上minute分钟，返回毫秒时间；无法解析时按0毫秒起算（即总是已过期）
     */
    public static long add_minute(String time, String format, int minute) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern is read in the default locale and time zone; "12:00" with "HH:mm" and 30
            // gives the millis of 12:30 on the epoch day.
            calendar.setTime(new SimpleDateFormat(format).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            // After this fallback the result is minute * 60000, e.g. 30 gives 1,800,000.
            calendar.setTimeInMillis(0);
        }
        calendar.add(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }
}

/*
 * Turns a yyyy-MM-dd date into a relative label by comparing its midnight with today's midnight in
 * whole days, falling back to a name supplied by the server.
 */
package com.dalneno.corelib.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示
 */
public class DateUtils {

    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * 日期标签：date（yyyy-MM-dd）是昨天、今天、明天时返回"昨天""今天""明天"，
     * 否则（包括date无法解析）返回服务端给的名称dateName，dateName为null时返回空串
     */
    public static String formatDate(String date, String dateName) {
        String name = dateName == null ? "" : dateName;
        if (date == null) {
            return name;
        }
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            // Dividing as a double and rounding absorbs days that are not exactly 24 hours long;
            // for example, tomorrow's midnight minus today's is 86400000 ms, which gives 1. The
            // parser and the Calendar both use the default time zone.
            long days = Math.round((day.getTime() - getTodayStart()) / (double) ONE_DAY);
            if (days == -1) {
                return "昨天";
            } else if (days == 0) {
                return "今天";
            } else if (days == 1) {
                return "明天";
            }
        } catch (ParseException e) {
            // An unparseable date falls through to the fallback name.
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 今天0点的时间戳
     */
    private static long getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

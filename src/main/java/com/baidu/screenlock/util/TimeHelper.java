/*
 * Formats the current time, date and weekday, and turns a millisecond count into a minutes:seconds
 * string.
 */
package com.baidu.screenlock.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeHelper {

    public static String getCurrTime(Context context) {
        // The 12-hour pattern is used unless the device is set to 24-hour display.
        CharSequence s = DateFormat.format(!DateFormat.is24HourFormat(context) ? "hh:mm" : "kk:mm",
                System.currentTimeMillis());
        return (String) s;
    }

    public static String getCurrDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(calendar.getTime());
        return dateStr == null ? "" : dateStr;
    }

    public static int getCurrDayOfWeek() {
        Calendar c = Calendar.getInstance();
        // Calendar counts Sunday as 1, so subtracting one gives 0 for Sunday through 6 for
        // Saturday.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String intTimeToString(int millisecond) {
        int ss = millisecond / 1000;
        int second = ss % 60;
        // Minutes are not wrapped at 60: 125000 ms gives 125 s, so "02:05", and 3725000 ms gives
        // "62:05".
        int minute = ss / 60;
        return String.format("%02d:%02d", minute, second);
    }

}

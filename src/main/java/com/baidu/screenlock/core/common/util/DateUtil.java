/*
 * Date helpers: today's date as text, and the parts of a time split by whether the system uses 12-
 * or 24-hour time. The parts are returned in the DateType holder.
 */
package com.baidu.screenlock.core.common.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 按系统时间格式（12/24小时制）拆分的时间
     */
    public static class DateType {
        /** 小时，12小时制时为1~12 */
        public int HOUR_OF_DAY;
        public int MINUTE;
        /** 月份，从0开始 */
        public int MONTH;
        public int DAY_OF_MONTH;
        /** 星期，1为周日 */
        public int DAY_OF_WEEK;
        public boolean IS_TIME_12;
        public boolean IS_AM;
    }

    /**
     * 当天日期，格式yyyy-MM-dd
     */
    public static String getStringDateShort() {
        // A new formatter is made on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static DateType getNowDateOfSystemFormat(Context context) {
        return getDateOfSystemForm(context, System.currentTimeMillis());
    }

    public static DateType getDateOfSystemForm(Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        DateType dt = new DateType();
        dt.IS_TIME_12 = !DateFormat.is24HourFormat(context);
        dt.HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
        // IS_AM comes from the 24-hour value before HOUR_OF_DAY may be overwritten.
        dt.IS_AM = dt.HOUR_OF_DAY < 12;
        if (dt.IS_TIME_12) {
            // Calendar.HOUR runs 0..11, so 0 becomes 12. Example: 00:30 gives 12 with IS_AM true,
            // and 13:05 gives 1 with IS_AM false.
            dt.HOUR_OF_DAY = calendar.get(Calendar.HOUR);
            if (dt.HOUR_OF_DAY == 0) {
                dt.HOUR_OF_DAY = 12;
            }
        }
        dt.MINUTE = calendar.get(Calendar.MINUTE);
        dt.MONTH = calendar.get(Calendar.MONTH);
        dt.DAY_OF_MONTH = calendar.get(Calendar.DAY_OF_MONTH);
        dt.DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);
        return dt;
    }
}

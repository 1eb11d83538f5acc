/*
 * Converts a Gregorian Calendar date to a lunar date once, in the constructor. toString then
 * spells out that date as a Chinese month and day using the three lookup tables.
 */
package com.baidu.screenlock.core.lock.utils;

import com.nd.calendar.util.LunarCalendar;
import com.ralrazo.CommData.DateInfo;

import java.util.Calendar;

/**
 * 公历日期对应的农历日期，如“腊月初八”
 */
public class Lunar {

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    /**
     * Indexed by day / 10, so days 1–9 get the first prefix, 11–19 the second and 21–29 the third.
     */
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};

    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private DateInfo lunarDate;

    public Lunar(Calendar calendar) {
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month that DateInfo takes.
        DateInfo solar = new DateInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        lunarDate = LunarCalendar.getInstance().toLunarDate(solar);
    }

    /**
     * 农历月日，农历换算不可用时为空串
     */
    @Override
    public String toString() {
        // A null result or an out-of-range month or day yields "", which also keeps every array
        // index below in bounds.
        if (lunarDate == null || lunarDate.month < 1 || lunarDate.month > 12 || lunarDate.day < 1
                || lunarDate.day > 30) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (lunarDate.isRunYue) {
            sb.append("闰");
        }
        sb.append(MONTH_NAMES[lunarDate.month - 1]).append("月");
        int day = lunarDate.day;
        // Days 10, 20 and 30 need their own text because day % 10 - 1 would be -1 for them. For
        // day 23: 23 / 10 = 2 picks "廿" and 23 % 10 - 1 = 2 picks "三", giving "廿三".
        if (day == 10) {
            sb.append("初十");
        } else if (day == 20) {
            sb.append("二十");
        } else if (day == 30) {
            sb.append("三十");
        } else {
            sb.append(DAY_TENS[day / 10]).append(DAY_UNITS[day % 10 - 1]);
        }
        return sb.toString();
    }
}

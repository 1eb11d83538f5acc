/*
 * Fills the personal section of the today-fortune request body from a PeopleInfo: the name without
 * hyphens, the zero-padded solar birthday, the lunar birthday with hour, the timezone, the
 * leap-year and leap-month flags, the hour, and occupation and marital labels. The constructor
 * creates the personal object before anything else, because every later assignment and both
 * setters write into it. Timezone text comes from formatTimezone, which turns a millisecond offset
 * into a signed hours-and-minutes string.
 */
package com.ralrazo.card.fortune;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.LunarInfo;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneRequestParams;
import com.nd.calendar.util.LunarCalendar;
import com.nd.common.util.CalendarUtils;

import java.util.TimeZone;

public class FortuneRequestParams extends TodayFortuneRequestParams {

    public FortuneRequestParams(PeopleInfo info) {
        super();
        // Must come first; the assignments below and setOccupation and setMarital all dereference
        // personal.
        this.jsonPostParams.personal = new JsonPostParams.Personal();

        JsonPostParams.Personal persional = this.jsonPostParams.personal;
        persional.name = info.sPersonName.replace("-", "");

        String birthday = String.valueOf(info.iYear) + "-" + String.format("%02d", info.iMonth) + "-"
        + String.format("%02d", info.iDay);
        persional.birthday = birthday;

        // True when the text before the first hyphen is longer than one character; a name with no
        // hyphen is measured whole.
        persional.cmpSurname = info.sPersonName.split("-")[0].length() > 1;
        persional.sex = info.sSex;

        // 生日对应的农历日期
        DateInfo lunatTodayDateInfo = new DateInfo(info.iYear, info.iMonth, info.iDay);
        lunatTodayDateInfo.setHour(info.iHour);

        LunarCalendar lunar = LunarCalendar.getInstance();
        DateInfo todayNL = lunar.toLunarDate(lunatTodayDateInfo);
        if (todayNL != null) {
            persional.birthdayNL = String.format(
				    "%d-%02d-%02d", todayNL.year, todayNL.month, todayNL.day);
        } else {
            // When lunar conversion returns null, a fixed placeholder date is sent instead.
            persional.birthdayNL = "1980-12-12";
        }
        persional.timezone = getLocalTimezone();
        // Decided from the solar birth date, so it is the leap-year flag of the birth year.
        persional.leapYear = CalendarUtils.isLeapYear(new DateInfo(info.iYear, info.iMonth, info.iDay).toDate());

        LunarInfo li = LunarCalendar.getInstance().getLunarInfo(
                new DateInfo(info.iYear, info.iMonth, info.iDay));
        if (li != null) {
            // Set only when lunar info is found; otherwise leapMonth keeps whatever value it
            // already had.
            persional.leapMonth = li.isLeepMonth;
        }
        persional.hour = info.iHour;
        persional.hourNL = info.sLlHour;

        this.setOccupation(info.occupation);
        this.setMarital(info.marital);

        persional.birthplace = "";
    }

    @Override
    public boolean isUseNewCommonParamsAppend() {
        return true;
    }

    public void setOccupation(int type) {
        // Indexes at or past the array length fall back to entry 0, e.g. length 5 and type 7 gives
        // entry 0.
        if (type >= PeopleInfo.OCCUPATION_ARRAY.length) {
            type = 0;
        }
        this.jsonPostParams.personal.job = PeopleInfo.OCCUPATION_ARRAY[type];
    }

    public void setMarital(int type) {
        // Same fallback as occupation: an index at or past the end selects entry 0.
        if (type >= PeopleInfo.MARITAL_ARRAY.length)
            type = 0;
        this.jsonPostParams.personal.love = PeopleInfo.MARITAL_ARRAY[type];
    }

    public static String getLocalTimezone() {
        // getRawOffset leaves out daylight saving, so the string shows the zone's standard offset.
        return formatTimezone(true, true, TimeZone.getDefault().getRawOffset());
    }

    // 格式如 "GMT+08:00"
    public static String formatTimezone(final boolean doGmt,
                                        final boolean doColon, final int offset) {

        // Integer division drops any sub-minute remainder; 28800000 ms gives 480 minutes.
        int minutes = offset / 60000;
        char sign = '+';
        // The sign is taken off here so the hour and minute parts are computed from a positive
        // count.
        if (minutes < 0) {
            sign = '-';
            minutes = -minutes;
        }

        StringBuilder builder = new StringBuilder(9);

        if (doGmt) {
            builder.append("GMT");
        }

        builder.append(sign);

        //Hour
        appendNumber(builder, 2, minutes / 60);

        //Middle
        if (doColon) {
            builder.append(':');
        }

        //Minute
        appendNumber(builder, 2, minutes % 60);

        // For offset -18000000 with both flags: 300 minutes, sign '-', hours 5 padded to 05,
        // minutes 0 padded to 00, giving GMT-05:00.
        return builder.toString();
    }

    // 左侧补零至 count 位
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String text = Integer.toString(value);
        // Pads only when the text is shorter than count; count 2 and value 7 gives 07, while value
        // 123 is appended unchanged.
        for (int i = 0; i < count - text.length(); i++) {
            builder.append('0');
        }
        builder.append(text);
    }
}

/*
 * Builds the personal section of a user-info report request from a PeopleInfo and adds the user id
 * as a decimal string. Its fields follow the fortune request builder: hyphen-free name, padded
 * solar birthday, lunar birthday, timezone, leap flags, hour, and occupation and marital labels.
 * Here a failed lunar conversion leaves birthdayNL empty. The no-argument constructor leaves
 * personal unset, so the PeopleInfo constructor creates it before any field or setter touches it.
 */
package com.ralrazo.card.fortune;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.LunarInfo;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.request.ReportUserInfoRequest.ReportUserInfoRequestParams;
import com.nd.calendar.util.LunarCalendar;
import com.nd.common.util.CalendarUtils;

import java.util.TimeZone;

public class ReportUserInfoParams extends ReportUserInfoRequestParams {

    public ReportUserInfoParams() {
    }

    public ReportUserInfoParams(PeopleInfo info) {
        this();
        // Created before the user id and the personal fields; every later line writes into this
        // object.
        this.jsonPostParams.personal = new JsonPostParams.Personal();

        // The numeric uid is turned into its decimal text, e.g. 42 becomes "42".
        this.jsonPostParams.userId = "" + info.lUid;
        JsonPostParams.Personal persional = this.jsonPostParams.personal;
        // Hyphens are stripped here, although the surname check below still splits on them.
        persional.name = info.sPersonName.replace("-", "");

        String birthday = String.valueOf(info.iYear) + "-" + String.format("%02d", info.iMonth) + "-"
        + String.format("%02d", info.iDay);
        persional.birthday = birthday;

        // A surname longer than one character before the first hyphen sets this flag; a name with
        // no hyphen counts as one part.
        persional.cmpSurname = info.sPersonName.split("-")[0].length() > 1;
        persional.sex = info.sSex;

        // 生日对应的农历日期
        DateInfo lunatTodayDateInfo = new DateInfo(info.iYear, info.iMonth, info.iDay);
        // The birth hour goes into the lunar conversion as well as the date.
        lunatTodayDateInfo.setHour(info.iHour);

        LunarCalendar lunar = LunarCalendar.getInstance();
        DateInfo todayNL = lunar.toLunarDate(lunatTodayDateInfo);
        if (todayNL != null) {
            persional.birthdayNL = String.format(
			        "%d-%02d-%02d", todayNL.year, todayNL.month, todayNL.day);
        } else {
            // Sends an empty string when the date cannot be converted to lunar.
            persional.birthdayNL = "";
        }
        persional.timezone = getLocalTimezone();
        // Computed from the solar birth year, not from the lunar date.
        persional.leapYear = CalendarUtils.isLeapYear(new DateInfo(info.iYear, info.iMonth, info.iDay).toDate());

        LunarInfo li = LunarCalendar.getInstance().getLunarInfo(
                new DateInfo(info.iYear, info.iMonth, info.iDay));
        if (li != null) {
            // leapMonth is left untouched when no lunar info comes back.
            persional.leapMonth = li.isLeepMonth;
        }
        persional.hour = info.iHour;
        persional.hourNL = info.sLlHour;

        this.setOccupation(info.occupation);
        this.setMarital(info.marital);

        persional.birthplace = "";
    }

    public void setOccupation(int type) {
        // An out-of-range index past the end of the label array falls back to entry 0.
        if (type >= PeopleInfo.OCCUPATION_ARRAY.length) {
            type = 0;
        }
        this.jsonPostParams.personal.job = PeopleInfo.OCCUPATION_ARRAY[type];
    }

    public void setMarital(int type) {
        // Marital labels use the same rule: an index at or beyond the length picks entry 0.
        if (type >= PeopleInfo.MARITAL_ARRAY.length)
            type = 0;
        this.jsonPostParams.personal.love = PeopleInfo.MARITAL_ARRAY[type];
    }

    public static String getLocalTimezone() {
        // Uses the default zone's raw offset, so a daylight-saving shift does not appear.
        return formatTimezone(true, true, TimeZone.getDefault().getRawOffset());
    }

    // 格式如 "GMT+08:00"
    public static String formatTimezone(final boolean doGmt,
                                        final boolean doColon, final int offset) {

        // Milliseconds become whole minutes; 19800000 ms gives 330 minutes.
        int minutes = offset / 60000;
        char sign = '+';
        if (minutes < 0) {
            sign = '-';
            minutes = -minutes;
        }

        // Capacity 9 fits the longest output, "GMT+hh:mm".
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

        // With offset 19800000 and both flags on: 330 minutes, hours 5 to 05, minutes 30, giving
        // GMT+05:30.
        return builder.toString();
    }

    // 左侧补零至 count 位
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String text = Integer.toString(value);
        // Zeros are added only up to count digits, so 3 with count 2 becomes 03.
        for (int i = 0; i < count - text.length(); i++) {
            builder.append('0');
        }
        builder.append(text);
    }
}

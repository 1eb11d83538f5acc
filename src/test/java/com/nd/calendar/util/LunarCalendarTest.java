/*
 * Checks conversion between solar and lunar dates through the shared LunarCalendar instance. It
 * also covers leap-month facts, month lengths, the supported date range and weekday numbering.
 * Each test fetches the singleton and compares DateInfo results as "year-month-day[ leap]"
 * strings. The round-trip test walks every Gregorian day in the range and requires
 * toSolarDate(toLunarDate(d)) to give d back.
 */
package com.nd.calendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrazo.CommData.DateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * LunarCalendar over the stand-in libCppCalendar30 (stubs/native/calendar), which the build puts
 * on java.library.path.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    /**
     * The leap flag is set on the object after construction; toSolarDate reads it to choose
     * between the ordinary month and the leap month that share a number.
     */
    private static DateInfo lunar(int year, int month, int day, boolean leap) {
        DateInfo date = new DateInfo(year, month, day);
        date.isRunYue = leap;
        return date;
    }

    /**
     * One string is compared instead of four fields, so a mismatch reports the whole expected and
     * actual date. A null result fails first on the plain null check.
     */
    private static void assertDate(int year, int month, int day, boolean leap, DateInfo actual) {
        assertNotNull(actual);
        assertEquals(year + "-" + month + "-" + day + (leap ? " leap" : ""),
                actual.year + "-" + actual.month + "-" + actual.day + (actual.isRunYue ? " leap" : ""));
    }

    @Test
    public void newYearSplitsTheLunarYears() {
        LunarCalendar cal = LunarCalendar.getInstance();
        // Lunar new year 2024 fell on 10 February, so that day is lunar 2024-1-1. The day before
        // is the 30th day of the 12th month of lunar 2023.
        assertDate(2024, 1, 1, false, cal.toLunarDate(new DateInfo(2024, 2, 10)));
        assertDate(2023, 12, 30, false, cal.toLunarDate(new DateInfo(2024, 2, 9)));
    }

    @Test
    public void leapMonthAndMonthLengths() {
        LunarCalendar cal = LunarCalendar.getInstance();
        // Lunar 2023 has a leap 2nd month of 29 days, while lunar 2024 has none, reported as 0.
        assertEquals(2, cal.getLeapMonth(2023));
        assertEquals(0, cal.getLeapMonth(2024));
        assertEquals(29, cal.getLeapDays(2023));
        assertEquals(29, cal.getMonthDays(2024, 1));
        assertEquals(30, cal.getMonthDays(2024, 2));
    }

    @Test
    public void daysInALeapMonthAreFlagged() {
        LunarCalendar cal = LunarCalendar.getInstance();
        // The leap 2nd month of 2023 starts on 22 March and the ordinary 3rd month 29 days later,
        // on 20 April. So 19 April is the last day of the leap month, and 21 March is the last day
        // of the ordinary 2nd month.
        assertDate(2023, 2, 1, true, cal.toLunarDate(new DateInfo(2023, 3, 22)));
        assertDate(2023, 3, 1, false, cal.toLunarDate(new DateInfo(2023, 4, 20)));
        assertTrue(cal.getLunarInfo(new DateInfo(2023, 4, 19)).isLeepMonth);
        assertFalse(cal.getLunarInfo(new DateInfo(2023, 3, 21)).isLeepMonth);
    }

    @Test
    public void lunarToSolarTellsLeapFromOrdinaryMonth() {
        LunarCalendar cal = LunarCalendar.getInstance();
        // The same month number and day map to dates 30 days apart depending on the flag: the
        // ordinary 2nd month starts 20 February 2023, the leap one 22 March.
        assertDate(2023, 2, 20, false, cal.toSolarDate(lunar(2023, 2, 1, false)));
        assertDate(2023, 3, 22, false, cal.toSolarDate(lunar(2023, 2, 1, true)));
    }

    @Test
    public void lunarDateThatDoesNotExistGivesNull() {
        LunarCalendar cal = LunarCalendar.getInstance();
        // Lunar 2024 has no leap month and its 1st month has 29 days, so neither date exists and
        // both convert to null.
        assertNull(cal.toSolarDate(lunar(2024, 2, 1, true)));
        assertNull(cal.toSolarDate(lunar(2024, 1, 30, false)));
    }

    @Test
    public void rangeStartsAt1900AndEndsWithLunar2099() {
        LunarCalendar cal = LunarCalendar.getInstance();
        // The first convertible solar day is 31 January 1900, which is lunar 1900-1-1. The last is
        // 8 February 2100, which is lunar 2099-12-30. One day past either end gives null.
        assertDate(1900, 1, 1, false, cal.toLunarDate(new DateInfo(1900, 1, 31)));
        assertNull(cal.toLunarDate(new DateInfo(1900, 1, 30)));
        assertDate(2099, 12, 30, false, cal.toLunarDate(new DateInfo(2100, 2, 8)));
        assertNull(cal.toLunarDate(new DateInfo(2100, 2, 9)));
    }

    @Test
    public void everyDayConvertsBackToItself() {
        LunarCalendar cal = LunarCalendar.getInstance();
        // Using UTC with cleared fields means adding a day never meets a daylight-saving shift or
        // a leftover time of day.
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        day.clear();
        day.set(1900, Calendar.JANUARY, 31);
        int count = 0;
        // The condition turns false only when the year is at least 2100, the month at least
        // February and the day at least 9. Walking forward, this first happens on 9 February 2100,
        // so the last day checked is 8 February 2100.
        while (day.get(Calendar.YEAR) < 2100 || day.get(Calendar.MONTH) < Calendar.FEBRUARY
                || day.get(Calendar.DAY_OF_MONTH) < 9) {
            // Calendar months are zero-based and DateInfo months one-based, hence the +1.
            DateInfo solar = new DateInfo(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH));
            DateInfo back = cal.toSolarDate(cal.toLunarDate(solar));
            assertTrue(solar.year + "-" + solar.month + "-" + solar.day, solar.equalByDay(back));
            day.add(Calendar.DAY_OF_MONTH, 1);
            count++;
        }
        // 200 years from 31 January 1900 give 200*365 + 49 leap days = 73049, and 31 January to 8
        // February 2100 inclusive adds 9, for 73058. This proves the loop neither stopped early
        // nor skipped days.
        assertEquals(73058, count);
    }

    @Test
    public void dayOfWeekCountsFromSunday() {
        // 10 February 2024 was a Saturday and 11 February a Sunday, so numbering runs 0 for Sunday
        // to 6 for Saturday.
        assertEquals(6, LunarCalendar.dayOfWeek(new DateInfo(2024, 2, 10)));
        assertEquals(0, LunarCalendar.dayOfWeek(new DateInfo(2024, 2, 11)));
    }
}

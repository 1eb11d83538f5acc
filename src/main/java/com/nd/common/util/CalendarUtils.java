/*
 * Gregorian leap-year check for a Date.
 */
package com.nd.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日历工具
 */
public class CalendarUtils {
	/**
	 * date 所在的公历年是否闰年
	 */
	public static boolean isLeapYear(Date date) {
		// The year is taken in the default time zone, so a date near a year boundary can fall in a
		// different year in another zone.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.isLeapYear(cal.get(Calendar.YEAR));
	}
}

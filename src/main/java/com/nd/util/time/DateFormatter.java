/*
 * Formats a date with a caller-supplied SimpleDateFormat pattern under the Chinese locale,
 * returning an empty string for a null date.
 */
package com.nd.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按格式输出日期
 */
public class DateFormatter {
	public static String formatDate(String format, Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}
}

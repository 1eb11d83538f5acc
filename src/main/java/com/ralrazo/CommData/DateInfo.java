/*
 * Holds a year, 1-based month, day, hour and leap-month flag as public fields. It converts them to
 * and from a Date in the default time zone and to and from JSON keys iYear, iMonth, iDay, iHour
 * and bLeap.
 */
package com.ralrazo.CommData;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期（公历或农历，由用途决定）
 * 月份 1 到 12，日 1 到 31；农历日期用 isRunYue 标出闰月。
 */
public class DateInfo {
	public int year;
	public int month;
	public int day;
	public int hour; // 24小时制
	public boolean isRunYue; // 是否闰月，只对农历日期有意义

	public DateInfo() {
	}

	/**
	 * 按默认时区取 date 的年月日和小时；date 为 null 时各字段保持 0
	 */
	public DateInfo(Date date) {
		if (date != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			this.year = cal.get(Calendar.YEAR);
			// Calendar months count from 0, so one is added here and subtracted again in toDate.
			this.month = cal.get(Calendar.MONTH) + 1;
			this.day = cal.get(Calendar.DAY_OF_MONTH);
			this.hour = cal.get(Calendar.HOUR_OF_DAY);
		}
	}

	public DateInfo(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Copies every field including hour and the leap flag; a null argument throws
	 * NullPointerException.
	 */
	public DateInfo(DateInfo date) {
		this.year = date.year;
		this.month = date.month;
		this.day = date.day;
		this.hour = date.hour;
		this.isRunYue = date.isRunYue;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	/**
	 * 年月日相同即为同一天，不比较小时
	 */
	public boolean equalByDay(DateInfo date) {
		// The leap flag is not compared either, so a leap month and the plain month of the same
		// number count as the same day.
		return date != null && date.year == year && date.month == month
				&& date.day == day;
	}

	/**
	 * 按默认时区转成该日 hour 点整的时刻
	 */
	public Date toDate() {
		Calendar cal = Calendar.getInstance();
		// clear zeroes minutes, seconds and milliseconds so the result lands exactly on the hour.
		// Out-of-range values roll over under Calendar's default leniency, so day 32 of month 1
		// becomes day 1 of month 2.
		cal.clear();
		cal.set(year, month - 1, day, hour, 0, 0);
		return cal.getTime();
	}

	public JSONObject ToJsonObject() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("iYear", this.year);
			json.put("iMonth", this.month);
			json.put("iDay", this.day);
			json.put("iHour", this.hour);
			json.put("bLeap", this.isRunYue ? 1 : 0);// 是否闰月
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public boolean SetJsonString(String sJson) {
		boolean bRet = true;
		try {
			JSONObject json = new JSONObject(sJson);
			this.year = json.getInt("iYear");
			this.month = json.getInt("iMonth");
			this.day = json.getInt("iDay");
			// Hour and leap flag default to 0 and false when absent. A missing year, month or day
			// makes getInt throw and returns false, with any fields read before it already
			// changed.
			this.hour = json.optInt("iHour");
			this.isRunYue = json.optInt("bLeap") == 1;
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
}

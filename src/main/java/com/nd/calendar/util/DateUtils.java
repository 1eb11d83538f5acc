/*
 * Static helpers that parse and format dates with SimpleDateFormat, shift DateInfo values by
 * Calendar fields, and compare GMT-offset strings with the device zone and a fixed GMT+8 offset.
 * The parse methods swallow failures and return null, so callers must null-check. Every zone
 * helper goes through getTimeZoneOffset, which turns strings such as "8" or "-8:00" into raw
 * millisecond offsets. getMondayOf relies on LunarCalendar.dayOfWeek and addDays.
 */
package com.nd.calendar.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralrazo.CommData.DateInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * Raw GMT+8 offset in milliseconds (28,800,000), computed once; convertToZone and isChinaZone
	 * compare zone offsets against it.
	 */
	private static final int CHINA_RAW_OFFSET;
	
	static {
		CHINA_RAW_OFFSET = TimeZone.getTimeZone("GMT+8").getRawOffset();
	}

	/**
	 * Returns null on any parse failure. When offsetTimeZone is true, 1900 is added to getYear()
	 * and 1 to the 0-based month, so for 2020-05-01 getYear() then returns 2020 and getMonth()
	 * returns 5.
	 */
	public static Date parseDate(String dateString, String format,
			boolean offsetTimeZone) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		Date dateValue = null;
		try {
			dateValue = dateFormat.parse(dateString);
			if (offsetTimeZone) {
				dateValue.setYear(dateValue.getYear() + 1900);
				dateValue.setMonth(dateValue.getMonth() + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dateValue = null;
		}
		return dateValue;
	}

	/**
	 * The pattern is chosen by length: over 16 with a 'T' is ISO style, over 16 otherwise is
	 * space-separated with seconds, exactly 16 is a date plus zone when the 11th character is '+'
	 * or '-' and otherwise a date with minutes ("2020-05-01 08:30"), 14 is a time with zone, and
	 * anything else is a date only. A null string throws inside the try, so it yields null.
	 */
	public final static Date parseDateTime(String dateTime) {
		Date d = null;
		try {

			SimpleDateFormat sdf = null;
			int len = dateTime.length();
			// The 'T' test must come before the plain length test, since both branches match
			// strings longer than 16.
			if (len > 16 && dateTime.contains("T")) {
				sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			} else if (len > 16) {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else if (len == 16) {

				// 带时区符号的只有日期
				if(dateTime.charAt(10)=='+'||dateTime.charAt(10)=='-'){
					sdf = new SimpleDateFormat("yyyy-MM-ddz");
				}else{
					sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				}
			} else if (len == 14) {
				sdf = new SimpleDateFormat("HH:mm:ssz");
			}else{
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			}
			d = sdf.parse(dateTime);
		} catch (Exception ex) {
		}
		return d;
	}

	public final static Date parseDateOnly(String dateTime) {
		Date d = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			d = sdf.parse(dateTime);
		} catch (Exception ex) {
		}
		return d;
	}

	public final static Date parseIsoDate(String dateTime) {
		Date d = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
			d = sdf.parse(dateTime);
		} catch (Exception ex) {
		}
		return d;
	}
	/**
	 * 
	 * 日期转带 时分秒的 字符串
	 * @param date
	 * @return
	 */
	public final static String formatDateTime(Date date) {
		String str = null;
		try {
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Any formatting exception, such as one from a null date, leaves the result null.
			str = sdf.format(date);
		} catch (Exception e) {
		}
		return str;
	}
	
	
	/**
	 * 
	 * 与公历运算
	 * @param num
	 * @param date
	 * @param field Calendar 的字段
	 * @return
	 */
	public static DateInfo addToDate(int num,DateInfo date,int field){
		try {
			// The Date is rebuilt at local midnight from the 1-based DateInfo fields. Calendar.add
			// carries overflow, so adding 1 day to 2020-02-29 gives 2020-03-01. The result is
			// written back into the same DateInfo, which is both mutated and returned.
			Date d0 = new Date(date.getYear()-1900, date.getMonth()-1,date.getDay());
			Calendar cal = Calendar.getInstance();
			cal.setTime(d0);
			cal.add(field, num);
			d0 = cal.getTime();
			date.setYear(d0.getYear()+1900);
			date.setMonth(d0.getMonth()+1);//0到11
			date.setDay(d0.getDate());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 与公历的减法或加法
	 * @param days 
	 * @return
	 */
	public static DateInfo addDays(int days,DateInfo date) {
		return addToDate(days,date,Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 按 GMT 偏移串（如 +8、-8:00）取时区偏移毫秒数，空串或出错时取本地时区
	 * @param zone
	 * @return
	 */
  private static int getTimeZoneOffset(String zone){
		// Defaults to the device's raw offset, so an empty zone or one that throws counts as local
		// time. A zone without a sign gets '+', turning "8" into "GMT+8". An ID that TimeZone
		// cannot parse yields GMT, offset 0. Raw offsets ignore daylight saving.
		int result = TimeZone.getDefault().getRawOffset();
		try {
			if(!TextUtils.isEmpty(zone)){
				int mSym = zone.indexOf('-');
				int pSym = zone.indexOf('+');
				if(mSym==-1&&pSym==-1){
					zone = "+"+zone;
				}
				zone = "GMT"+zone;
				result = TimeZone.getTimeZone(zone).getRawOffset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	  return result;
  }
	/**
	 * True when the zone's raw offset equals the device's; an empty zone always counts as local.
	 */
	public static boolean isLocalTimeZone(String zone){
		boolean result = true;
		int takontime = getTimeZoneOffset(zone);
		int localtime = TimeZone.getDefault().getRawOffset();
		if (localtime!=takontime) {
			result = false;
		}
		return result;
	}
	/**
	 * 取 zone 时区的当前时刻
	 * @return
	 */
	public static Date nowInZone(String zone){
		// Shifts the current instant by the zone offset minus the local offset, so showing it in
		// the device zone gives the zone's wall-clock time. With the device at GMT+8 and zone
		// "-5", it moves back 13 hours.
		Date nowDate = new Date(System.currentTimeMillis());
		TimeZone localzone = TimeZone.getDefault();
		long takontime = getTimeZoneOffset(zone);
		int localtime = localzone.getRawOffset();
		if (localtime!=takontime) {
			nowDate=new Date(takontime + (nowDate.getTime()-localtime));
			
		}
		return nowDate;
	}
	/**
	 * 把北京时间换算为 zone 时区的时刻
	 * @return
	 */
	public static Date convertToZone(Date d ,String zone){
		// Treats d as GMT+8 wall time and moves it by the zone offset minus eight hours, so zone
		// "+9" adds one hour. For a GMT+8 zone the same object is returned.
		int zoneOffset = getTimeZoneOffset(zone);
		if(zoneOffset!=CHINA_RAW_OFFSET){
			d = new Date(d.getTime()-CHINA_RAW_OFFSET+zoneOffset);
		}
		
		return d;
	}
	/**
	 * 中国时区
	 * @return
	 */
	public static boolean isChinaZone(String zone){
		return getTimeZoneOffset(zone)==CHINA_RAW_OFFSET;
	}

	/**
	 * 返回参数所在周对应的周一
	 * @param currentFirst
	 * @return
	 */
	public static DateInfo getMondayOf(DateInfo currentFirst){
		// dayOfWeek uses 0 for Sunday, and the remap turns this into days since Monday: Sunday
		// becomes 6 and a Wednesday (3) becomes 2, which steps back two days. On a Monday the
		// argument itself is returned.
		int first = LunarCalendar.dayOfWeek( currentFirst);
		// 换算成距周一的天数
		if(first==0)first = 6;
		else first--;
		if(first!=0){
			currentFirst = new DateInfo(currentFirst);
			addDays(-first,currentFirst);
		}
		return currentFirst;
	}
	/**
	 * 应用程序级别的Context
	 *
	 * @param outContext
	 * @return
	 */
	public static Context getAppContext(Context outContext) {
		// Uses the application context, falling back to the given one when that is null.
		Context appContext = outContext.getApplicationContext();
		if (appContext != null) {
			return appContext;
		} else {
			return outContext;
		}
	}

	/**
	 * Parses obj's string form; a null obj or a non-integer string such as "12.5" leaves
	 * defultValue.
	 */
	public static int toIntOrDefault(Object obj,int defultValue){
		int result = defultValue;
		try {
			result = Integer.parseInt(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

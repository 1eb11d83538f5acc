/*
 * Lunar and Gregorian date helpers. Static methods compute weekdays, month lengths, today's date
 * and weekday names in plain Java. Instance methods wrap a CalendarJni native library for lunar
 * conversion, lunar month lengths and leap months. getInstance creates one shared instance lazily
 * under a lock. Each native wrapper catches UnsatisfiedLinkError and returns a fixed fallback
 * (null, 30, 0 or 28), so callers must handle those values.
 */
package com.nd.calendar.util;

import android.util.SparseArray;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.LunarInfo;
import com.ralrazo.jni.CalendarJni;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 公历、农历日期工具
 */
public class LunarCalendar {
	/**
	 * 注意，这个数组只适用于平年，闰年下标1应该是29
	 */
	final static int[] MONTH_DAYS={31,28,31,30,31,30,31,31,30,31,30,31};

	/**
	 * 0是星期天，无论什么语言
	 */
	final static String[] WEEK_SHORT={"周日","周一","周二","周三","周四","周五","周六"};

	/**
	 * 0是星期天，无论什么语言
	 */
	final static String[] WEEK_LONG={"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};

	/**
	 * Indexed 0 to 11 in the same order as shengxiao, so one index gives a branch and its animal.
	 */
	public static final String[] sdizhi = {"子","丑","寅","卯","辰","巳","午","未","申","酉","戌","亥"};
	public static final String[] shengxiao = {"鼠","牛","虎","兔","龙","蛇","马","羊","猴","鸡","狗","猪"};
	public static final String[] TIAN_GAN = {"甲","乙","丙","丁","戊","己","庚","辛","壬","癸"};
	// 建除十二神
	private static final String[] JIAN_CHU_NAMES = {"建","除","满","平","定","执","破","危","成","收","开","闭"};
	// 二十八宿
	private static final String[] XIU_NAMES = {"心月狐宿星","尾火虎宿星","箕水豹宿星","斗木獬宿星",
		"牛金牛宿星","女土蝠宿星","虚日鼠宿星","危月燕宿星","室火猪宿星","壁水貐宿星","奎木狼宿星",
		"娄金狗宿星","胃土雉宿星","昴日鸡宿星","毕月乌宿星","觜火猴宿星","参水猿宿星","井木犴宿星",
		"鬼金羊宿星","柳土獐宿星","星日马宿星","张月鹿宿星","翼火蛇宿星","轸水蚓宿星","角木蛟宿星",
		"亢金龙宿星","氐土貉宿星","房日兔宿星"
	};

	// 公历节日，键为 月*100+日
	static final SparseArray<String> HOLIDAYS=new SparseArray<String>(){
		{
			// Keys are month*100+day, so October 1 is 1001; a later put with the same key replaces
			// the earlier value.
			put(101,"元旦节");
			put(214,"情人节");
			put(308,"妇女节");
			put(312,"植树节");
			put(315,"消益日");
			put(401,"愚人节");
			put(312,"植树节");
			put(501,"劳动节");
			put(504,"青年节");
			put(531,"无烟日");
			put(601,"儿童节");
			put(701,"中共诞辰");
			put(801,"建军节");
			put(909,"毛逝纪");
			put(910,"教师节");
			put(918,"九一八");
			put(1001,"国庆节");
			put(1002,"国庆节");
			put(1003,"国庆节");
			put(1010,"辛亥纪");
			put(1013,"国际教师节");
			put(1213,"南京纪");
			put(1224,"平安夜");
			put(1225,"圣诞节");
		}};

	/**
	 * Maps solar-term names to numeric codes stored as strings; get returns null for any name not
	 * listed.
	 */
	static final HashMap<String,String> SOLAR_TERMS = new HashMap<String, String>(){
		{
			put("立冬", "14");
			put("霜降", "12");
			put("小雪", "15");
			put("大雪", "17");
			put("冬至", "24");
			put("小寒", "25");
			put("大寒", "26");
			put("立春", "27");
			put("雨水", "28");
			put("惊蛰", "29");
			put("春分", "30");
			put("清明", "31");
			put("谷雨", "32");
			put("立夏", "33");
			put("小满", "34");
			put("芒种", "35");
			put("夏至", "36");
			put("小暑", "37");
			put("大暑", "38");
			put("立秋", "39");
			put("处暑", "40");
			put("白露", "41");
			put("秋分", "42");
			put("寒露", "43");
		}};

	/**
	 * Shared instance, created on first use inside the synchronized getInstance.
	 */
	private static LunarCalendar instance = null;
	/**
	 * Native bridge built from the library name; every lunar conversion goes through it.
	 */
	private CalendarJni jni = null;
	
	private int offset = 0;
	private int startIndex = 1;
	private int maxCount = 10;
	private int monthCount = 12;
	private String pendingText = null;
	private String pendingLabel = null;

	public LunarCalendar(String lib) {
		jni = new CalendarJni(lib);
	}

	public static synchronized LunarCalendar getInstance() {
		if(instance==null){
			// Library name passed to CalendarJni; this runs only on the first call.
			instance = new LunarCalendar("CppCalendar30");
		}
		return instance;
	}

	/**
	 * 公历日期取农历信息
	 * @return 出错时返回null
	 */
	public LunarInfo getLunarInfo(DateInfo date){

		LunarInfo result = null;
		try{
			result = jni.GetLunarInfoByYanLi(date);
		}catch(UnsatisfiedLinkError e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 返回星期，中文的
	 * @param date
	 * @return
	 */
	public static String getWeekdayShort(DateInfo date){
		// dayOfWeek returns 0 to 6 with Sunday at 0, matching WEEK_SHORT's order.
		return WEEK_SHORT[dayOfWeek(date)];
	}

	/**
	 * 0是周天
	 * @param date
	 * @return 0周日，1周一，依此类推
	 */
	public static int dayOfWeek(DateInfo date){

		int year = date.year;
		int month = date.month;
		int day = date.day;

		// January and February count as months 13 and 14 of the previous year. For 2024-01-01 that
		// gives month 13 and year 2023, then day = 2+26+8+2023+505-20+5 = 2549, and 2549 % 7 = 1,
		// a Monday.
		if(month == 1 || month == 2) {
			month += 12;
			year--;
		}

		day++;
		day+= month*2;
		day+= (month+1)*3/5;
		day+= year;
		day+= year/4;
		day-= year/100;
		day+= year/400;

		day%=7;
		// 星期日是0
		return day;
	}

	/**
	 * 返回当月的天数
	 * @param year
	 * @param month 1到12
	 * @return
	 */
	public static int getDaysInMonth(int year, int month){
		// Uses the Gregorian leap rule. Odd months 1 to 7 and even months 8 to 12 have 31 days,
		// February has 28 or 29, and the rest have 30; month 9 gives 30 and month 10 gives 31.
		// Months of 0 or below give 0, while 13 gives 30.
		boolean isRuiYear = false;

		if ((year%400==0) || (year%4==0 && year%100!=0))
			isRuiYear = true;

		int dayCount = 30;

		if(month>0 && month<8) {
			if(month%2!=0) dayCount = 31;
			else if(month==2 && isRuiYear) dayCount = 29;
			else if(month==2 && !isRuiYear) dayCount = 28;
		} else if(month>=8) {
			if(month%2==0) dayCount = 31;
		} else
			dayCount = 0;

		return dayCount;
	}

	/**
	 * 获取今天日期
	 * @return
	 */
	public static DateInfo getToday(){

		// Built from the current time through DateInfo's Date constructor.
		DateInfo date = new DateInfo(
				new Date(System.currentTimeMillis())
		);

		return date;
	}

	/**
	 * 公历转农历
	 * @return 出错时返回null
	 */
	public DateInfo toLunarDate(DateInfo date){

		DateInfo result = null;
		try{
			result = jni.Lunar(date);
		}catch(UnsatisfiedLinkError e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * @param date
	 * @return 星期简称，如周日
	 */
	public static String getWeekdayName(Date date) {
		int i;
		Calendar ca=Calendar.getInstance();
		ca.setTime(date);

		//0是星期日，1是星期一
		i=ca.get(Calendar.DAY_OF_WEEK)-1;
		if(i<0)i=0;
		return WEEK_SHORT[i];
	}

	public int getMonthDays( int year, int month) {
		// Falls back to 30 days when the native library cannot be linked.
		int result = 30;

		try{
			result = jni.MonthDays(year, month);
		}catch(UnsatisfiedLinkError e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 阴历转阳历
	 * @param date
	 * @return
	 */
	public DateInfo toSolarDate(DateInfo date){
		DateInfo result = null;

		try{
			result = jni.GetGlDate(date);
		}catch(UnsatisfiedLinkError e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 阴历年的闰月月份
	 * @param year
	 * @return 出错时返回0
	 */
	public int getLeapMonth(int year){
		int result = 0;

		try{
			result = jni.GetLeapMonth(year);
		}catch(UnsatisfiedLinkError e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 阴历年的闰月份有多少天
	 * @param year
	 * @return 出错时返回28
	 */
	public int getLeapDays(int year){
		int result = 28;

		try{
			// Only UnsatisfiedLinkError is caught; runtime exceptions from the native call
			// propagate to the caller.
			result = jni.GetLeapDays(year);
		}catch(UnsatisfiedLinkError e){
			e.printStackTrace();
		}

		return result;
	}


}

/*
 * Declares native calendar methods for lunar dates, leap months, festivals, ganzhi strings, JieQi
 * and week numbers, and builds nothing itself. Every result comes from native code, and the Java
 * side only fixes the signatures and the DateInfo, LunarInfo and FestivalInfo types that pass
 * across.
 */
package com.ralrazo.jni;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.FestivalInfo;
import com.ralrazo.CommData.LunarInfo;

import java.util.ArrayList;

public class CalendarJni extends JniBase{
	public CalendarJni(String libName){
		super(libName);
	}
	
	/**
	 * Native methods bind by class, name and parameter types, so renaming one of these or changing
	 * its parameters breaks its link to the native implementation.
	 */
	public native DateInfo GetGlDate(DateInfo lastMonthLastDay);

	public native DateInfo Lunar(DateInfo date);

	public native int MonthDays(int lunarYear, int lunarMonth);
	
	public native String GetLlGZDay(DateInfo dateInfo);

	public native String GetLlGZMonth(DateInfo dateInfo);
	
	public native DateInfo FestivalOfDateForType(int flag,String festival,DateInfo date,int lunarLeapFlag);
	//获取闰年闰了多少天 参数为农历
	public native int GetLeapDays(int year);
	
	public native String GetLlGZHour(String strBefJQDay,String sGzDay);
	
	public native LunarInfo GetLunarInfo(DateInfo dateInfo); 
	
	//返回农历闰的月份
	public native int GetLeapMonth(int lYear);
	
	public native FestivalInfo GetFestivalInfo(DateInfo date,boolean useLocal);
	
	public native DateInfo GetJieQiInAYear(int year,int jieQiIndex);
	
	//传递日期，返回最近的一个节气
	public native String GetBefOrAferJieQi(DateInfo date);

	public native LunarInfo GetLunarInfoByYanLi(DateInfo date);

	public native LunarInfo GetLunarInfoByYanLiEx(DateInfo date);
	
	//获取干支所在的年份  (int)时间
	public native int GetYearByGanZhi(int timeSeconds,String ganzhi);

	//获取时辰的吉凶
	public native ArrayList<String> GetTimeJX(DateInfo date);

	public native int GetNWeekInYear(boolean type, DateInfo date);
}

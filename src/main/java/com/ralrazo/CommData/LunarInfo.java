package com.ralrazo.CommData;

/**
 * 公历日期对应的农历信息，由 CalendarJni 生成
 */
public class LunarInfo {
	public boolean isLeepMonth; // 该日所在的农历月是否为闰月
}

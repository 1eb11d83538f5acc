/*
 * Holds a list of daily luck values, each with twelve integer scores plus a date string and a
 * weekday label, and converts it to and from JSON. SetJsonString rebuilds the list and supplies
 * default dates running day by day from the start of the current week when entries lack their own.
 * ToJsonObject writes every entry back, including those dates, so a second load keeps them.
 */
package com.ralrazo.CommData.fortune;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.ICommData;
import com.nd.calendar.util.DateUtils;
import com.nd.calendar.util.JsonUtils;
import com.nd.calendar.util.LunarCalendar;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyLuck implements ICommData {
	/**
	 * Same key used for writing and reading the per-day date and weekday, so output from
	 * ToJsonObject carries explicit dates into the next SetJsonString.
	 */
	private static String KEY_DATE = "KEY_DATE";
	private static String WEEK_NAME = "WEEK_NAME";
	public class DayLuck{
		public int iFlowMingGValue;
		public int iFlowCaiBoGValue;
		public int iFlowFuDeGValue;
		public int iFlowFuMuGValue;
		public int iFlowFuQiGValue;
		public int iFlowGuanLuGValue;
		public int iFlowJiErGValue;
		public int iFlowPuYiGValue;
		public int iFlowQianYiGValue;
		public int iFlowTianZaiGValue;
		public int iFlowXiongDiGValue;
		public int iFlowZiNvGValue;
		
		public String date;
		public String weekName;
		
		/**
		 * Scores start at -1, but SetJsonString uses optInt, so a key missing from JSON gives 0,
		 * not -1.
		 */
		public DayLuck(){
			this.iFlowMingGValue = -1;
			this.iFlowCaiBoGValue = -1;
			this.iFlowFuDeGValue = -1;
			this.iFlowFuMuGValue = -1;
			this.iFlowFuQiGValue = -1;
			this.iFlowGuanLuGValue = -1;
			this.iFlowJiErGValue = -1;
			this.iFlowPuYiGValue = -1;
			this.iFlowQianYiGValue = -1;
			this.iFlowTianZaiGValue = -1;
			this.iFlowXiongDiGValue = -1;
			this.iFlowZiNvGValue = -1;
			
		}
	}
	
	public int iErrType;   //错误类型 
	public String sCause;	//错误原因
	/**
	 * Stays null until SetJsonString succeeds far enough to create it.
	 */
	public Vector<DayLuck> vecJxValue;		//每日运势信息
	
	
	
	@Override
	public int GetType() {
		return 0;
	}


	@Override
	public JSONObject ToJsonObject() {
		JSONObject jsonPerson = null;
		try {
			jsonPerson = new JSONObject();
			jsonPerson.put("iErrType", iErrType);
			
			JSONArray array = new JSONArray();
			// Requires vecJxValue to be set; a null list throws a NullPointerException, which the
			// JSONException handler does not catch.
			int size = vecJxValue.size();
			for (int i = 0; i < size; i++) {
				JSONObject json = new JSONObject();
				DayLuck dayLuck = vecJxValue.get(i);
				json.put("iFlowMingGValue",dayLuck.iFlowMingGValue);
				json.put("iFlowCaiBoGValue",dayLuck.iFlowCaiBoGValue);
				json.put("iFlowFuDeGValue",dayLuck.iFlowFuDeGValue);
				json.put("iFlowFuMuGValue",dayLuck.iFlowFuMuGValue);
				json.put("iFlowFuQiGValue",dayLuck.iFlowFuQiGValue);
				json.put("iFlowGuanLuGValue",dayLuck.iFlowGuanLuGValue);
				json.put("iFlowJiErGValue",dayLuck.iFlowJiErGValue);
				json.put("iFlowPuYiGValue",dayLuck.iFlowPuYiGValue);
				json.put("iFlowQianYiGValue",dayLuck.iFlowQianYiGValue);
				json.put("iFlowTianZaiGValue",dayLuck.iFlowTianZaiGValue);
				json.put("iFlowXiongDiGValue",dayLuck.iFlowXiongDiGValue);
				json.put("iFlowZiNvGValue",dayLuck.iFlowZiNvGValue);
				
				json.put(KEY_DATE,dayLuck.date);
				json.put(WEEK_NAME,dayLuck.weekName);
				array.put(json);
			}
			
			jsonPerson.put("vecJxValue", array);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonPerson = null;
		}
		return jsonPerson;
	}

	@Override
	public boolean SetJsonString(String sJson) {
		boolean bRet = true;
		try {
			JSONObject jsonPerson = JsonUtils.parseJsonObject(sJson);
			// Read before the list is replaced, so a missing iErrType fails without touching
			// vecJxValue.
			this.iErrType = jsonPerson.getInt("iErrType");
			
			
			vecJxValue = new Vector<WeeklyLuck.DayLuck>();
			JSONArray jsonArray = jsonPerson.getJSONArray("vecJxValue");
			int size = jsonArray.length();
			
			// 缺省日期从本周起始日开始逐日递增
			DateInfo date = DateUtils.getMondayOf(LunarCalendar.getToday());
			{
				for (int i = 0; i < size; i++) {
					// A non-object element throws, leaving vecJxValue with only the entries before
					// it.
					JSONObject json = (JSONObject) jsonArray.get(i);
					DayLuck dayLuck = new DayLuck();
					dayLuck.iFlowMingGValue = json.optInt("iFlowMingGValue");
					dayLuck.iFlowCaiBoGValue = json.optInt("iFlowCaiBoGValue");
					dayLuck.iFlowFuDeGValue = json.optInt("iFlowFuDeGValue");
					dayLuck.iFlowFuMuGValue = json.optInt("iFlowFuMuGValue");
					dayLuck.iFlowFuQiGValue = json.optInt("iFlowFuQiGValue");
					dayLuck.iFlowGuanLuGValue = json.optInt("iFlowGuanLuGValue");
					dayLuck.iFlowJiErGValue = json.optInt("iFlowJiErGValue");
					dayLuck.iFlowPuYiGValue = json.optInt("iFlowPuYiGValue");
					dayLuck.iFlowQianYiGValue = json.optInt("iFlowQianYiGValue");
					dayLuck.iFlowTianZaiGValue = json.optInt("iFlowTianZaiGValue");
					dayLuck.iFlowXiongDiGValue = json.optInt("iFlowXiongDiGValue");
					dayLuck.iFlowZiNvGValue = json.optInt("iFlowZiNvGValue");
					
					// The default has no zero padding, so the third month's fourth day appears as
					// -3-4, not -03-04.
					dayLuck.date = json.optString(KEY_DATE,date.year + "-" + date.month + "-" + date.day);
					dayLuck.weekName = json.optString(WEEK_NAME,LunarCalendar.getWeekdayShort(date));
					vecJxValue.add(dayLuck);
					
					// The default date moves on even when the entry has its own date, so entry i
					// always defaults to the week's start date plus i days, e.g. the third entry
					// to start plus 2. The return value is not kept, so the next default comes
					// from what addDays does to date itself.
					DateUtils.addDays(1, date);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	
}

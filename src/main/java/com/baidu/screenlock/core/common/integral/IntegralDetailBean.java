/*
 * Parses a JSON array of point-record objects into a list of beans, copying the IntegralGetNumber,
 * IntegralGetTime and TaskFinishInfo keys into the three public fields.
 */
package com.baidu.screenlock.core.common.integral;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralDetailBean {
	public int integralValue;
	public String recordTime;
	public String recordDescribe;

	/**
	 * Never returns null: empty input gives an empty list, and because finally returns, a parse
	 * failure midway yields the entries read so far; absent keys become 0 or "" through optInt and
	 * optString.
	 */
	@SuppressWarnings("finally")
	public static ArrayList<IntegralDetailBean> getIntegralDetailFromJson(String jsonstr) {
		ArrayList<IntegralDetailBean> list = new ArrayList<IntegralDetailBean>();
		try {
			if (!TextUtils.isEmpty(jsonstr)) {
				JSONArray arr = new JSONArray(jsonstr);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					IntegralDetailBean dbean = new IntegralDetailBean();
					dbean.integralValue = obj.optInt("IntegralGetNumber");
					dbean.recordTime = obj.optString("IntegralGetTime");
					dbean.recordDescribe = obj.optString("TaskFinishInfo");
					list.add(dbean);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return list;
		}
	}
}

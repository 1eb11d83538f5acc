/*
 * Member level, level name and points parsed from a JSON string.
 */
package com.baidu.screenlock.core.common.integral;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 会员等级及积分
 */
public class UserMemberIntegtalInfoBean {
	public int memberLevel;
	public String memberLevelName;
	public int integral;

	/**
	 * Returns null for an empty string or invalid JSON. Missing keys leave 0 or an empty string
	 * rather than failing.
	 */
	public static UserMemberIntegtalInfoBean getMemberLevelBeanFromJson(String jsonstr) {
		UserMemberIntegtalInfoBean bean = null;
		try {
			if (!TextUtils.isEmpty(jsonstr)) {
				JSONObject obj = new JSONObject(jsonstr);
				bean = new UserMemberIntegtalInfoBean();
				bean.memberLevel = obj.optInt("MemberLevel");
				bean.memberLevelName = obj.optString("MemberLevelName");
				bean.integral = obj.optInt("Integral");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}

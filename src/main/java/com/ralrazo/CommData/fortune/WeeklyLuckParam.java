/*
 * Bundles a person and a date into a request object for a seven-day luck query. ToJsonObject nests
 * both parts as JSON objects and adds fixed values; SetJsonString reads both parts back into fresh
 * objects.
 */
package com.ralrazo.CommData.fortune;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.ICommData;
import com.nd.calendar.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息简述：	周期流年  数据实体
 */
public class WeeklyLuckParam implements ICommData {
    public PeopleInfo pepInfo = new PeopleInfo();
    public DateInfo dateInfo = new DateInfo();
    /**
     * The only constructor, so the field initializers are always replaced by the passed objects.
     */
    public WeeklyLuckParam(PeopleInfo pepInfo, DateInfo dateInfo) {
        super();
        this.pepInfo = pepInfo;
        this.dateInfo = dateInfo;
    }

	@Override
	public int GetType() {
		return 0;
	}

	@Override
	public JSONObject ToJsonObject() {
		JSONObject jsonParam = null;
		try {
			jsonParam = new JSONObject();
			// Also fills and caches pepInfo's own JSON object. If either part returns null,
			// org.json simply omits that key.
			jsonParam.put("pepInfo", this.pepInfo.ToJsonObject());
			jsonParam.put("dateInfo", this.dateInfo.ToJsonObject());
			jsonParam.put("iCountDays", 7);
			jsonParam.put("zva_value", 1);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonParam = null;
		}
		return jsonParam;
	}

	@Override
	public boolean SetJsonString(String sJson) {
		boolean bRet = true;
		try {
			JSONObject jsonInfo = JsonUtils.parseJsonObject(sJson);
			this.pepInfo = new PeopleInfo();
			this.dateInfo = new DateInfo();
			// Reads the nested object as text and parses it again. The nested result is ignored,
			// so a person missing required keys still gives true. The old values are already
			// replaced even when parsing fails.
			this.pepInfo.SetJsonString(jsonInfo.getString("pepInfo"));
			this.dateInfo.SetJsonString(jsonInfo.getString("dateInfo"));
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
    
}

/*
 * Holds a title and its explanation plus a love result and a work result, read from and written to
 * JSON. SetJsonString reads sLoveResult and sWorkResult, while ToJsonObject writes them under
 * "love" and "work".
 */
package com.ralrazo.CommData.fortune;

import android.text.TextUtils;

import com.ralrazo.CommData.ICommData;
import com.nd.calendar.util.JsonUtils;

import org.json.JSONObject;

public class TITLE_EXP implements ICommData {
	public String sTitle;                   	// 标题
	public String sExplain;     	// 解释
	public String sLove;                 	// 感情结果
	public String sWork;                 	// 工作结果

	/**
	 * sLove and sWork stay null here, and org.json drops a key whose value is put as null, so
	 * ToJsonObject omits love and work until they are set.
	 */
	public TITLE_EXP() {
		sTitle = "";
		sExplain = "";
	}
	
	@Override
	public int GetType() {
		return 0;
	}

	@Override
	public JSONObject ToJsonObject() {
		JSONObject jsonPerson;
		try {
			jsonPerson = new JSONObject();

			jsonPerson.put("sTitle", this.sTitle);
			jsonPerson.put("sExplain", this.sExplain);
			jsonPerson.put("love", this.sLove);
			jsonPerson.put("work", this.sWork);
			
		} catch (Exception e) {
			jsonPerson = null;
			e.printStackTrace();
		}

		return jsonPerson;
	}

	@Override
	public boolean SetJsonString(String sJson) {
		boolean bRet = true;
		try {
			JSONObject jsonPerson = JsonUtils.parseJsonObject(sJson);
			// optString yields an empty string for missing keys, so the fields are never null
			// after a successful parse.
			this.sTitle = jsonPerson.optString("sTitle");
			this.sExplain = jsonPerson.optString("sExplain");
			// Falls back to the sYsJp key when sExplain is missing or empty.
			if (TextUtils.isEmpty(this.sExplain)) {
				this.sExplain = jsonPerson.optString("sYsJp");
			}
			this.sLove = jsonPerson.optString("sLoveResult");
			this.sWork = jsonPerson.optString("sWorkResult");

		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

}

/*
 * Turns one person's profile to and from JSON: name, sex, solar birth date and hour, lunar hour
 * label, host flag, marital and occupation codes. SetJson fills the fields from a JSON object and
 * keeps that object in jsonPerson. ToJsonObject writes the fields back into the same cached
 * object, so keys it does not manage survive a read-then-write cycle. When nothing is cached,
 * putDefault builds the location, time-zone and avatar defaults first. The lunar date is
 * recomputed from the solar fields on every ToJsonObject call.
 */
package com.ralrazo.CommData.fortune;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.ICommData;
import com.nd.calendar.util.JsonUtils;
import com.nd.calendar.util.LunarCalendar;

import org.json.JSONObject;

public class PeopleInfo implements ICommData {
	public long lUid;// 用户ID
	public int iPeopleId; // 唯一ID号
	/**
	 * Read and written under the JSON key "dGuid", not "sGuid".
	 */
	public String sGuid; // 唯一ID号
	public String sPersonName; // 姓名
	public String sSex; // 性别
	/**
	 * Stored in JSON as bIsHost, 1 for true and 0 for false.
	 */
	public boolean bHost; // 是否为主角
	public int iYear; // 阳历生日
	public int iMonth;
	public int iDay;
	public int iHour; // 24小时制出生小时
	public String sLlHour; // 农历时辰
	/**
	 * The six status and flag fields are never read or written by the JSON methods here; only the
	 * copy constructor carries them over.
	 */
	public int iWorkStatus = 0;
	public int iWorkFlag = 0;
	public int iLoveStatus = 0;
	public int iLoveFlag = 0;
	public int iFriendStatus = 0;
	public int iFriendFlag = 0;
	public int marital = 0; // 婚姻情况
	public int occupation = 0; // 职业
	
	/**
	 * Becomes the object ToJsonObject returns and mutates, so a caller editing the returned object
	 * also changes what later calls start from.
	 */
	public JSONObject jsonPerson; // 用来保存原始Json数据

	public static final String[] MARITAL_ARRAY = { "单身", "有伴侣" };
	public static final String[] OCCUPATION_ARRAY = { "职员", "高管" };

	/**
	 * iPeopleId starts at -1 while every other number starts at 0.
	 */
	public PeopleInfo() {
		lUid = 0;
		iPeopleId = -1;
		sGuid = "";
		sPersonName = "";
		sSex = "";
		bHost = false;
		iYear = 0;
		iMonth = 0;
		iDay = 0;
		iHour = 0;
		sLlHour = "";
		this.occupation = 0;
		this.marital = 0;
		jsonPerson = null;
	}

	/**
	 * Copies every field, including the status and flag fields that the default constructor leaves
	 * at their initializer value of 0.
	 */
	public PeopleInfo(PeopleInfo pepInfo) {
		iPeopleId = pepInfo.iPeopleId;
		sGuid = pepInfo.sGuid;
		sPersonName = pepInfo.sPersonName;
		sSex = pepInfo.sSex;
		iYear = pepInfo.iYear;
		iMonth = pepInfo.iMonth;
		iDay = pepInfo.iDay;
		iHour = pepInfo.iHour;
		sLlHour = pepInfo.sLlHour;
		bHost = pepInfo.bHost;
		lUid = pepInfo.lUid;
		// Copies the reference, so both instances share and mutate one cached JSON object on later
		// ToJsonObject calls.
		jsonPerson = pepInfo.jsonPerson;
		iWorkStatus = pepInfo.iWorkStatus;
		iWorkFlag = pepInfo.iWorkFlag;
		iLoveStatus = pepInfo.iLoveStatus;
		iLoveFlag = pepInfo.iLoveFlag;
		iFriendStatus = pepInfo.iFriendStatus;
		iFriendFlag = pepInfo.iFriendFlag;
		this.occupation = pepInfo.occupation;
		this.marital = pepInfo.marital;
	}

	@Override
	public int hashCode() {
		// Builds the hash from the concatenated text of name, sex, date, hour, marital and
		// occupation, so guid, host flag and ids play no part.
		return (sPersonName + sSex + iYear + iMonth + iDay + iHour + marital + occupation)
				.hashCode();
	}

	@Override
	public boolean SetJsonString(String sJson) {
		// A parse result of null returns false without touching any field.
		JSONObject jsonPerson = JsonUtils.parseJsonObject(sJson);
		if (jsonPerson != null) {
			return this.SetJson(jsonPerson);
		} else {
			return false;
		}
	}

	public boolean SetJson(JSONObject jsonPerson) {
		boolean bRet = true;
		try {
			// Accepts either a bare person object or one wrapped under "pepInfo", as
			// WeeklyLuckParam writes it.
			if (jsonPerson.has("pepInfo")) {
				jsonPerson = jsonPerson.optJSONObject("pepInfo");
			}
			// The object is cached before the required keys are read, so a failed read still
			// leaves it and any fields already assigned in place.
			this.jsonPerson = jsonPerson;
			this.sGuid = jsonPerson.getString("dGuid");
			this.sPersonName = jsonPerson.getString("sPersonName");
			this.sSex = jsonPerson.getString("sSex");
			this.sLlHour = jsonPerson.getString("sLlHour");
			this.iYear = jsonPerson.getInt("iYear");
			this.iMonth = jsonPerson.getInt("iMonth");
			this.iDay = jsonPerson.getInt("iDay");
			this.iHour = jsonPerson.getInt("iHour");
			this.bHost = jsonPerson.getInt("bIsHost") == 1;
			// marital and occupation are optional; when absent, the current values are kept rather
			// than reset to 0.
			if (jsonPerson.has("marital")) {
				this.marital = jsonPerson.getInt("marital");
			}
			if (jsonPerson.has("occupation")) {
				this.occupation = jsonPerson.getInt("occupation");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any missing required key (dGuid, sPersonName, sSex, sLlHour, iYear, iMonth, iDay,
			// iHour, bIsHost) ends here with false.
			bRet = false;
		}
		return bRet;
	}

	@Override
	public JSONObject ToJsonObject() {
		JSONObject jsonPerson;
		try {
			// On the first call with no cached JSON, a fresh object gets the defaults, which
			// already include the lunar date, and is cached for later calls.
			if (this.jsonPerson == null) {
				jsonPerson = new JSONObject();
				this.putDefault(jsonPerson);
				this.jsonPerson = jsonPerson;
			} else {
				// Reuses the parsed or earlier built object, so only the lunar date must be
				// refreshed here, in case the solar date fields changed since.
				jsonPerson = this.jsonPerson;
				DateInfo info = new DateInfo(this.iYear, this.iMonth, this.iDay);
				LunarCalendar calendar = LunarCalendar.getInstance();
				info = calendar.toLunarDate(info);
				jsonPerson.put("iLlYear", info.year);
				jsonPerson.put("iLlMonth", info.month);
				jsonPerson.put("iLlDay", info.day);
			}

			jsonPerson.put("dGuid", this.sGuid);
			jsonPerson.put("sPersonName", this.sPersonName);
			jsonPerson.put("sSex", this.sSex);
			// Any sex other than exactly "男" gets "女士", including an empty string.
			jsonPerson.put("sPersonTitle", this.sSex.equals("男")?"先生":"女士");
			jsonPerson.put("iYear", this.iYear);
			jsonPerson.put("iMonth", this.iMonth);
			jsonPerson.put("iDay", this.iDay);
			jsonPerson.put("sLlHour", this.sLlHour);
			jsonPerson.put("iHour", this.iHour);
			jsonPerson.put("bIsHost", this.bHost ? 1 : 0);
			// optInt gives 0 for a missing key, so only an explicit -1 is replaced with 0.
			if (jsonPerson.optInt("iMinute") == -1) {
				jsonPerson.put("iMinute", 0);
			}
			jsonPerson.put("marital", this.marital);
			jsonPerson.put("occupation", this.occupation);
			
		} catch (Exception e) {
			// Any exception returns null even though the cached object may already be partly
			// updated.
			jsonPerson = null;
			e.printStackTrace();
		}

		return jsonPerson;
	}

	/**
	 * 添加默认值
	 * 
	 * @throws Exception
	 */
	final void putDefault(JSONObject jsonPerson) throws Exception {
		// Written only when no JSON is cached; the fixed location, zone and avatar values are
		// never refreshed by later ToJsonObject calls.
		jsonPerson.put("sBirthplace", "否|A|北京|市中心");
		jsonPerson.put("bLeap", 0);// 是否闰月
		jsonPerson.put("iMinute", 0);
		DateInfo info = new DateInfo(this.iYear, this.iMonth, this.iDay);
		LunarCalendar calendar = LunarCalendar.getInstance();
		info = calendar.toLunarDate(info);
		jsonPerson.put("iLlYear", info.year);
		jsonPerson.put("iLlMonth", info.month);
		jsonPerson.put("iLlDay", info.day);
		jsonPerson.put("sTimeZone", "E");
		jsonPerson.put("sWdZone", "N");
		jsonPerson.put("iLongitude", 116);
		jsonPerson.put("iLongitude_ex", 27);
		jsonPerson.put("iLatitude", 39);
		jsonPerson.put("iLatitude_ex", 55);
		jsonPerson.put("iTimeZone", -8);
		jsonPerson.put("iDifRealTime", 0);
		jsonPerson.put("sSaveUserInput", "");
		jsonPerson.put("iGroupId", 0);
		jsonPerson.put("sHeadPor", "000-1.png");

		jsonPerson.put("iVerType", 0);

		// Both are overwritten with the field values right after this method returns to
		// ToJsonObject.
		jsonPerson.put("marital", 0);
		jsonPerson.put("occupation", 0);
	}

	@Override
	public int GetType() {
		return 0;
	}
}

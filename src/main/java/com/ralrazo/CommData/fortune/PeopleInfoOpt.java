/*
 * Adds sync bookkeeping to a person record: where the data came from, the pending local operation,
 * a synced flag and a version. Two loaders set the source: SetLocalData for a stored local JSON
 * string and SetJson for server JSON. ToJsonObject extends the base output with iSynchronize,
 * iDelFlag and iVersion, which SetLocalData and SetJson read back.
 */
package com.ralrazo.CommData.fortune;

import com.nd.calendar.util.JsonUtils;

import org.json.JSONObject;

public class PeopleInfoOpt extends PeopleInfo {
	private static final long serialVersionUID = -504279385815477934L;
	public enum PEPDT_FROM {
		PEPDTF_SERVER, // 来源服务器
		PEPDTF_LOCAL, // 来源本地
		PEPDTF_TEMP, // 临时的
		PEPDTF_CONFLICT, // 冲突项
		PEPDTF_FILE, // 来源于文本文件
		PEPDTF_NULL,// 未设置
	}

	public enum PEPDT_OPT {
		PEPDTO_ADD, // 本地添加
		PEPDTO_MOD, // 本地修改
		PEPDTO_DEL, // 本地删除
		PEPDTO_NULL, // 未设置
	}

	public PEPDT_FROM euPepDtFrom;// 数据来源
	public PEPDT_OPT DbDataOpt;// 数据库中数据的操作
	public PEPDT_OPT iDataOpt;// 数据操作
	public int iSyn; // 数据是否同步
	public int iVersion;// 数据版本

	public PeopleInfoOpt() {
		super();
		euPepDtFrom = PEPDT_FROM.PEPDTF_NULL;
		DbDataOpt = PEPDT_OPT.PEPDTO_NULL;
		iDataOpt = PEPDT_OPT.PEPDTO_NULL;
		iSyn = 0;
		iVersion = 0;
	}

	public PeopleInfoOpt(PeopleInfo pepInfo) {
		super(pepInfo);
		euPepDtFrom = PEPDT_FROM.PEPDTF_NULL;
		DbDataOpt = PEPDT_OPT.PEPDTO_NULL;
		iDataOpt = PEPDT_OPT.PEPDTO_NULL;
		iSyn = 0;
		iVersion = 0;
	}

	/**
	 * Takes person data from one object and sync metadata from another.
	 */
	public PeopleInfoOpt(PeopleInfo pepInfo, PeopleInfoOpt pepOpt) {
		super(pepInfo);
		euPepDtFrom = pepOpt.euPepDtFrom;
		DbDataOpt = pepOpt.DbDataOpt;
		iDataOpt = pepOpt.iDataOpt;
		iSyn = pepOpt.iSyn;
		iVersion = pepOpt.iVersion;
	}

	public PeopleInfoOpt(PeopleInfoOpt pepOpt) {
		super(pepOpt);
		euPepDtFrom = pepOpt.euPepDtFrom;
		DbDataOpt = pepOpt.DbDataOpt;
		iDataOpt = pepOpt.iDataOpt;
		iSyn = pepOpt.iSyn;
		iVersion = pepOpt.iVersion;
	}

	/**
	 * Calls the base SetJson directly, so the source stays LOCAL, iVersion is not read, and the
	 * result is true even if required person keys were missing. A null parse result makes optInt
	 * throw, which is caught and returns false.
	 */
	public boolean SetLocalData(String dbData) {
		if (dbData != null) {
			euPepDtFrom = PEPDT_FROM.PEPDTF_LOCAL;
			DbDataOpt = PEPDT_OPT.PEPDTO_NULL;
			try {
				JSONObject jData = JsonUtils.parseJsonObject(dbData);
				iSyn = jData.optInt("iSynchronize");
				int iOpt = jData.optInt("iDelFlag");
				// Accepts ordinals 0 to 3; a missing key gives 0, which is ADD, and any other
				// value also falls back to ADD.
				if (iOpt <= PEPDT_OPT.PEPDTO_NULL.ordinal()
						&& iOpt >= PEPDT_OPT.PEPDTO_ADD.ordinal()) {
					iDataOpt = PEPDT_OPT.values()[iOpt];
				} else {
					iDataOpt = PEPDT_OPT.PEPDTO_ADD;
				}
				super.SetJson(jData);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public JSONObject ToJsonObject() {
		JSONObject jsonParam;
		try {
			jsonParam = super.ToJsonObject();
			jsonParam.put("iSynchronize", iSyn);
			// The ordinal is written, e.g. PEPDTO_DEL as 2, which SetJson and SetLocalData map
			// back through values().
			jsonParam.put("iDelFlag", iDataOpt.ordinal());
			jsonParam.put("iVersion", iVersion);
		} catch (Exception e) {
			// A null from the base method makes put throw, which lands here.
			jsonParam = null;
			e.printStackTrace();
		}
		return jsonParam;
	}

	@Override
	public boolean SetJsonString(String sJson) {
		JSONObject jsonInfo = JsonUtils.parseJsonObject(sJson);
		return this.SetJson(jsonInfo);
	}

	/**
	 * iDelFlag and iVersion come from the object as passed, not from an inner "pepInfo" object the
	 * base may unwrap. An iDelFlag outside 0 to 3 throws and returns false after the person fields
	 * were already set.
	 */
	@Override
	public boolean SetJson(JSONObject jsonInfo) {
		boolean bRet = false;
		try {
			euPepDtFrom = PEPDT_FROM.PEPDTF_SERVER;
			DbDataOpt = PEPDT_OPT.PEPDTO_NULL;
			if (!super.SetJson(jsonInfo)) {
				return false;
			}
			iDataOpt = PEPDT_OPT.values()[jsonInfo.getInt("iDelFlag")];
			iVersion = jsonInfo.getInt("iVersion");
			// Data loaded from the server counts as synced.
			iSyn = 1;
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	@Override
	public int GetType() {
		return 1;
	}

	@Override
	public String toString() {
		// The base part is Object's class name and hex hash, built from the hashCode in
		// PeopleInfo.
		return super.toString()
				+ String.format(" {f:%s, do:%s, ddo:%s, s:%d, v:%d}",
						euPepDtFrom.toString(), iDataOpt.toString(),
						DbDataOpt.toString(), iSyn, iVersion);
	}
}

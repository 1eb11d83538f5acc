/*
 * Contract for data that reports a type code and converts to and from JSON.
 */
package com.ralrazo.CommData;

import org.json.JSONObject;

/**
 * 可与 JSON 互转的数据
 */
public interface ICommData {
	int GetType();

	JSONObject ToJsonObject();

	boolean SetJsonString(String sJson);
}

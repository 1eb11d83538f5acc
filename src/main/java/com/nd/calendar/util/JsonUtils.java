/*
 * Parses text into a JSONObject, returning null for null or malformed input; toJsonObject makes
 * the same call.
 */
package com.nd.calendar.util;

import org.json.JSONObject;

/**
 * JSON 文本解析，失败时返回 null
 */
public class JsonUtils {
	public static JSONObject parseJsonObject(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject toJsonObject(String json) {
		return parseJsonObject(json);
	}
}

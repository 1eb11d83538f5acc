/*
 * Checks location codes and throws ApiException when a call needs a usable one.
 */
package com.nd.calendar.util;

import android.text.TextUtils;

import com.ralrazo.error.ApiException;

/**
 * 位置数据验证工具类
 */
public class LocationValidator {

    /**
     * 判断位置数据是否有效
     */
    public static boolean isValidLocationCode(String locationCode) {
        // Null and the nine-zero code are invalid; every other string passes.
        return locationCode != null && !TextUtils.equals(locationCode, "000000000");
    }

    /**
     * 验证位置数据，无效时抛出异常
     */
    public static void requireValidLocation(String locationCode) throws ApiException {
        
		if (!isValidLocationCode(locationCode)) {
			throw new ApiException("Current call dependency loacation. call location first");
		}
    }
}

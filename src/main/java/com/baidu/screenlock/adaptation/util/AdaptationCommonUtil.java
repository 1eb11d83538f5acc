/*
 * Detects a Huawei device by a case-insensitive substring match on the manufacturer name.
 */
package com.baidu.screenlock.adaptation.util;

import android.os.Build;

/**
 * 机型判断
 */
public class AdaptationCommonUtil {

	public static boolean isHuaWeiPhone() {
		return ("" + Build.MANUFACTURER).toLowerCase().contains("huawei");
	}
}

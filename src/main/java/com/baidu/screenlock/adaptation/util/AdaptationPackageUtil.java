/*
 * Package manager checks for an intent's activities and an app's enabled state, plus a ROM
 * property read. On failure they return false or "" instead of throwing.
 */
package com.baidu.screenlock.adaptation.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 应用与界面是否可用，以及ROM版本
 */
public class AdaptationPackageUtil {

	/**
	 * 是否有可启动该intent的界面
	 */
	public static boolean isActivityEnable(Context context, Intent intent) {
		try {
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
			return list != null && list.size() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 应用已安装且未被停用
	 */
	public static boolean isApplicationEnable(Context context, String packageName) {
		try {
			// getApplicationInfo throws for a package that is not installed, and the catch turns
			// that into false.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			return info != null && info.enabled;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * MIUI版本名(如"V6")，非MIUI为""
	 */
	public static String getSystemProperties() {
		try {
			// SystemProperties is a hidden class, so it is reached by reflection. The second
			// argument is the default returned when the property is absent.
			Class<?> cls = Class.forName("android.os.SystemProperties");
			Method get = cls.getMethod("get", String.class, String.class);
			return (String) get.invoke(null, "ro.miui.ui.version.name", "");
		} catch (Exception e) {
			return "";
		}
	}
}

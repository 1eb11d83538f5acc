/*
 * Network and app facts for analytics, all read through Constant.appContext. The active network
 * maps to NET_NONE, NET_WIFI or NET_MOBILE, the app version comes from the package manager, and
 * the recall check stores each start time in the same preferences file NdPreferenceFile uses.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 统计用到的网络与应用信息
 */
public class PhoneProperty {

	/** 无网络 */
	public static final int NET_NONE = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_MOBILE = 2;

	/** 超过7天未启动再启动视为召回 */
	private static final long RECALL_SPACE = 7L * 24 * 60 * 60 * 1000;
	private static final String PREF_NAME = "91lockanalytics_config";
	private static final String KEY_LAST_START = "last_start_time";

	private static NetworkInfo getNetworkInfo() {
		try {
			ConnectivityManager cm = (ConnectivityManager) Constant.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}

	public static int getNetMode() {
		NetworkInfo info = getNetworkInfo();
		// Missing or disconnected network info counts as NET_NONE, and any connected type other
		// than Wi-Fi reports NET_MOBILE.
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}

	public static boolean isNetConnected() {
		return getNetMode() != NET_NONE;
	}

	public static boolean isWifiConnected() {
		return getNetMode() == NET_WIFI;
	}

	/**
	 * 记录本次启动时间，返回距上次启动是否已超过7天
	 */
	public static boolean recallApp() {
		SharedPreferences sp = Constant.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long last = sp.getLong(KEY_LAST_START, 0);
		// The new time is stored before the comparison, so every call moves the mark forward. A
		// second call a moment later therefore returns false.
		sp.edit().putLong(KEY_LAST_START, now).commit();
		// last > 0 makes the first run return false. A previous start 8 days ago gives true; one 6
		// days ago gives false.
		return last > 0 && now - last > RECALL_SPACE;
	}

	public static String getAppVersion() {
		try {
			return Constant.appContext.getPackageManager()
					.getPackageInfo(Constant.appContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure yields "", so the report always has a string.
			return "";
		}
	}
}

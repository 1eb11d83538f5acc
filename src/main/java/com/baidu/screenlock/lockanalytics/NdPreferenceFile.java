/*
 * Reads and writes analytics settings in a private SharedPreferences file reached through
 * Constant.appContext, which must be set before any call. The settings are the last upload time, a
 * Wi-Fi-only flag and an event-recording flag.
 */
package com.baidu.screenlock.lockanalytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计SDK自己的配置：上次上传时间、是否只在WIFI下上报、事件开关
 */
public class NdPreferenceFile {

	/**
	 * PhoneProperty opens the same file name under a different key, so both classes share one
	 * preferences file.
	 */
	private static final String PREF_NAME = "91lockanalytics_config";
	private static final String KEY_LAST_UPLOAD_TICK = "last_upload_tick";
	private static final String KEY_REPORT_ONLY_WIFI = "report_only_wifi";
	private static final String KEY_SWITCH_EVENT = "switch_event";

	private static SharedPreferences getPrefs() {
		return Constant.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 补全缺少的配置项
	 */
	public static void verifyConfig() {
		SharedPreferences sp = getPrefs();
		SharedPreferences.Editor editor = sp.edit();
		// Only missing keys are written, so existing user values survive, and commit writes them
		// synchronously.
		if (!sp.contains(KEY_REPORT_ONLY_WIFI)) {
			editor.putBoolean(KEY_REPORT_ONLY_WIFI, false);
		}
		if (!sp.contains(KEY_SWITCH_EVENT)) {
			editor.putBoolean(KEY_SWITCH_EVENT, true);
		}
		editor.commit();
	}

	public static void setLastUploadTick() {
		getPrefs().edit().putLong(KEY_LAST_UPLOAD_TICK, System.currentTimeMillis()).commit();
	}

	/**
	 * 距上次上传已超过上传间隔
	 */
	public static boolean offLastUploadTimeout() {
		// With no stored time the default 0 makes the difference huge, so this reports a timeout
		// until setLastUploadTick has run once.
		long last = getPrefs().getLong(KEY_LAST_UPLOAD_TICK, 0);
		return System.currentTimeMillis() - last >= LockNdAnalytics.UP_LOAD_TIME_SPACE;
	}

	public static boolean reportOnlyWifi() {
		// These defaults match the ones verifyConfig writes, so the result is the same whether or
		// not verifyConfig has run.
		return getPrefs().getBoolean(KEY_REPORT_ONLY_WIFI, false);
	}

	/** 是否记录事件 */
	public static boolean switchEvent() {
		return getPrefs().getBoolean(KEY_SWITCH_EVENT, true);
	}
}

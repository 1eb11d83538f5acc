/*
 * Keeps one process-wide instance holding a single editor on the private "config" preferences.
 * Each save puts a value and applies it, and commit writes through the same editor synchronously
 * and reports success.
 */
package com.ralrazo.CommData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置项，保存在 SharedPreferences "config" 中
 */
public class ConfigHelper {
	private static ConfigHelper instance = null;

	private SharedPreferences.Editor editor;

	private ConfigHelper(Context context) {
		editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
	}

	public static synchronized ConfigHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is used so the singleton holds no reference to the caller's
			// own context.
			instance = new ConfigHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 保存后异步写入，commit 时同步写入
	 */
	public void saveKey(String key, String value) {
		editor.putString(key, value).apply();
	}

	public void saveBooleanKey(String key, boolean value) {
		editor.putBoolean(key, value).apply();
	}

	public boolean commit() {
		return editor.commit();
	}
}

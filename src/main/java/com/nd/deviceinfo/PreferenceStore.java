/*
 * Keeps one private SharedPreferences file behind a lazily created singleton, built from the
 * application context. Reads go straight to the preferences. Each put writes through one shared
 * Editor and applies the change at once, while commit flushes that same Editor synchronously.
 * isStatusBarShown reaches the singleton through the global app context, so callers need not pass
 * a Context.
 */
package com.nd.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.corelib.app.AppContext;

/**
 * 日历与天气的本地配置。put 立即异步写入，commit 同步写入并返回是否成功。
 */
public class PreferenceStore {
	private static final String PREFS_NAME = "calendar_prefs";
	/** 是否显示系统状态栏，默认显示 */
	private static final String KEY_STATUS_BAR_SHOWN = "status_bar_shown";

	private static PreferenceStore instance = null;

	private final SharedPreferences sp;
	private final SharedPreferences.Editor editor;

	private PreferenceStore(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A single Editor is created here and reused by every put and by commit, so edits from all
		// callers go through the same object.
		editor = sp.edit();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. Once the instance
	 * exists, the context argument of later calls is ignored.
	 */
	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public static boolean isStatusBarShown() {
		return getInstance(AppContext.getContext()).sp.getBoolean(KEY_STATUS_BAR_SHOWN, true);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		// apply updates memory immediately and writes to disk in the background, so a failed write
		// is not reported to the caller.
		editor.putLong(key, value).apply();
	}

	public void putString(String key, String value) {
		editor.putString(key, value).apply();
	}

	public boolean commit() {
		// Blocks the calling thread until the write finishes and returns false if it fails.
		return editor.commit();
	}
}

/*
 * Holds the one-key clean thresholds and display limits, built from a JSON string stored in
 * SettingsConfig. Any field absent from the JSON keeps a default; an empty string or JSON that
 * fails to parse yields all field defaults. ReadSystemMemoryManager.isOutOfMemoryLimit reads
 * memoryPer as a percentage of total memory and availMemory as megabytes.
 */
package com.baidu.screenlock.lockcore.manager;

import android.content.Context;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;

import org.json.JSONObject;

public class OneKeyCleanSettingItem {
	
	public int memoryPer = 20;
	public int availMemory = 300;
	public int refreshTimeNoNotify = 60*60;
	public int showTimesNoNotify = 1;
	public int refreshTimeEnableNotify = 60*60;
	public int showTimesEnableNotify = 2;
	
	/**
	 * optInt returns the given fallback for a missing or non-numeric key. A JSONObject constructor
	 * failure is caught before any field is set, so the item is returned with its defaults.
	 */
	public static OneKeyCleanSettingItem parse(String jsonStr) {
		OneKeyCleanSettingItem item = new OneKeyCleanSettingItem();
		if (LockStringUtil.isEmpty(jsonStr)) {
			return item;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			item.memoryPer = jsonObj.optInt("memoryPer", 20);
			item.availMemory = jsonObj.optInt("availMemory", 300);
			item.refreshTimeNoNotify = jsonObj.optInt("refreshTimeNoNotify", 3600);
			// Both show-count fields are read from keys ending in "2", not from keys matching the
			// field names.
			item.showTimesNoNotify = jsonObj.optInt("showTimesNoNotify2", 1);
			item.refreshTimeEnableNotify = jsonObj.optInt("refreshTimeEnableNotify", 3600);
			item.showTimesEnableNotify = jsonObj.optInt("showTimesEnableNotify2", 1);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	public static OneKeyCleanSettingItem getOneKeyCleanSettingItem(Context context) {
		SettingsConfig config = SettingsConfig.getInstance(context);
		return parse(config.getOneKeyCleanSetting(context));
	}
}

/*
 * Checks notification-listener support by API level, and whether this app's package appears in the
 * system's list of enabled listeners.
 */
package com.baidu.screenlock.adaptation.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 通知读取权限的适配
 */
public class AdaptationAutoBootUtil {

	/**
	 * 系统支持读取通知(4.3及以上)
	 */
	public static boolean isSupportNotifications() {
		return Build.VERSION.SDK_INT >= 18;
	}

	/**
	 * 已授予本应用读取通知的权限
	 */
	public static boolean isAdaptNotifications(Context context) {
		try {
			String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
			if (TextUtils.isEmpty(flat)) {
				return false;
			}
			// The setting is a colon-separated list of flattened component names such as
			// pkg/.Listener. Any entry from this package counts, and entries that fail to parse
			// are skipped.
			for (String name : flat.split(":")) {
				ComponentName cn = ComponentName.unflattenFromString(name);
				if (cn != null && context.getPackageName().equals(cn.getPackageName())) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

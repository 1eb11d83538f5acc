/*
 * Sends each message to the Android log at debug level under the given tag.
 */
package cn.com.nd.wallpaper.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}

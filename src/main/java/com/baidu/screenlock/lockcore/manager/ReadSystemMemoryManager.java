/*
 * Reads available and total memory in megabytes and decides whether memory is low against
 * OneKeyCleanSettingItem thresholds. It also limits how often something is shown each day through
 * three SettingsConfig keys. isOutOfTimeLimit resets the stored time and count when the day
 * changes, then checks elapsed seconds and the show count; setData records one showing.
 */
package com.baidu.screenlock.lockcore.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在未获取ROOT权限之前，读取系统内存
 */
public class ReadSystemMemoryManager {

	private static String KEY_TIME_LIMITE = "key_time_limite";
	private static String KEY_SHOW_LIMITE = "key_show_limite";
	private static String KEY_TIME_DAY = "KEY_TIME_DAY";
	
	/**
	 * Memory threshold in MB, computed once from total memory; 0 means not yet computed.
	 */
	public static int AVAILMEMORYLIMIT = 0;
	/**
	 * Available memory in MB from the most recent isOutOfMemoryLimit call.
	 */
	public static int AVALIMITMEMORY = 0;

	/**
	 * 获取系统剩余内存
	 * @param context
	 * @return
	 */
	public static float getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Bytes to megabytes, e.g. 524288000 bytes gives 500.0.
		return mi.availMem * 1.0f / 1024 / 1024;
	}
 
	/**
	 * 获取系统总内存
	 * @param context
	 * @return
	 */
	public static float getTotalMemory(Context context) {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] tokens;
		long initial_memory = 0;

		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			// On a line such as "MemTotal: 2048000 kB", splitting on whitespace puts the kB value
			// at tokens[1], and dividing by 1024 gives 2000.0 MB.
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			tokens = firstLine.split("\\s+");
			for (String num : tokens) {
				Log.i(firstLine, num + "\t");
			}

			initial_memory = Integer.valueOf(tokens[1]).intValue();
			bufferedReader.close();

		} catch (IOException e) {
		}
		return initial_memory * 1.0f / 1024;
	}

	/**
	 * 剩余内存不超过总内存的{@link OneKeyCleanSettingItem#memoryPer}百分比，或不超过{@link OneKeyCleanSettingItem#availMemory}时返回true
	 * @param context
	 * @param item
	 * @return
	 */
	public static boolean isOutOfMemoryLimit(Context context, OneKeyCleanSettingItem item) {
		// Computed on the first call only, so later items' memoryPer is ignored; e.g. 2000 MB
		// total at 20 percent gives 400. If total memory reads as 0, the threshold stays 0 and is
		// computed again on the next call.
		if (AVAILMEMORYLIMIT == 0) {
			// 首次进入计算一下取悬浮球默认阈值
			AVAILMEMORYLIMIT = (int) (getTotalMemory(context) * item.memoryPer) / 100;
		}
		AVALIMITMEMORY = (int) getAvailMemory(context);
		return AVALIMITMEMORY <= AVAILMEMORYLIMIT || AVALIMITMEMORY <= item.availMemory;
	}
	
	/**
	 * timeLimit is in seconds. Example: last shown 3600 s ago, timeLimit 3600, stored count 0 and
	 * showLimit 1 gives true. The stored day is overwritten on every call.
	 */
	public static boolean isOutOfTimeLimit(Context context, int timeLimit, int showLimit) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date currTime = new Date();
		String currDay = formatter.format(currTime);
		String cacheDay = SettingsConfig.getInstance(context).getString(KEY_TIME_DAY, null);
		if (cacheDay != null && DateOneGreatcher(currDay, cacheDay)) {
			SettingsConfig.getInstance(context).setLong(KEY_TIME_LIMITE, 0);
			SettingsConfig.getInstance(context).setLong(KEY_SHOW_LIMITE, 0);
		}
		SettingsConfig.getInstance(context).setString(KEY_TIME_DAY, currDay);

		long time = (System.currentTimeMillis() - Long.valueOf(SettingsConfig.getInstance(context).getLong(KEY_TIME_LIMITE, 0))) / 1000;
		return (time >= timeLimit && SettingsConfig.getInstance(context).getLong(KEY_SHOW_LIMITE, 0) < showLimit);
	}
	
	/**
	 * Stores the current time and increments the count, so a showing should call this for the
	 * limits above to take effect.
	 */
	public static void setData(Context context) {
		SettingsConfig.getInstance(context).setLong(KEY_TIME_LIMITE, System.currentTimeMillis());
		long num = SettingsConfig.getInstance(context).getLong(KEY_SHOW_LIMITE, 0);
		SettingsConfig.getInstance(context).setLong(KEY_SHOW_LIMITE, num + 1);
	}
	
	/**
	 * Returns true when two yyyy-MM-dd strings parse to different days in either direction, and
	 * false when they are equal or either fails to parse.
	 */
	public static boolean DateOneGreatcher(String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = sdf.parse(date1);
			Date dt2 = sdf.parse(date2);
			return dt1.compareTo(dt2) != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

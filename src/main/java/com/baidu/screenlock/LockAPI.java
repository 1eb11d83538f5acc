/*
 * Static entry points for the lock screen. Start, stop and background-rebuild requests all go to
 * LockToHomeService as a cmdType extra, and the unlock broadcast is restricted to this app's
 * package. First-network times are recorded once in SettingsConfig, and manufacturer checks match
 * substrings of Build.MANUFACTURER. Failures in the service, broadcast and unzip calls are caught
 * and printed, not thrown.
 */
package com.baidu.screenlock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.screenlock.core.common.util.ZipCopyRecommendThemeUtils;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.service.LockToHomeService;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;

import java.io.File;

/**
 * 锁屏对外接口：通过LockToHomeService启动/关闭锁屏服务，以及机型、联网日等公共判断
 */
public class LockAPI {

	/** 解锁后发出的广播 */
	public static final String ACTION_COMMON_UNLOCK = "com.baidu.screenlock.action.COMMON_UNLOCK";

	public static boolean isLockDebug = false;

	/**
	 * 锁屏配置使用的包名（即宿主应用包名）
	 */
	public static String getLockCfgPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 开启锁屏服务
	 */
	public static void startLockService(Context context) {
		sendCommand(context, "start");
	}

	/**
	 * 关闭锁屏服务
	 */
	public static void stopLockService(Context context) {
		sendCommand(context, "stop");
	}

	/**
	 * 下次锁屏时重建锁屏背景
	 */
	public static void applyForceLockBgRecreat(Context context) {
		sendCommand(context, "forceRecreate");
	}

	/**
	 * Each command is one started service intent carrying its name in the cmdType extra;
	 * exceptions from startService are printed and swallowed.
	 */
	private static void sendCommand(Context context, String cmdType) {
		try {
			Intent intent = new Intent(context, LockToHomeService.class);
			intent.putExtra("cmdType", cmdType);
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解锁后通知外部
	 */
	public static void sendCommonUnlockBroadCast(Context context) {
		try {
			Intent intent = new Intent(ACTION_COMMON_UNLOCK);
			// Setting the package limits delivery to receivers inside this app.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录首次联网时间和首次非WIFI联网时间
	 */
	public static void initSetFirstNetDay(Context context) {
		if (!LockTelephoneTool.isNetworkAvailable(context)) {
			return;
		}
		SettingsConfig config = SettingsConfig.getInstance(context);
		long now = System.currentTimeMillis();
		// A stored value of 0 or less means nothing has been recorded yet, so later calls keep the
		// first time.
		if (config.getFirstNetDay() <= 0) {
			config.setFirstNetDay(now);
		}
		// The non-WIFI time is set only while connected without WIFI, and also only once.
		if (!LockTelephoneTool.isWifiEnable(context) && config.getFirstNoWifiNetDay() <= 0) {
			config.setNoWifiFirstTime(now);
		}
	}

	/**
	 * 服务端未下发netDayType时的默认值
	 */
	public static boolean getDefaultNetDayType(Context context) {
		// Returns false on every call, whatever context is passed.
		return false;
	}

	/**
	 * 解压zip到目录，成功返回true
	 */
	public static boolean zipToFile(String zipPath, String folderPath) {
		try {
			// Any exception during extraction yields false.
			ZipCopyRecommendThemeUtils.upZipFile(new File(zipPath), folderPath);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isHuaWei() {
		return manufacturerContains("huawei");
	}

	public static boolean isXiaomi() {
		return manufacturerContains("xiaomi");
	}

	public static boolean isVivo() {
		return manufacturerContains("vivo");
	}

	/**
	 * 需要开机主动拉起锁屏服务的厂商
	 */
	public static boolean isCaseManufacturer() {
		return isHuaWei() || isXiaomi() || isVivo();
	}

	private static boolean manufacturerContains(String name) {
		// Concatenating with "" turns a null manufacturer into "null" instead of throwing. For
		// example, HUAWEI lower-cases to huawei and matches.
		return ("" + Build.MANUFACTURER).toLowerCase().contains(name);
	}
}

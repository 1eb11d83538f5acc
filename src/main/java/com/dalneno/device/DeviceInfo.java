/*
 * Reads device, app and network facts through static helpers, most of them using the shared
 * application context from AppContext. Several readers catch failures and fall back to an empty
 * string, "0.0", false or 0 instead of throwing. The MAC address is cached in a static field, and
 * getImei falls back to it. getNetworkClass combines the connection type, a grade from
 * getTelephonyNetworkGrade and the WAP check into one numeric class.
 */
package com.dalneno.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.bba.common.util.CommonParam;
import com.dalneno.analytics.AnalyticsConfig;
import com.dalneno.corelib.app.AppContext;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
	/**
	 * Cache for getMacAddress. While it is null or empty each call reads again, so a failed read
	 * is retried on the next call.
	 */
	private static String macAddress = null;

	/**
	 * A non-empty AnalyticsConfig.appVersion is returned as is. Otherwise the package versionName
	 * is read, with "0.0" used when the lookup throws or yields null, and names longer than 50
	 * characters are cut to 50.
	 */
	public static String getAppVersion() {
		String appVersion = AnalyticsConfig.appVersion;
		if (TextUtils.isEmpty(appVersion)) {
			Context context = AppContext.getContext();
			appVersion = "0.0";
			try {
				appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appVersion == null) {
				appVersion = "0.0";
			} else if (appVersion.length() > 50) {
				appVersion = appVersion.substring(0, 50);
			}
		}
		return appVersion;
	}

	/**
	 * Returns an empty string when getCUID fails; catching Throwable rather than Exception also
	 * covers errors, not only exceptions.
	 */
	public static String getCuid() {
		String CUID = "";
		Context context = AppContext.getContext();
		try {
			CUID = CommonParam.getCUID(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return CUID;
	}

	/**
	 * Uses the telephony device id when there is a TelephonyManager and it returns a non-empty id,
	 * and otherwise the MAC address without colons. If anything in the block throws, the result
	 * stays the empty string it started as.
	 */
	public static String getImei() {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

			if (tm == null) {
				imei = getMacAddress();
			} else {

				imei = tm.getDeviceId();

				if (TextUtils.isEmpty(imei)) {
					imei = getMacAddress();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return imei;
	}

	public static String getMacAddress() {
		if (!TextUtils.isEmpty(macAddress)) {
			return macAddress;
		}

		WifiManager wifiManager = (WifiManager) AppContext.getContext()
				.getSystemService(Context.WIFI_SERVICE);


		if (wifiManager != null) {
			try {
				WifiInfo info = wifiManager.getConnectionInfo(); //这句话可能会报错，其他问题都不大
				if (info != null) {
					macAddress = info.getMacAddress();
					if (!TextUtils.isEmpty(macAddress)) {
						// Colons are removed, so 02:00:00:00:00:00 becomes 020000000000.
						macAddress = macAddress.replaceAll(":", "");
					}
				}
			} catch (Exception e) {
			}
		}

		// Turns null into an empty string, so callers never get null from this method.
		if (TextUtils.isEmpty(macAddress)) {
			macAddress = "";
		}

		return macAddress;
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		String release = Build.VERSION.RELEASE;
		// Capped at 50 characters, like the app version.
		if (release.length() > 50) {
			release = release.substring(0, 50);
		}
		return release;
	}

	public static long getTimezoneOffsetMinutes() {
		int offset = TimeZone.getDefault().getRawOffset();
		// Uses the raw offset only, so daylight saving is ignored; a raw offset of 28800000 ms
		// gives 480 minutes.
		return offset / (60 * 1000);
	}

	public static String getLocale() {
		// Joins language and country with a hyphen, as in "zh-CN"; a locale with no country gives
		// a bare trailing hyphen, as in "en-".
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}

	/**
	 * A non-wifi network counts as proxied when its extra info contains "wap", or when its subtype
	 * name contains "cdma" and a default proxy host and port are set.
	 */
	public static boolean isMobileProxyNetwork(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			String typeName = networkInfo.getTypeName().toLowerCase();
			if (!"wifi".equals(typeName)) {
				if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().contains("wap")) {
					return true;
				} else if (networkInfo.getSubtypeName().toLowerCase().contains("cdma")) {
					// cdma 类型判断代理设置
					String proxyHost = Proxy.getDefaultHost();
					int proxyPort = Proxy.getDefaultPort();
					if (proxyHost != null && proxyPort != -1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Runs the same "wap" test as isMobileProxyNetwork without the cdma proxy branch. Any
	 * exception, including one thrown when extra info is null, gives false.
	 */
	public static boolean isWapConnected(Context context) {


		if (context == null) {
			return false;
		}

		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm == null) {
				return false;
			}

			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				String typeName = networkInfo.getTypeName().toLowerCase();
				if (!"wifi".equals(typeName)) {
					if (networkInfo.getExtraInfo().contains("wap")) {
						return true;
					}
				}
			}
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * Returns 0 with no context, on an exception, or for a connected type that is neither wifi nor
	 * mobile; 1 when there is no active network or it is not connected; and 10 for wifi. For
	 * mobile, grades 2, 3 and 4 map to 50, 60 and 70, and grade 1 gives 50 if the WAP check passes
	 * and 30 otherwise. For example, an LTE connection has grade 4 and gives 70.
	 */
	public static int getNetworkClass() {
		try {
			Context context = AppContext.getContext();
			if (context == null) {
				return 0;
			}
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo == null) {
				return 1;
			}
			if (!networkInfo.isConnected()) {
				return 1;
			}
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				return 10;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				int grade = getTelephonyNetworkGrade(context);
				if (grade == 2) {
					return 50;
				}
				if (grade == 3) {
					return 60;
				}
				if (grade == 4) {
					return 70;
				}
				if (isWapConnected(context)) {
					return 50;
				} else {
					return 30;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Groups telephony network types into grades 2, 3 and 4. Unknown and unlisted types, and a
	 * missing TelephonyManager, keep the default grade 1.
	 */
	private static int getTelephonyNetworkGrade(Context context) {
		int returnValue = 1;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return returnValue;
		}
		switch (tm.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN: //0
				returnValue = 1;
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN: //11
				returnValue = 2;
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA: //4
				returnValue = 2;
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT: //7
				returnValue = 2;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS: //1
				returnValue = 2;
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE: //2
				returnValue = 2;
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA: //8
				returnValue = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS: //3
				returnValue = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0: //5
				returnValue = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A: //6
				returnValue = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA: //10
				returnValue = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA: //9
				returnValue = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP: //15 3G HSPAP
				returnValue = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B: //12
				returnValue = 3;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE: //13
				returnValue = 4;
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD: //14
				returnValue = 3;
				break;
		}
		return returnValue;
	}

	/**
	 * Counts as connected only when there is an active network that reports isConnected(); an
	 * exception during the lookup gives false.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}

		try {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}

		try {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reports root only when an su binary exists at one of two fixed system paths; other locations
	 * are not checked.
	 */
	public static boolean isRooted() {
		boolean isRoot = false;
		try {
			if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
				isRoot = true;
			}
		} catch (Exception e) {
		}
		return isRoot;
	}

	/**
	 * Returns false whenever install recording is off for appKey. Otherwise the first call that
	 * finds no stored time tries to store the current time under a per-package system settings key
	 * and returns false, and later calls find that value and return true. If the write fails,
	 * every call keeps returning false.
	 */
	public static boolean checkAndRecordInstall(int appKey) {
		if (!AnalyticsManager2.getInstance(appKey).isInstallRecordEnabled()) {
			return false;
		}

		Context cxt = AppContext.getContext();
		String key = "bd91.analytics." + cxt.getPackageName() + ".install_at";
		long date = Settings.System.getLong(cxt.getContentResolver(), key, -1l);
		if (date == -1) {
			try {
				Settings.System.putLong(cxt.getContentResolver(), key, System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}
}

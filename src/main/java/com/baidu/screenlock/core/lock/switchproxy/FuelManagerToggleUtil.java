/*
 * Reads and flips device settings for a set of lock-screen switches: mobile data, Wi-Fi, GPS,
 * brightness, sync, airplane mode, ringer, keyguard, rotation and flashlight. Each toggle reads
 * the current state through a matching query method, requests the opposite state and shows a short
 * toast. Mobile data is switched through reflection on hidden ConnectivityManager and
 * TelephonyManager members, with failures printed and mostly swallowed. Some state is kept in a
 * private preferences file, and some in static fields that live for the process. The static fields
 * are the keyguard lock, the camera handle, the flashlight flag, the cached flash check and the
 * GPS availability flag.
 */
package com.baidu.screenlock.core.lock.switchproxy;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.widget.material.Utils;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FuelManagerToggleUtil {

	private static final String TAG = "FuelManagerToggleUtil";

	/**
	 * Name of the private preferences file that holds the stored network type and the switch flags
	 * ("isGPSOn", "autoLockScreen", "autoRotate").
	 */
	private static final String PANDA_FUELMANAGE = "panda_fuelmanage";

	/**
	 * Key for the last seen active network type, so toggleData can still pick a type when no
	 * network is active.
	 */
	private static final String PANDA_FUELMANAGE_NETWORK_TYPE = "panda_fuelmanage_network_type";
	/**
	 * These match the platform's manual (0) and automatic (1) values for
	 * Settings.System.SCREEN_BRIGHTNESS_MODE.
	 */
	private static final int SCREEN_BRIGHTNESS_MODE_MANUAL = 0;
	private static final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1;

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PANDA_FUELMANAGE, Context.MODE_PRIVATE);
	}

	private static void makeToast(Context c, CharSequence text) {
		Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
	}

	private static void makeToast(Context c, int resId) {
		Toast.makeText(c, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Has a side effect: whenever a network is active, its type is written to preferences before
	 * the connected-or-connecting flag is returned. With no active network it returns false and
	 * stores nothing.
	 */
	public static boolean isDataConnectivityOn(Context c) {
		boolean ret = false;
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = cm.getActiveNetworkInfo();
		if (activeInfo == null) {
			ret = false;
		} else {
			commitActivityNetworkType(c, activeInfo);
			ret = activeInfo.isConnectedOrConnecting();
		}
		return ret;
	}

	/**
	 * 手机是否存在流量连接入口
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isDataConnectable(Context c) {
		// Uses the telephony data state rather than ConnectivityManager, so a Wi-Fi link does not
		// count here; only connected or connecting mobile data returns true.
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		int dataState = tm.getDataState();
		return dataState == TelephonyManager.DATA_CONNECTED
				|| dataState == TelephonyManager.DATA_CONNECTING;
	}

	/**
	 * Uses commit(), which writes synchronously, so a read that follows in toggleData sees the new
	 * type at once.
	 */
	private static void commitActivityNetworkType(Context c, NetworkInfo info) {
		SharedPreferences config = getSharedPreferences(c);
		SharedPreferences.Editor ed = config.edit();
		ed.putInt(PANDA_FUELMANAGE_NETWORK_TYPE, info.getType());
		ed.commit();
	}

	/**
	 * Picks the network type from the active network, or else from the last stored type. It then
	 * calls the hidden setRadio(int, boolean) with the inverse of the current state. The stored
	 * default of -1 means no type was ever recorded, and then nothing is attempted.
	 */
	public static void toggleData(Context c) {
		int type;

		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeInfo = cm.getActiveNetworkInfo();
		boolean isActive = false;
		if (activeInfo == null) {
			type = getSharedPreferences(c).getInt(PANDA_FUELMANAGE_NETWORK_TYPE, -1);
		} else {
			isActive = activeInfo.isConnectedOrConnecting();
			type = activeInfo.getType();
			commitActivityNetworkType(c, activeInfo);
		}
		if (type == -1) {
			makeToast(c, "Unable to enable data connection!");
			return;
		}
		// The parameter types must match setRadio's signature exactly for getMethod to find it. If
		// it is not found, the catch shows a failure toast and returns before any success toast.
		Class[] params = new Class[2];
		params[0] = int.class;
		params[1] = boolean.class;
		try {
			Method method = ConnectivityManager.class.getMethod("setRadio", params);
			method.invoke(cm, type, isActive ? false : true);
		} catch (Exception e) {
			e.printStackTrace();
			makeToast(c, "Unable to change data connectivity status!");
			return;
		}
		// isActive still holds the state from before the call, so false here means the radio was
		// just asked to turn on.
		if (!isActive) {
			makeToast(c, "Data connected");
		} else {
			makeToast(c, "Data disconnected");
		}
	}

	/**
	 * Returns the new data state: true after enabling, false after disabling. If any reflective
	 * step throws, it returns the unchanged current state. Example: data connecting means
	 * currentState is true, so disableDataConnectivity is called and false is returned.
	 */
	public static boolean toggleDataByAidl(Context context) {
		// 获取当前数据连接状态
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int dataState = telephonyManager.getDataState();
		boolean currentState = dataState == TelephonyManager.DATA_CONNECTED
				|| dataState == TelephonyManager.DATA_CONNECTING;
		try {
			// getITelephony is a non-public TelephonyManager method, so setAccessible(true) is
			// required before invoke.
			Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
			method.setAccessible(true);// 获取服务

			Object obj = method.invoke(telephonyManager);
			Class<?> itelClass = obj.getClass();
			if (currentState) {
				method = itelClass.getMethod("disableDataConnectivity");
				method.invoke(obj);
			} else {
				method = itelClass.getMethod("enableDataConnectivity");
				method.invoke(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			makeToast(context, "Unable to change data connectivity status!");
			return currentState;
		}
		// Only reached when the reflective call did not throw; the broadcast lets listeners
		// re-read the network state.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));// 发送网络状态变更广播
		if (currentState) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only SIM_STATE_READY counts. Absent, locked or unknown SIM states all return false.
	 */
	public static boolean isSimExisted(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Transitional states count as their target: ENABLING reads as on and DISABLING as off. Any
	 * other value, such as the unknown state, leaves false.
	 */
	public static boolean isWifiOn(Context context) {
		boolean state = false;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		switch (wifiManager.getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLED:
			state = false;
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			state = false;
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			state = true;
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			state = true;
			break;
		default:
			break;
		}
		Log.i("TAG", "TAG" + state);
		return state;
	}

	/**
	 * Matches "gps" anywhere in the comma-separated list of allowed location providers; a null
	 * setting counts as off.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isGPSOn(Context context) {

		String state = android.provider.Settings.System.getString(context.getContentResolver(),
				android.provider.Settings.System.LOCATION_PROVIDERS_ALLOWED); // 获取GPS状态的字符串
		if (state != null && state.contains("gps")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Defaults to true when the flag was never written, the same default toggleAutoLockScreen
	 * uses.
	 */
	public static boolean isAutoLockScreen(Context context) {
		SharedPreferences config = getSharedPreferences(context);
		return config.getBoolean("autoLockScreen", true);
	}

	/**
	 * Auto-rotation is on only when ACCELEROMETER_ROTATION is exactly 1; a missing setting reads
	 * as 0.
	 */
	public static boolean isGravityOn(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	/* 判断是否MOBIL自动连接上了 */
	public static boolean isMobileNetworkOn(Context context) {

		// On API levels below 9 it checks whether the mobile network is CONNECTED. From 9 on it
		// calls the hidden getMobileDataEnabled, which reports the user setting whatever the link
		// state. Any reflective exception caught here leaves the result false.
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		Class syncmanager = conn.getClass();
		Class[] typeParam = null;
		Object[] valueParam = null;
		boolean bDataSynchEnabled = false;
		try {
			if (Build.VERSION.SDK_INT < 9) {
				NetworkInfo info = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (info == null || info.getState() != State.CONNECTED) {
					bDataSynchEnabled = false;
				} else {
					bDataSynchEnabled = true;
				}
			} else {
				Method dataSynchEnabled = syncmanager.getMethod("getMobileDataEnabled", typeParam);
				bDataSynchEnabled = (Boolean) dataSynchEnabled.invoke(conn, valueParam);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		return bDataSynchEnabled;
	}

	/**
	 * Returns true only above 77, so auto mode, whose value is reported as -1 by getBrightness,
	 * always counts as off.
	 */
	public static boolean isBrightnessOn(Context context) {
		int currentBrightness = getBrightness(context);
		if (currentBrightness > 77) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the stored brightness (0 to 255), or the sentinel -1 when the brightness mode is
	 * automatic. If either setting is missing, it returns whatever was read before the exception,
	 * which is 0 when the first read fails.
	 */
	public static int getBrightness(Context context) {
		int nowBrightnessValue = 0;
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			int brightness_mode = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (brightness_mode == SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				nowBrightnessValue = brightness_auto;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	// 亮度环常量
	private static int brightness_max = 255;
	/**
	 * The levels the brightness toggle cycles through, with -1 (brightness_auto) as the sentinel
	 * for automatic mode.
	 */
	private static int brightness_middle = 143;
	private static int brightness_min = 30;
	private static int brightness_auto = -1;

	/**
	 * Maps the current value to a level code: 3 for auto, 1 for 143 to 254, 2 for exactly 255, and
	 * 0 for anything below 143. Example: 200 falls in [143, 255), so it returns 1.
	 */
	public static int getBrightnessType(Context context) {
		int currentBrightnessType = 0;
		int nowBrightnessValue = getBrightness(context);
		if (nowBrightnessValue == brightness_auto) {
			currentBrightnessType = 3;
		} else {
			if ((nowBrightnessValue >= brightness_middle) && (nowBrightnessValue < brightness_max)) {
				currentBrightnessType = 1;
			} else if (nowBrightnessValue == brightness_max) {
				currentBrightnessType = 2;
			}
		}
		return currentBrightnessType;
	}

	/**
	 * Reads the system-wide master auto-sync flag, which needs no Context.
	 */
	public static boolean isAutoSyncOn() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	@SuppressWarnings("deprecation")
	public static boolean isAirplaneModeOn(Context context) {
		ContentResolver cr = context.getContentResolver();

		// Any non-zero value counts as on; a missing setting reads as 0.
		return Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static int getRingMode(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.getRingerMode();
	}

	/**
	 * Returns the state it requested, the inverse of the state read before the call; it does not
	 * re-read the Wi-Fi state afterwards.
	 */
	public static boolean toggleWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wifi状态
		boolean currentState = isWifiOn(context);
		// 打开还是关闭选择
		if (currentState) {
			wifiManager.setWifiEnabled(false);
			makeToast(context, R.string.lock_s_sys_wifi_disabled);
		} else {
			wifiManager.setWifiEnabled(true);
			makeToast(context, R.string.lock_s_sys_wifi_enabled);
		}

		return currentState ? false : true;
	}

	/**
	 * gps是否可用
	 */
	public static boolean isGPSAvailable = true;

	/**
	 * Once isGPSAvailable is false, every later call just opens location settings. Nothing shown
	 * sets it back to true, so this lasts for the life of the process.
	 */
	public static void toggleGPS(final Context ctx) {
		if (!isGPSAvailable) {
			ctx.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			return;
		}

		// 打开GPS的广播
		Intent i = new Intent();
		// The broadcast goes to the system settings widget provider with the data "custom:3" as
		// the request; whether GPS flips depends on that receiver.
		i.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		i.addCategory(Intent.CATEGORY_ALTERNATIVE);
		i.setData(Uri.parse("custom:3"));
		try {
			ctx.sendBroadcast(i);
			// This is read right after the broadcast and is used as the state before the toggle.
			// So a true value leads to the "disabled" toast and stores "isGPSOn" as false.
			final boolean isGPSOn = isGPSOn(ctx);
			if (isGPSOn) {
				makeToast(ctx, R.string.lock_s_sys_gps_disabled);
			} else {
				makeToast(ctx, R.string.lock_s_sys_gps_enabled);
			}
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one, such as the main thread. Otherwise the constructor throws and the
			// catch below swallows it.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// GPS原本关闭且广播后仍未打开，则认为无法直接切换
					if (isGPSOn(ctx) || isGPSOn) {
						return;
					}
					isGPSAvailable = false;
					getSharedPreferences(ctx).edit().putBoolean("isGPSOn", false).commit();
					ctx.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			}, 5000);
			getSharedPreferences(ctx).edit().putBoolean("isGPSOn", !isGPSOn).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three checks run in order: Wi-Fi on with mobile data off shows an error, no ready SIM shows
	 * another, and otherwise mobile data is flipped through toggleMobileData. isMobileNetworkOn is
	 * queried again for the flip, so its state is read twice.
	 */
	public static void toggleMobileNetworkState(Context context) {
		if (isWifiOn(context) && !isMobileNetworkOn(context)) {

			Toast.makeText(context, R.string.lock_s_update_data_conn_err, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isSimExisted(context)) {
			Toast.makeText(context, R.string.lock_s_sys_sim_not_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		if (isMobileNetworkOn(context)) {

			toggleMobileData(context, false);
			Toast.makeText(context, R.string.lock_s_sys_data_connection_disabled, Toast.LENGTH_SHORT).show();
		} else {
			toggleMobileData(context, true);
			Toast.makeText(context, R.string.lock_s_sys_data_connection_enabled, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets data to the requested state rather than flipping it, through the same hidden ITelephony
	 * calls as toggleDataByAidl. Any failure is only printed, with no toast, and no connectivity
	 * broadcast is sent.
	 */
	public static void setMobileNetworkState(Context context, boolean enable) {

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		Class telephonyClass;
		try {
			telephonyClass = telephonyManager.getClass();

			Method getITelephonyMethod = telephonyClass.getDeclaredMethod("getITelephony");
			getITelephonyMethod.setAccessible(true);
			Object ITelephonyStub = getITelephonyMethod.invoke(telephonyManager);
			Class<?> ITelephonyClass;
			ITelephonyClass = ITelephonyStub.getClass();
			if (enable) {

				Method callENDTelMethod = ITelephonyClass.getMethod("enableDataConnectivity");
				callENDTelMethod.invoke(ITelephonyStub);
				Toast.makeText(context, R.string.lock_s_sys_data_connection_enabled, Toast.LENGTH_LONG).show();
			} else {
				Method callENDTelMethod = ITelephonyClass.getMethod("disableDataConnectivity");
				callENDTelMethod.invoke(ITelephonyStub);
				makeToast(context, R.string.lock_s_sys_data_connection_disabled);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reaches the private mService field of ConnectivityManager and calls its
	 * setMobileDataEnabled(boolean) directly. Each reflective failure is printed and ignored, so
	 * callers get no signal that nothing changed.
	 */
	private static void toggleMobileData(Context context, boolean enabled) {
		final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		Class<?> conmanClass;
		try {
			conmanClass = Class.forName(conman.getClass().getName());
			final Field connectivityManagerField = conmanClass.getDeclaredField("mService");

			connectivityManagerField.setAccessible(true);
			final Object connectivityManager = connectivityManagerField.get(conman);
			final Class<?> connectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled",
					Boolean.TYPE);

			setMobileDataEnabledMethod.setAccessible(true);

			setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调节屏幕亮度环
	 */
	public static void toggleBrightness(Activity activity) {
		// Cycles min (30) to middle (143) to max (255) to auto (-1) and back to min. Each check
		// uses the value read once at the start, so at most one branch fires. Values 0 to 29 also
		// go to auto, and negative values other than -1 match no branch. Example: 100 lies in [30,
		// 143), so it is set to 143.
		int nowBrightnessValue = getBrightness(activity);
		if (nowBrightnessValue < brightness_max && nowBrightnessValue >= brightness_middle) {
			setBrightness(activity, brightness_max);
		}
		if (nowBrightnessValue < brightness_middle && nowBrightnessValue >= brightness_min) {
			setBrightness(activity, brightness_middle);
		}
		if (nowBrightnessValue < brightness_min && nowBrightnessValue >= 0 || nowBrightnessValue == brightness_max) {
			setBrightness(activity, brightness_auto);
		}
		if (nowBrightnessValue == brightness_auto) {
			setBrightness(activity, brightness_min);
		}
		return;
	}

	/**
	 * 关闭屏幕自动调节模式
	 */
	public static void stopAutoBrightness(Activity activity) {
		// Writing SCREEN_BRIGHTNESS_MODE needs the permission to modify system settings.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * 开启屏幕自动调节模式
	 */
	public static void startAutoBrightness(Activity activity) {
		// 设置屏幕使用自动感应模式
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * 设置屏幕亮度
	 */
	public static void setBrightness(Activity activity, int brightness) {
		// For auto it switches the system mode to automatic and clears the window override, so the
		// window follows the system. Otherwise it switches to manual mode and sets the window
		// brightness as a fraction of 255. Example: 143 gives 143/255, about 0.56.
		if (brightness == brightness_auto) {
			startAutoBrightness(activity);
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			activity.getWindow().setAttributes(lp);
		} else {
			stopAutoBrightness(activity);
			// 设置屏幕亮度
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.screenBrightness = (float) brightness / (float) 255;
			activity.getWindow().setAttributes(lp);
		}
		ContentResolver resolver = activity.getContentResolver();
		// 保存亮度全局配置
		if (brightness != brightness_auto) {
			android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
		}

		// Observers of both the brightness and mode URIs are notified, so any listener re-reads
		// after either kind of change.
		Uri uri = android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);

		resolver.notifyChange(uri, null);

		Uri uri2 = android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		resolver.notifyChange(uri2, null);
	}

	/**
	 * 后台数据同步，主要是邮箱，微信、微博、facebook数据等等
	 */
	public static void toggleSync(Context context) {

		// Flips the master auto-sync flag that isAutoSyncOn reads; no per-account sync setting is
		// touched.
		boolean currentState = isAutoSyncOn();
		if (currentState) {
			ContentResolver.setMasterSyncAutomatically(false);
			makeToast(context, R.string.lock_s_sys_auto_sync_disabled);
		} else {
			ContentResolver.setMasterSyncAutomatically(true);
			makeToast(context, R.string.lock_s_sys_auto_sync_enabled);

		}
	}

	/**
	 * 飞行模式
	 */
	public static void toggleAirplane(Context context) {

		// There are three paths: one manufacturer and version match opens the settings screen, and
		// API above 16 (Android 4.2 and later) either opens settings for one model string or shows
		// a centered toast asking the user to switch it by hand. Only older API levels write
		// AIRPLANE_MODE_ON directly.
		int sdk = Build.VERSION.SDK_INT;

		// 部分手机不能直接打开，针对兼容性进行处理
		// 部分手机是官方为了提高用户体验所限制，可以提示用户手动开启
		if (isOppo_42()) {
			try {
				context.startActivity(new Intent(Settings.ACTION_SETTINGS));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (sdk > 16) {
			// 针对4.2以上手机
			if ("SM-N900".equalsIgnoreCase(getMachineName())) {
				try {
					context.startActivity(new Intent(Settings.ACTION_SETTINGS));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context, "由于系统限制无法直接打开，请手动打开", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else {
			ContentResolver cr = context.getContentResolver();
			boolean currentState = isAirplaneModeOn(context);
			if (currentState) {
				Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 0);
				makeToast(context, R.string.lock_s_sys_airplane_mode_disabled);
			} else {
				Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, 1);
				makeToast(context, R.string.lock_s_sys_airplane_mode_enabled);
			}
			// The broadcast carries the new state in the "state" extra, the inverse of the state
			// read before the write.
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", !currentState);
			context.sendBroadcast(intent);

		}

	}

	/**
	 * 是否为OPPO 4.2手机
	 */
	public static boolean isOppo_42() {
		// Matches the manufacturer case-insensitively and the firmware version "4.2" exactly. Any
		// exception from the lookup leaves false.
		boolean is42 = false;
		try {
			String manufacturer = LockTelephoneUtil.getManufacturer();
			String version = LockTelephoneUtil.getFirmWareVersion();
			if ("OPPO".equalsIgnoreCase(manufacturer) && "4.2".equals(version)) {
				is42 = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is42;
	}

	public static String getMachineName() {
		return Build.MODEL;
	}

	/**
	 * 
	 * 响铃，震动，静音模式
	 * 
	 * 
	 */
	public static void toggleRing(Context context) {
		// Cycles normal to vibrate to silent to normal. Any mode other than normal or vibrate,
		// including silent, goes back to normal. The new mode is then broadcast with
		// RINGER_MODE_CHANGED_ACTION so listeners see it.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		int ringModeToSend;
		int currentState = getRingMode(context);
		if (currentState == AudioManager.RINGER_MODE_NORMAL) {

			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			makeToast(context, R.string.lock_s_sys_virbation_mode_enabled);

			ringModeToSend = AudioManager.RINGER_MODE_VIBRATE;
		} else if (currentState == AudioManager.RINGER_MODE_VIBRATE) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			makeToast(context, R.string.lock_s_sys_slient_mode_disabled);
			ringModeToSend = AudioManager.RINGER_MODE_SILENT;
		} else {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			makeToast(context, R.string.lock_s_sys_ring_mode_disabled);
			ringModeToSend = AudioManager.RINGER_MODE_NORMAL;
		}

		Intent intent = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION);
		intent.putExtra(AudioManager.EXTRA_RINGER_MODE, ringModeToSend);
		context.sendBroadcast(intent);
	}

	/**
	 * 自动屏幕锁
	 */
	private static KeyguardLock keyLock = null;

	/**
	 * The KeyguardLock is created once and kept in a static field, so reenableKeyguard runs on the
	 * same lock object that earlier disabled the keyguard. The "autoLockScreen" flag, default
	 * true, records the state, and commit() writes it at the end.
	 */
	public static void toggleAutoLockScreen(Context context) {
		@SuppressWarnings("deprecation")
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyLock == null) {
			keyLock = keyguardManager.newKeyguardLock(Context.KEYGUARD_SERVICE);
		}
		SharedPreferences config = getSharedPreferences(context);
		SharedPreferences.Editor editor = config.edit();
		if (config.getBoolean("autoLockScreen", true)) {
			keyLock.disableKeyguard();
			editor.putBoolean("autoLockScreen", false);
			makeToast(context, R.string.lock_s_sys_autolockscreen_disabled);
		} else {
			// disableKeyguard is called right before reenableKeyguard, so the re-enable always
			// follows a disable on this lock, even on a fresh process where the lock was just
			// created.
			keyLock.disableKeyguard();
			keyLock.reenableKeyguard();
			editor.putBoolean("autoLockScreen", true);
			makeToast(context, R.string.lock_s_sys_autolockscreen_enabled);
		}
		editor.commit();
	}

	/**
	 * 屏幕自动旋转
	 * 
	 * @param context
	 */
	public static void toggleGravity(Context context) {
		// Flips ACCELEROMETER_ROTATION and mirrors the new value into the "autoRotate" preference.
		boolean currentState = isGravityOn(context);
		if (currentState) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			getSharedPreferences(context).edit().putBoolean("autoRotate", false).commit();
			makeToast(context, R.string.lock_s_sys_autorotate_disabled);
		} else {
			Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
			getSharedPreferences(context).edit().putBoolean("autoRotate", true).commit();
			Log.e("toggleGravity", "gravity=" + isGravityOn(context));
			makeToast(context, R.string.lock_s_sys_autorotate_enabled);

		}
	}

	/**
	 * 手电筒
	 */
	static Camera m_Camera;
	/**
	 * Tracks whether this class turned the torch on. m_Camera holds the camera opened for it, and
	 * isFlashAvailable also opens and releases a camera into this field.
	 */
	static boolean m_isCloudLedOn = false;

	/**
	 * With no torch-capable flash and a non-null fallback intent, that intent is started instead.
	 * With a null intent the toggle is tried anyway. A wake lock is taken before turning on and
	 * dropped when turning off or when the camera could not be opened. A failed open returns
	 * early, so the flag does not flip.
	 */
	public static void toggleFlishLight(Context context, SurfaceHolder surfaceHolder, Intent intent) {
		if (!isFlashAvailable(context) && intent != null) {
			context.startActivity(intent);
			return;
		}

		if (m_isCloudLedOn) {
			Utils.WakeLockOff(context);
			turnOffFlishLight(context);
		} else {
			Utils.WakeLockOn(context);
			turnOnFlishLight(context, surfaceHolder);
			if (m_Camera == null) {
				Utils.WakeLockOff(context);
				makeToast(context, "Unable to turn on flash light!");
				return;
			}
		}
		// The flag is read before it flips, so the "disabled" toast shows when the light was on.
		makeToast(context, m_isCloudLedOn ? R.string.lock_s_sys_flash_light_disabled : R.string.lock_s_sys_flash_light_enabled);

		// This flips even when closing the camera threw, because that exception is swallowed.
		m_isCloudLedOn = !m_isCloudLedOn;

	}

	/**
	 * Clears m_Camera first so that a null after this call means the open or setup failed. Any
	 * exception releases whatever was opened, and callers test that null.
	 */
	public static void turnOnFlishLight(Context context, SurfaceHolder surfaceHolder) {
		m_Camera = null;
		try {
			m_Camera = Camera.open();
			Parameters parameters = m_Camera.getParameters();
			parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);// 开启
			parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			m_Camera.startPreview();
			m_Camera.setPreviewDisplay(surfaceHolder);
			m_Camera.setParameters(parameters);
		} catch (Exception ex) {
			if (m_Camera != null) {
				m_Camera.release();
				m_Camera = null;
			}
		}

	}

	/**
	 * Cached flash check: -1 means not checked yet, 0 means no torch mode, and 1 means torch mode
	 * is supported.
	 */
	private static int FlashState = -1;

	/**
	 * The check runs only once per process. It is set to 0 before probing, so an exception while
	 * opening the camera caches "no flash" for good. The probe opens the camera, reads its
	 * supported flash modes and releases it before scanning for torch mode.
	 */
	public static boolean isFlashAvailable(Context context) {

		if (FlashState == -1) {
			FlashState = 0;
			PackageManager pm = context.getPackageManager();
			if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))// 拥有闪光灯
			{
				FlashState = 0;
			} else {
				try {
					m_Camera = Camera.open();
					if (m_Camera != null) {
						Parameters mParameters = m_Camera.getParameters();
						List<String> mflashmodes = mParameters.getSupportedFlashModes();
						m_Camera.release();
						if (mflashmodes != null) {
							for (String strFlashMode : mflashmodes) {
								if (Parameters.FLASH_MODE_TORCH.equals(strFlashMode)) {
									FlashState = 1;
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "TRY TO OPEN CAMERA COME ACROSS Exception");
				}
			}
		}
		return FlashState == 1;
	}

	/**
	 * Does nothing when no camera is held. Failures while switching the flash off or releasing the
	 * camera are ignored, and m_Camera keeps its reference.
	 */
	public static void turnOffFlishLight(Context context) {
		if (m_Camera == null)
			return;
		try {
			Parameters parameters = m_Camera.getParameters();
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			m_Camera.setParameters(parameters);
			m_Camera.release();
		} catch (Exception ex) {
		}
	}

	/**
	 * Reports on only when the flash check has run at least once and the toggle flag is set; it
	 * does not query the camera.
	 */
	public static boolean IsFlishLightOn() {

		return FlashState != -1 && m_isCloudLedOn;
	}
}

/*
 * Detects and launches lock activities from two external packages, and installs one of them from a
 * bundled asset. startLock prefers the second package only while its device admin is active, and
 * otherwise uses the lock package. accessDeviceAdmin tries to start the lock activity. If that
 * fails, it copies the APK from assets into the cache directory, makes it world-readable and opens
 * the package installer on it. Each launch goes through startActivity, which turns any exception
 * into false.
 */
package com.baidu.screenlock.plugin.onekeylock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import cn.com.nd.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OneKeyLockSettingUtil {
	
	private static final String TAG = OneKeyLockSettingUtil.class.getSimpleName();
	
	/**
	 * Result codes: INSTALL when the lock activity could not be started, ACCESS when it started,
	 * DISABLE when the other package's lock could not be started.
	 */
	public final static int CODE_REQUEST_INSTALL = 1;
	public final static int CODE_REQUEST_ACCESS = 2;
	public final static int CODE_REQUEST_DISABLE = -1;
	
	public static final String APK_VERSION_KEY = "ONE_KEY_LOCK_VERSION_CODE";
	
	public static final String PKG_LOCK = "cn.com.nd.s.onekeylock";
	public static final String PKG_DES = "com.nd.android.widget.pandahome.flashlight";
	public static final String CLS_LOCK = "cn.com.nd.s.onekeylock.OneKeyLockActivity";
	public static final String CLS_DES = "com.nd.android.widget.pandahome.ionekeyoffscreen.OneKeyOffScreenActivity";
	public static final String DEVICE_LOCK = PKG_LOCK + ".DeviceAdmin";
	public static final String DEVICE_DES = "com.nd.android.widget.pandahome.ionekeyoffscreen.DeviceAdmin";
	
	/**
	 * The result depends only on isHiLockInstalled: true when no activity answers the lock action,
	 * otherwise false.
	 */
	public static boolean isNeedInstallOneKeyLockApk(Context context) {
		boolean bInstall = false;
		if (!isHiLockInstalled(context)) {
			bInstall = true; // apk not found
		}else {
			PackageManager pm = context.getPackageManager();
			try {
				int appCode = pm.getPackageInfo(PKG_LOCK, PackageManager.GET_META_DATA).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bInstall;
	}
	
	public static void installOneKeyLockApk(Context context) {
		try {
			// Uses a fixed file name in the app's cache directory, so each call overwrites the
			// previous copy.
			String path = context.getCacheDir().getAbsolutePath() + "/" + "91OneKeyLock.apk";
			if (!retrieveApkFromAssets(context, "91OneKeyLock.apk", path)) {
				return;
			}
			// Runs as a separate process whose completion is not awaited. The mode lets other
			// apps, such as the installer opening the file URI, read the cached file.
			chmod("644", path);

			Intent install = new Intent(Intent.ACTION_VIEW);
			// Needed because the context may not be an Activity; starting an activity from such a
			// context without this flag throws.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
			context.startActivity(install);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the named asset to path in 1024-byte chunks. Returns true only when the whole copy
	 * finishes, and false on any IOException, including a missing asset.
	 */
	private static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		boolean bRet = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(fileName);

			File file = new File(path);
			file.createNewFile();

			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;

			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			bRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if (fos != null) fos.close(); } catch (IOException e) {}
			try { if (is != null) is.close(); } catch (IOException e) {}
		}

		return bRet;
	}
	
	public static void chmod(String permission, String path) {
		try {
			// Runtime.exec splits this single string on whitespace into the program name and its
			// arguments.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isDesActiveAdmin(Context context) {
		DevicePolicyManager devicePolManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return devicePolManager.isAdminActive(new ComponentName(PKG_DES, DEVICE_DES));
	}
	
	public static boolean isActiveAdmin(Context context) {
		// True if the device-admin receiver of either package is currently active.
		return isHiLockActiveAdmin(context) || isDesActiveAdmin(context);
	}

	private static boolean isHiLockActiveAdmin(Context context) {
		DevicePolicyManager devicePolManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return devicePolManager.isAdminActive(new ComponentName(PKG_LOCK, DEVICE_LOCK));
	}

	/**
	 * Neither admin active goes to HiLock. The other package's admin active goes to that package,
	 * even if HiLock's admin is active too. Only HiLock's admin active goes to HiLock. The boolean
	 * each start call returns is dropped.
	 */
	public static void startLock(Context context) {
		if (!isActiveAdmin(context)) {
			startHiLock(context);
		}else if (isDesActiveAdmin(context)){
			startDesLock(context);
		}else {
			startHiLock(context);
		}
	}
	
	private static boolean isInstalled(Context context) {
		return isDesInstall(context) || isHiLockInstalled(context);
	}

	private static boolean isHiLockInstalled(Context context) {
		// Detects the package by whether any activity resolves the action held in this string
		// resource, not by package name.
		Intent intent = new Intent(context.getString(R.string.lock_s_act_lock_device));
		return context.getPackageManager().queryIntentActivities(intent, 1024).size() > 0;
	}

	private static boolean isDesInstall(Context context) {
		// Detected through the explicit component, so it is found only if that exact activity
		// class exists in that package.
		ComponentName componentName = new ComponentName(PKG_DES, CLS_DES);
		Intent intent = new Intent().setComponent(componentName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return context.getPackageManager().queryIntentActivities(intent, 1024).size() > 0;
	}
	/**
	 * Returns false without launching when the activity is not found; otherwise returns what
	 * startActivity reports.
	 */
	private static boolean startDesLock(Context context) {
		if (!isDesInstall(context)) {
			return false;
		}
		ComponentName componentName = new ComponentName(PKG_DES, CLS_DES);
		Intent intent = new Intent().setComponent(componentName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return startActivity(context, intent);
	}
	
	private static boolean startHiLock(Context context) {
		if (!isHiLockInstalled(context)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(PKG_LOCK, CLS_LOCK));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return startActivity(context, intent);
	}
	
	/**
	 * Catches any launch exception, logs a warning and returns false, so callers see a missing or
	 * unlaunchable activity as a plain false.
	 */
	private static boolean startActivity(Context context, Intent intent) {
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.w(TAG, "OneKeyLock start activity fail activity do not exit");
		}
		return false;
	}
	
	/**
	 * Example: with the lock app absent, startHiLock returns false and result is
	 * CODE_REQUEST_INSTALL (1), so the installer is opened and 1 is returned. With the lock app
	 * present, its activity starts and 2 is returned.
	 */
	public static int accessDeviceAdmin(Context context) {
		int result = accessLockDeviceAdmin(context);
		if (result == CODE_REQUEST_INSTALL) {
			installOneKeyLockApk(context);
		}
		return result;
	}
	
	/**
	 * Returns CODE_REQUEST_DISABLE (-1) if the other package's lock activity cannot be started,
	 * and CODE_REQUEST_ACCESS (2) if it can.
	 */
	private static int accessDesDeviceAdmin(Context context) {
		int result = CODE_REQUEST_DISABLE;
		if (!startDesLock(context)) {
			return result;
		}
		return CODE_REQUEST_ACCESS;
	}
	
	private static int accessLockDeviceAdmin(Context context) {
		int result = CODE_REQUEST_INSTALL;

		boolean ok = startHiLock(context);  
		// A false here, whether because no activity resolves the action or because startActivity
		// threw, maps to CODE_REQUEST_INSTALL.
		if (!ok) { // apk not found
			return result;
		}else
			return CODE_REQUEST_ACCESS;
	}
}

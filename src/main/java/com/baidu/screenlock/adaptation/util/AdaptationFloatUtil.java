/*
 * Tries to open a floating-window permission settings screen and reports whether any screen was
 * started. adapt first asks adaptMiui, which builds two intents but always returns false, so
 * control always moves on to the FloatSet string-array resource. Each entry is split into a
 * package and an activity and handed to adaptPkg, which starts the activity only when
 * AdaptationPackageUtil.isActivityEnable accepts the intent. isMiuiV6 combines the same activity
 * check with AdaptationPackageUtil.getSystemProperties and the SDK level, and isYunOS only checks
 * for an installed package.
 */
package com.baidu.screenlock.adaptation.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.util.ApkTools;
import com.baidu.screenlock.core.lock.utils.GuideUtil;

/**
 * 机型适配——悬浮窗权限
 *
 */
public class AdaptationFloatUtil {

	/**
	 * 启动悬浮窗属性页
	 */
	public static boolean adapt(Context mContext) {
		// A null result from GuideUtil.getManufacturerType makes the overload return false without
		// trying any screen.
		return adapt(mContext, GuideUtil.getManufacturerType());
	}
	
	/**
	 * 启动悬浮窗属性页，成功启动返回true
	 */
	public static boolean adapt(Context mContext, String mbtype) {
		// The manufacturer string is only null-checked; its value does not change which entries
		// are tried.
		if (mbtype == null || mContext == null) {
			return false;
		}
		
		// As written, adaptMiui(mContext) returns false, so this branch never returns here and the
		// resource list below is always consulted.
		if (adaptMiui(mContext)) {
			return true;
		}
		
		// Resource lookup, splitting and launch failures are caught here, so the method reports
		// false instead of throwing; the loop stops at the first entry that starts.
		try {
			// 每项格式为 包名/Activity类名
			String[] _arraylist = mContext.getResources().getStringArray(R.array.FloatSet);
			if (_arraylist == null) {
				return false;
			}
			for (int i = 0; i < _arraylist.length; i++) {
				// An entry must split into exactly two parts: "com.a/com.a.B" is tried, while an
				// entry with no slash or with two slashes is skipped.
				String[] data = _arraylist[i].split("/");
				if (data != null && data.length == 2) {
					if (adaptPkg(mContext, data[0], data[1])) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 启动包名页
	 */
	public static boolean adaptPkg(Context mContext,String pkgName, String actName) {
		// The ComponentName targets one explicit activity. FLAG_ACTIVITY_NEW_TASK is needed
		// because mContext need not be an Activity.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkgName, actName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// When isActivityEnable rejects the intent, the method returns false without starting
			// anything; an exception from startActivity is caught and also gives false.
			if (AdaptationPackageUtil.isActivityEnable(mContext, intent)) {
				mContext.startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * miui的权限编辑页适配
	 */
	public static boolean adaptMiui(Context mContext) {
		return adaptMiui(mContext, true);
	}
	
	/**
	 * 构造miui的权限编辑页Intent，不做跳转，始终返回false
	 */
	public static boolean adaptMiui(Context mContext, boolean mbMiui) {
		// 权限管理跳转
		Uri packageUri = Uri.fromParts("package", mContext.getPackageName(), null);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
		intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
		
		Intent outintent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		outintent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
		return false;
	}
	
	/**
	 * 判断是否为带权限编辑页的MIUI V6，或带应用详情页且API 19及以上的MIUI V5
	 */
	public static boolean isMiuiV6(Context mContext) {
		Intent _simpleIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		_simpleIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
		
		Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		detailsIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
		
		try {
			// The short-circuit means each branch reads the property only after its activity check
			// succeeds, and the property is read separately in each branch; any exception yields
			// false.
			return (AdaptationPackageUtil.isActivityEnable(mContext, _simpleIntent) && "V6".equalsIgnoreCase(AdaptationPackageUtil.getSystemProperties()))
					|| (AdaptationPackageUtil.isActivityEnable(mContext, detailsIntent) && "V5".equalsIgnoreCase(AdaptationPackageUtil.getSystemProperties()) && Build.VERSION.SDK_INT >= 19);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean isYunOS(Context mContext){
	    // Detection rests only on ApkTools.isApkInstalled finding the package
	    // com.aliyun.SecurityCenter.
	    return ApkTools.isApkInstalled(mContext, "com.aliyun.SecurityCenter");
	}
}

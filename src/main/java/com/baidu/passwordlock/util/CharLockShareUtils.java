/*
 * Shares text, a file or an app download link only through the messaging activities listed in
 * sharedApps, each package mapped to the one activity class to target. Every share path queries
 * the package manager for ACTION_SEND handlers of a MIME type, keeps handlers whose package and
 * activity both match the map, builds one targeted intent per match, and starts a chooser with the
 * first as main intent and the rest as initial intents. shareApp probes with
 * isShareApplicationInstalled before sharing the link, and showShareItemDialog turns a dialog
 * position into a LockShareType for the caller.
 */
package com.baidu.passwordlock.util;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.dialog.CommItemDialog;
import com.baidu.screenlock.analytics.HiAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharLockShareUtils {
	
	/**
	 * Receives the chosen position together with its matching share type.
	 */
	public interface OnShareItemClickListener {
		void onClick(int pos, LockShareType type);
	}
	
	/**
	 * Maps a package name to the single activity allowed to receive shares; a second put for the
	 * same package replaces the first. It is public and mutable, so entries added at run time
	 * affect every later query.
	 */
	public static HashMap<String, String> sharedApps = new HashMap<String, String>();
	static {
		//QQ
		sharedApps.put("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		// The lite package is matched against the same activity class name as the main package.
		sharedApps.put("com.tencent.qqlite", "com.tencent.mobileqq.activity.JumpActivity");
		//微信
		sharedApps.put("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }
	
	/**
	 * Picks the MIME type in shareLock: PREVIEW shares as image/jpeg, THEME and APK as any type.
	 */
	public enum LockShareType {
		PREVIEW, THEME, APK
	}
	
	/**
	 * 判断，是否已安装分享应用
	 */
	public static boolean isShareApplicationInstalled(Context context) {
		// Builds the targeted intents only to count them: true once at least one text/plain
		// handler matches sharedApps, false on no match, an empty query or any exception.
		try {
			final List<Intent> targetIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			List<ResolveInfo> shareAppslist = context.getPackageManager().queryIntentActivities(shareIntent, 0);
			if (!shareAppslist.isEmpty()) {
				Log.e(CharLockShareUtils.class.getSimpleName(), "Have package");
				for (ResolveInfo resInfo : shareAppslist) {
					String packageName = resInfo.activityInfo.packageName;
					String activityName = resInfo.activityInfo.name;
					// Package and activity must both match, so another ACTION_SEND activity in the
					// same package is skipped.
					if (sharedApps.keySet().contains(packageName) && sharedApps.get(packageName).equals(activityName)) {
						Log.e(CharLockShareUtils.class.getSimpleName(), " Package  Name = " + packageName);
						Log.e(CharLockShareUtils.class.getSimpleName(), " Activity Name = " + activityName);
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
						intent.setAction(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, "");
						intent.setPackage(packageName);
						targetIntents.add(intent);
					}
				}
				if (targetIntents.isEmpty()) {
					Log.e(CharLockShareUtils.class.getSimpleName(), "Do Not Found App To Share Lock Theme");
				} else {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 自定义壁纸分享
	 *
	 * @param filePath
	 * @param msg
	 * @param shareTitle
	 */
	public static boolean shareLock(Context context, String filePath, String msg, String shareTitle, LockShareType type) {
		String typestr = null;
		// A null type leaves typestr null for both the query and the intents.
		if (LockShareType.PREVIEW.equals(type)) {
			typestr = "image/jpeg";
		} else if (LockShareType.THEME.equals(type) || LockShareType.APK.equals(type)) {
			typestr = "*/*";
		}
		try {
			final List<Intent> targetIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType(typestr);
			List<ResolveInfo> shareAppslist = context.getPackageManager().queryIntentActivities(shareIntent, 0);
			if (!shareAppslist.isEmpty()) {
				Log.e(CharLockShareUtils.class.getSimpleName(), "Have package");
				for (ResolveInfo resInfo : shareAppslist) {
					String packageName = resInfo.activityInfo.packageName;
					String activityName = resInfo.activityInfo.name;
					if (sharedApps.keySet().contains(packageName) && sharedApps.get(packageName).equals(activityName)) {
						Log.e(CharLockShareUtils.class.getSimpleName(), " Package  Name = " + packageName);
						Log.e(CharLockShareUtils.class.getSimpleName(), " Activity Name = " + activityName);
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
						intent.setAction(Intent.ACTION_SEND);
						intent.setType(typestr);
						intent.putExtra(Intent.EXTRA_TEXT, msg);
						// The path is passed as a file URI; the file itself is not checked here.
						final Uri uri = Uri.fromFile(new File(filePath));
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						intent.setPackage(packageName);
						targetIntents.add(intent);
					}
				}
				if (targetIntents.isEmpty()) {
					Log.e(CharLockShareUtils.class.getSimpleName(), "Do Not Found App To Share Lock Theme");
				} else {
					Log.e(CharLockShareUtils.class.getSimpleName(), "Have Intent");
					//如果只有一个，在分享界面不会显示，直接显示的指定应用
					Intent chooserIntent = Intent.createChooser(targetIntents.remove(0), shareTitle);
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[] {}));
					// NEW_TASK is needed because context may be a non-activity context such as an
					// application or service.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(chooserIntent);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 分享应用下载地址，若无指定分享APP，提示分享失败
	 *
	 * @param context
	 */
	public static void shareApp(Context context) {
		String shareApkUrl = context.getResources().getString(R.string.lock_s_zns_share_apk_url);
		String shareNotice = context.getResources().getString(R.string.lock_s_zns_share_notice);
		String shareTitle = context.getResources().getString(R.string.lock_s_zns_share_title);
		// shareApkUrl's own result is not checked, so the failure toast appears only when this
		// probe finds no app.
		boolean isSelApp = isShareApplicationInstalled(context);
		if (isSelApp) {
			shareApkUrl(context, shareApkUrl, shareNotice, shareTitle);
		}
		if (!isSelApp) {
			//无分享应用，提示
			HiAnalytics.instance(context).submitEvent(context, 31010201, "3");
			Toast.makeText(context, R.string.lock_s_zns_share_fail_tips, Toast.LENGTH_SHORT).show();
		}
		//stat--点击分享软件的次数
        HiAnalytics.instance(context).submitEvent(context, 31060204, "0");
	}
	
	/**
	 * 分享APK下载地址
	 *
	 * @param context
	 */
	private static boolean shareApkUrl(Context context, String shareApkUrl, String shareNotice, String shareTitle) {
		
		try {
			final List<Intent> targetIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			List<ResolveInfo> shareAppslist = context.getPackageManager().queryIntentActivities(shareIntent, 0);
			if (!shareAppslist.isEmpty()) {
				Log.e(CharLockShareUtils.class.getSimpleName(), "Have package");
				for (ResolveInfo resInfo : shareAppslist) {
					String packageName = resInfo.activityInfo.packageName;
					String activityName = resInfo.activityInfo.name;
					if (sharedApps.keySet().contains(packageName) && sharedApps.get(packageName).equals(activityName)) {
						Log.e(CharLockShareUtils.class.getSimpleName(), " Package  Name = " + packageName);
						Log.e(CharLockShareUtils.class.getSimpleName(), " Activity Name = " + activityName);
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
						intent.setAction(Intent.ACTION_SEND);
						intent.setType("text/plain");
						// Notice text and URL are joined directly, with no separator added.
						String msg = shareNotice + shareApkUrl;
						intent.putExtra(Intent.EXTRA_TEXT, msg);
						intent.setPackage(packageName);
						targetIntents.add(intent);
					}
				}
				if (targetIntents.isEmpty()) {
					Log.e(CharLockShareUtils.class.getSimpleName(), "Do Not Found App To Share Lock Theme");
				} else {
					Log.e(CharLockShareUtils.class.getSimpleName(), "Have Intent");
					//如果只有一个，在分享界面不会显示，直接显示的指定应用
					Intent chooserIntent = Intent.createChooser(targetIntents.remove(0), shareTitle);
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[] {}));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(chooserIntent);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}
	
	/**
	 * Shows the options dialog at once; positions 0 to 2 call listener without a null check, and
	 * any other position is ignored.
	 */
	public static void showShareItemDialog(final Context context, final OnShareItemClickListener listener) {
		CommItemDialog dialog = new CommItemDialog(context, null);
		dialog.setItems(context.getResources().getStringArray(R.array.lock_s_bd_l_share_options_item));
		dialog.setOnItemClickListener(new CommItemDialog.OnItemClickListener() {
			@Override
			public void onClick(int pos, String value, Dialog alertDialog) {
				switch (pos) {
					case 0:
						listener.onClick(0, LockShareType.PREVIEW);
						break;
					case 1:
						listener.onClick(1, LockShareType.THEME);
						break;
					case 2:
						listener.onClick(2, LockShareType.APK);
						break;
					default:
						break;
				}
			}
		});
		dialog.show();
	}
	
}

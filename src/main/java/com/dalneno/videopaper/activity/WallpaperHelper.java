/*
 * Sets a static image as the wallpaper by storing its path in CoreConfig, then checking which live
 * wallpaper is active. If this app's live wallpaper is already running, the path is posted on the
 * EventBus for it to pick up. Otherwise the caller gets true and must set the live wallpaper
 * itself. setWallpaperFromIntent only reads the Intent extras and hands them to
 * setStaticWallpaper.
 */
package com.dalneno.videopaper.activity;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.corelib.config.CoreConfig;
import com.dalneno.corelib.event.EventBus;

import java.io.File;

public abstract class WallpaperHelper {

	public static final String STATIC_IMAGE_PARAM_SHOW_TOAST = "param_show_toast";
	public static final String STATIC_IMAGE_PARAM_DISABLE_TOAST_TEMPLY = "disable_toast_temply";
	public static final String STATIC_IMAGE_PARAM_WALLPAPER_PATH = "param_wallpaper_path";

	/**
	 * 根据 Intent 里的静态壁纸相关参数，设置静态壁纸。
	 * @param intent 相关参数 （ STATIC_IMAGE_PARAM_WALLPAPER_PATH、STATIC_IMAGE_PARAM_SHOW_TOAST）
	 * @return true，当前动态壁纸不是本应用的，需要重新设置
	 */
	public static boolean setWallpaperFromIntent(Intent intent, Context context) {
		String path = intent.getStringExtra(STATIC_IMAGE_PARAM_WALLPAPER_PATH);
		// The toast flag defaults to true when the extra is absent.
		boolean showToast = intent.getBooleanExtra(STATIC_IMAGE_PARAM_SHOW_TOAST, true);
		return setStaticWallpaper(context, path, showToast);
	}

	public static boolean setStaticWallpaper(Context context, String path, boolean showToast) {
		boolean needSetWallpaper = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return needSetWallpaper;
		}
		// A missing or empty path, or a file that does not exist, leaves CoreConfig untouched and
		// returns false.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return needSetWallpaper;
		}

		// The video path and id are blanked before the image path is stored, so the config holds
		// the image rather than a video.
		CoreConfig.getInstance(context).setVideoPath("");
		CoreConfig.getInstance(context).setVideoId("");
		CoreConfig.getInstance(context).setStaticImagePath(path);
		CoreConfig.getInstance(context).setShowStaticToast(showToast);

		// 检测当前动态壁纸
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		WallpaperInfo mCurInfo = wallpaperManager.getWallpaperInfo();
		// getWallpaperInfo returns null when a plain static wallpaper is set, and that case also
		// needs the live wallpaper to be set.
		if (mCurInfo != null) {
			String curPackageName = mCurInfo.getPackageName();
			if (context.getPackageName().equals(curPackageName)) {
				Bundle args = new Bundle();
				args.putString(STATIC_IMAGE_PARAM_WALLPAPER_PATH, path);
				EventBus.getInstance()
						.post("event_set_static_wallpaper", args);
			} else {
				needSetWallpaper = true;
			}
		} else {
			needSetWallpaper = true;
		}
		return needSetWallpaper;
	}
}

/*
 * Describes one app entry shown on a card, with mutable download progress and state for the UI;
 * installation is checked by package name.
 */
package com.baidu.screenlock.core.card.model.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.screenlock.core.card.widget.CardAppIcon;
import com.baidu.screenlock.core.common.util.ApkTools;

public class AppItem {
	public Drawable mIcon;
	public String mTitle;
	public String mUrl;
	public String mPackageName;
	public String mActivityName;
	public String mIconUrl;
	public int mResId = -1;
	
	// 以下内容用于动态展示UI
	public int mProgress;
	public CardAppIcon.State mDownloadState = CardAppIcon.State.Init;
	
	public void startApplication(Context context) {		
	}
	
	public boolean isInstall(Context context) {
		return ApkTools.isApkInstalled(context, mPackageName);
	}

	public boolean isAdItem() {
		// -1 is the unset default, so any assigned resource id, including 0, marks the item as an
		// ad.
		return (mResId != -1);
	}
}

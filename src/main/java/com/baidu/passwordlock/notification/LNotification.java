/*
 * Data holder for a notification shown on the lock screen: callers fill the public fields, type
 * tells status-bar and prompt kinds apart, publishTime is stamped at construction, and an optional
 * Callback handles open and close.
 */
package com.baidu.passwordlock.notification;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.passwordlock.notification.view.LayoutType;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;

import java.util.ArrayList;

/***
 * 锁屏上的通知
 * 
 * 
 * 
 */

public class LNotification {

	public enum NotificationType {
		/** 状态栏通知 */
		STATUSBAR, /** 提醒 */
		PROMPT
	}

	public String id;
	public boolean removable = true;
	public boolean isOpenPassword = true; // 过状态栏打开是否需要密码
	/**
	 * Bit flags; the default sets only the lowest bit, value 1.
	 */
	public int unlockFlags = 1 << 0; // 打开时解锁的行为
	public ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> baseInfos = new ArrayList<ShortCutApplicationManager.ShortCutBaseInfo>();
	public boolean isHideTitle = false;
	public String title;
	public String text;
	public String lprompt_type_start = null;
	/** 应用名字 */
	public String appName;
	/** notification的icon */
	public Bitmap icon;
	public NotificationType type;
	public long publishTime;

	/** 显示在iconView里的bitmap */
	public Bitmap smallBitmap;

	/** 显示在狭窄锁屏 中部iconView里的bitmap */
	public Bitmap largeBitmap;
	public String iconUrl;

	/** 布局类型 */
	public LayoutType layoutType = LayoutType.NORMAL;

	public LNotification() {
		// Milliseconds since the epoch at the moment the object is created.
		publishTime = System.currentTimeMillis();
	}

	/**
	 * 点击状态栏和关闭状态栏时的验证
	 */
	public interface Callback {
		public void open(Context context, LNotification Lnotification);
		public void close(Context context, LNotification Lnotification);
	}

	/**
	 * Null unless a caller sets it.
	 */
	public Callback callback;
}

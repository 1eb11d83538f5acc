/*
 * A service that supports no binding. Its static helper broadcasts ACTION_THEME_REFRESH so that
 * receivers in this app can react to a theme change.
 */
package com.baidu.screenlock.floatlock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主题应用服务：主题文件更新后通过广播通知刷新
 */
public class ThemeApplyService extends Service {

	public static final String ACTION_THEME_REFRESH = "com.baidu.screenlock.action.THEME_REFRESH";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 通知主题已更新
	 */
	public static void sendRefrashBroadcast(Context context) {
		try {
			Intent intent = new Intent(ACTION_THEME_REFRESH);
			// setPackage limits delivery to components in the sending app's own package.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Static holder for one shared Context. getApplicationContext returns null until the setter runs,
 * and each later setter call replaces the stored value.
 */
package com.baidu.screenlock.core.common.constants;

import android.content.Context;

/**
 * 锁屏模块全局的Application Context，由LockSDK初始化时设置
 */
public class LockCommonGlobal {

	private static Context mApplicationContext;

	public static Context getApplicationContext() {
		return mApplicationContext;
	}

	public static void setApplicationContext(Context context) {
		mApplicationContext = context;
	}
}

/*
 * A trampoline activity: on creation it hands its intent extras to ShortCutApplicationManager to
 * launch the shortcut's app, then finishes without showing any content.
 */
package com.baidu.screenlock.floatlock.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;

/**
 * 无法查看前台应用(未开启使用情况访问权限)时，由锁屏界面启动，解锁后在本界面打开快捷方式对应的应用
 * (extra "shortcuttype")，然后关闭
 */
public class TopMonitorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			ShortCutApplicationManager.startShortCutApplicationFromActivity(this, getIntent().getExtras());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even when the launch throws, so the activity never stays open.
		finish();
	}
}

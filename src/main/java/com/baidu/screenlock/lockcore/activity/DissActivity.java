/*
 * Asks for the keyguard to be dismissed through a window flag on creation, then finishes as soon
 * as its window is attached.
 */
package com.baidu.screenlock.lockcore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 解锁后遇到有密码的系统锁屏时启动，由系统弹出系统锁屏的解锁界面后自行关闭
 */
public class DissActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Finishing here rather than in onCreate means the window carrying the flag is attached
		// before the activity closes.
		finish();
	}
}

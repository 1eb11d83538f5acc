/*
 * Forwards to this package's launch activity in a new task and then closes. If there is no launch
 * intent or the start fails, it just finishes.
 */
package com.baidu.screenlock.lockcore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 锁屏的主界面入口，锁屏的设置在宿主应用中，打开宿主应用后关闭
 */
public class LockMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}

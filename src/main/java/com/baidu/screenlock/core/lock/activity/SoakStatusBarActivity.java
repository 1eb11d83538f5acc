/*
 * A base activity that makes the status bar translucent and lets subclasses move content down by
 * the status bar height, so it is not drawn under the bar.
 */
package com.baidu.screenlock.core.lock.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

public class SoakStatusBarActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/**
	 * 只支持 4.4 及 以上系统. 沉浸状态栏时，被状态栏遮挡，调用这个方法进行下面的内容下移
	 */
	protected void soakStatusBar(int resId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				View mainView = findViewById(resId);
				if (mainView != null) {
					// The height is added to the existing top padding, so calling this twice on
					// one view shifts it by two bar heights.
					mainView.setPadding(mainView.getPaddingLeft(), mainView.getPaddingTop()
							+ LockScreenUtil.getStatusBarHeight(this),
							mainView.getPaddingRight(), mainView.getPaddingBottom());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 只支持 4.4 及 以上系统. 沉浸状态栏时，被状态栏遮挡，调用这个方法进行下面的内容下移
	 */
	protected void soakStatusBar(View view) {
		// A null view is ignored. The resId variant skips a missing view the same way after
		// lookup.
		if (view == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				view.setPadding(view.getPaddingLeft(), view.getPaddingTop()
						+ LockScreenUtil.getStatusBarHeight(this),
						view.getPaddingRight(), view.getPaddingBottom());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Launches a shortcut target, through ShortCutApplicationManager, from each intent's extras, and
 * exposes the live instance through getInstance. The activity finishes when there are no extras,
 * when the launch fails, or when it is resumed without a new intent.
 */
package com.baidu.screenlock.core.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;

public class ShortCutActivity extends Activity{
	
	private static ShortCutActivity mShortCutActivity = null;
	/**
	 * init sets this so the resume that directly follows a launch is skipped once. A later resume,
	 * such as returning from the launched app, calls LockControl.forceCancel and finishes.
	 */
	private boolean finishFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShortCutActivity = this;
		init();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    setIntent(intent);
	    init();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    if (finishFlag) {
	        finishFlag = false;
	    } else {
	        LockControl.forceCancel();
            finish();
	    }
	}
	
	@Override
	protected void onDestroy() {
		mShortCutActivity = null;
		super.onDestroy();
	}
	
	public static ShortCutActivity getInstance() {
		return mShortCutActivity;
	}
	
    private void init() {
        finishFlag = true;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
		    
        final boolean isOpen = ShortCutApplicationManager.startShortCutApplicationFromActivity(this, extras);
        if (!isOpen) {
            finish();
        }
    }
}

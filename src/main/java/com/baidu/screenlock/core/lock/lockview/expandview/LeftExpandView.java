/*
 * Wraps one WebExpandView child and shows it on lock only when PushManager yields a left-screen
 * push item whose post URL is not blank; otherwise this whole view is made invisible. After the
 * base class handles them, the lifecycle, paging, screen and background callbacks are passed on to
 * the web child. When paging settles on this view, the current push item is disabled. If the web
 * child has not yet loaded its URL, a LeftScreenLoad analytics event is also sent. mPushInfo is
 * filled in onLock and read in onPageEndMoving, so a lock must come first for the disable step to
 * have an item.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.lockanalytics.LockNdAnalytics;
import com.baidu.screenlock.lockanalytics.LockNdAnalyticsConstant;
import com.baidu.screenlock.lockcore.service.LockerMgr;

public class LeftExpandView extends BaseLockChildView {

	public LeftExpandView(Context context) {
		this(context, null);
	}

	public LeftExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Built once in the constructor by initView and not reassigned in this class.
	 */
	WebExpandView webExpandView;

	private void initView() {
		webExpandView = new WebExpandView(getContext());
		addView(webExpandView);
	}

	@Override
	public void onLock(boolean isAnim) {
		super.onLock(isAnim);
		// Fetched again on every lock, so the item and URL shown can change between locks, and the
		// field can become null.
		mPushInfo = PushManager.getAvailablePushInfo(getContext(),
				PushManager.PushParserType.LEFT_SCREEN_VIEW);
		// Set visible first so the else branch can hide it again; a URL of only spaces trims to ""
		// and takes the hidden path.
		setVisibility(View.VISIBLE);
		if (mPushInfo != null && mPushInfo.getPostUrl() != null && !mPushInfo.getPostUrl().trim().equals("")) {
			webExpandView.setVisibility(View.VISIBLE);
			// The child gets its lock callback before it is given the URL to load.
			webExpandView.onLock(isAnim);
			webExpandView.setLoadUrl(mPushInfo.getPostUrl());
		} else {
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyBack() {
		// Back is consumed only when the web child is visible and itself consumes it; the
		// short-circuit means a hidden child is never asked.
		return webExpandView.getVisibility()==VISIBLE && webExpandView.onKeyBack();
	}

	@Override
	public void setRootView(ViewGroup root) {
		if (webExpandView != null) {
			webExpandView.setRootView(root);
		}

	}

	@Override
	public void setStatusBarHeight(int h, boolean isinit) {
		if (webExpandView != null) {
			webExpandView.setStatusBarHeight(h, isinit);
		}
	}

	@Override
	public void reset() {
		if (webExpandView != null) {
			webExpandView.reset();
		}
	}

	@Override
	public void onScreenOff() {
		super.onScreenOff();
		if (webExpandView != null) {
			webExpandView.onScreenOff();
		}
	}

	@Override
	public void onScreenOn() {
		super.onScreenOn();
		if (webExpandView != null) {
			webExpandView.onScreenOn();
		}
	}

	@Override
	public void onPageSliding(int offset, int state) {
		super.onPageSliding(offset, state);
		if (webExpandView != null) {
			webExpandView.onPageSliding(offset, state);
		}
	}

	@Override
	public void onUnLock(boolean isAnim) {
		super.onUnLock(isAnim);
		if (webExpandView != null) {
			webExpandView.onUnLock(isAnim);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webExpandView != null) {
			webExpandView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webExpandView != null) {
			webExpandView.onResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webExpandView != null) {
			webExpandView.onDestroy();
		}
	}

	@Override
	public void onParentBackgroundChange(Bitmap preBitmap, Bitmap curBitmap,
			int type) {
		super.onParentBackgroundChange(preBitmap, curBitmap, type);
		if (webExpandView != null) {
			webExpandView.onParentBackgroundChange(preBitmap, curBitmap, type);
		}
	}

	int count = 0;

	@Override
	public void onPageEndMoving(View childView, int height) {
		super.onPageEndMoving(childView, height);

		// Runs whenever this view is the settled page, even when the web child is hidden, provided
		// a push item was fetched at lock time.
		if (childView == this && mPushInfo != null) {
			PushManager.disablePushId(getContext(), mPushInfo);
		}

		if (webExpandView.getVisibility() == View.VISIBLE) {

			if (childView == this) {
				// Only the first settle before the child has loaded its URL counts as a load. The
				// analytics key is the lock config package name, with "-pwd" appended when the
				// system password is on; for example, "pkg" becomes "pkg-pwd".
				if(!webExpandView.mHasLoadUrl){

					String packageName = LockAPI
							.getLockCfgPackageName(getContext());
					String key = LockerMgr.isAndroidSystemPwd(getContext()) ? packageName
							+ "-pwd"
							: packageName;

					LockNdAnalytics.onEvent(getContext(),
							LockNdAnalyticsConstant.SubmitType.LeftScreenLoad, key);
				}
				// The child is passed itself rather than this wrapper, so its own "is it me"
				// comparison matches when the wrapper is the current page.
				webExpandView.onPageEndMoving(webExpandView, height);

			} else {
				// Any other page is passed unchanged, so the child can tell it is no longer
				// current.
				webExpandView.onPageEndMoving(childView, height);

			}
		}
	}

	/**
	 * Null when no left-screen push item was available at the last lock.
	 */
	PushInfo mPushInfo;

	@Override
	public void setCallback(Callback mCallBack) {
		// The same callback is handed to the web child so that both levels report to it.
		super.setCallback(mCallBack);
		if (webExpandView != null) {
			webExpandView.setCallback(mCallBack);
		}
	}

}

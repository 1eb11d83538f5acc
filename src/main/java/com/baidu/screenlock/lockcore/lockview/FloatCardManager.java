/*
 * Keeps two edge overlay windows on screen: a left LeftFloatView and a right CardLockView. Each
 * one is either a collapsed strip, sized from SettingsConfig dp values, or expanded to full
 * screen. All state is static: one WindowManager, plus one view and one LayoutParams per side,
 * created lazily and cleared together by onDestroy. showCardView attaches the views and
 * removeCardView detaches them. Each view's listener calls back into the open and close methods,
 * which rewrite that side's LayoutParams and push them with updateViewLayout. Expanding one side
 * sets the opposite view to GONE, and collapsing it makes that view VISIBLE again.
 */
package com.baidu.screenlock.lockcore.lockview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

/**
 * 滑动出现的卡片锁屏入口，负责整体卡片控制及布局展示
 */

public class FloatCardManager{

	/**
	 * Null until showCardView creates them, and reset to null by onDestroy.
	 */
	private static LeftFloatView mLeftFloatView;
	private static CardLockView mRightFloatView;
	private static WindowManager mWindowManager;
	/**
	 * Cached per side; the open and close methods change these same objects in place, so each
	 * change carries into the next updateViewLayout or addView.
	 */
	private static WindowManager.LayoutParams mLeftFloatLayoutParams;
	private static WindowManager.LayoutParams mRightFloatLayoutParams;

	/**
	 * Expands the right card to full screen and clears FLAG_NOT_FOCUSABLE so its window can take
	 * focus and key input; if the params were never built, it only hides the left view.
	 */
	private static void openRightFloatView() {
		if(mRightFloatLayoutParams != null){
			mRightFloatLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			mRightFloatLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			mRightFloatLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			if(mWindowManager != null && mRightFloatView != null){
				mWindowManager.updateViewLayout(mRightFloatView, mRightFloatLayoutParams);
			}
		}
		// The left window stays attached but GONE, so closeRightFloatView can bring it back with
		// setVisibility alone.
		if(mLeftFloatView != null)mLeftFloatView.setVisibility(View.GONE);
	}

	/**
	 * Mirror of openRightFloatView for the left side: the same full-screen resize and focus
	 * change, then the right view is hidden.
	 */
	private static void openLeftFloatView() {
		if(mLeftFloatLayoutParams != null){
			mLeftFloatLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			mLeftFloatLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			mLeftFloatLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			if(mWindowManager != null && mLeftFloatView != null){
				mWindowManager.updateViewLayout(mLeftFloatView, mLeftFloatLayoutParams);
			}
		}
		if(mRightFloatView != null)mRightFloatView.setVisibility(View.GONE);
	}

	/**
	 * Collapses the right card back to its strip, taking width from getCardRightWidthPwd and
	 * height from getCardLeftRightHeightPwd, both converted from dp to pixels. Setting
	 * FLAG_NOT_FOCUSABLE again lets key input reach the windows behind.
	 */
	private static void closeRightFloatView(Context context) {
		if(mRightFloatLayoutParams != null){
			mRightFloatLayoutParams.width = LockScreenUtil.dip2px(context,SettingsConfig.getInstance(context).getCardRightWidthPwd());
			mRightFloatLayoutParams.height = LockScreenUtil.dip2px(context,SettingsConfig.getInstance(context).getCardLeftRightHeightPwd());
			mRightFloatLayoutParams.flags |=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			// This path checks getParent() because onScreenOff calls it even when the view was
			// never added or was already removed, and updateViewLayout on a detached view throws.
			if(mWindowManager != null && mRightFloatView != null && mRightFloatView.getParent() != null){
				mWindowManager.updateViewLayout(mRightFloatView, mRightFloatLayoutParams);
			}
		}
		if(mLeftFloatView != null)mLeftFloatView.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of closeRightFloatView, using the left width setting and re-showing the right view.
	 */
	private static void closeLeftFloatView(Context context) {
		if(mLeftFloatLayoutParams != null){
			mLeftFloatLayoutParams.width = LockScreenUtil.dip2px(context,SettingsConfig.getInstance(context).getCardLeftWidthPwd());
			mLeftFloatLayoutParams.height = LockScreenUtil.dip2px(context,SettingsConfig.getInstance(context).getCardLeftRightHeightPwd());
			mLeftFloatLayoutParams.flags |=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			if(mWindowManager != null && mLeftFloatView != null && mLeftFloatView.getParent() != null){
				mWindowManager.updateViewLayout(mLeftFloatView, mLeftFloatLayoutParams);
			}
		}
		if(mRightFloatView != null)mRightFloatView.setVisibility(View.VISIBLE);
	}


	/**
	 * Builds the right params once and caches them, so later calls return the same object whatever
	 * context is passed. They start collapsed and not focusable, FLAG_NOT_TOUCH_MODAL lets touches
	 * outside the strip reach the windows beneath, and gravity RIGHT pins the strip to the right
	 * edge.
	 */
	private static WindowManager.LayoutParams getRightFloatLayoutParams(Context context) {
		if (mRightFloatLayoutParams == null) {
			mRightFloatLayoutParams = new WindowManager.LayoutParams();
			mRightFloatLayoutParams.format = PixelFormat.TRANSLUCENT;
			mRightFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mRightFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mRightFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			mRightFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			mRightFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			mRightFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			mRightFloatLayoutParams.gravity = Gravity.RIGHT;
			mRightFloatLayoutParams.width = LockScreenUtil.dip2px(context,SettingsConfig.getInstance(context).getCardRightWidthPwd());
			mRightFloatLayoutParams.height = LockScreenUtil.dip2px(context,SettingsConfig.getInstance(context).getCardLeftRightHeightPwd());
			mRightFloatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		return mRightFloatLayoutParams;
	}

	/**
	 * Same construction as getRightFloatLayoutParams, but pinned by gravity LEFT and sized with
	 * the left width setting.
	 */
	private static WindowManager.LayoutParams getLeftFloatLayoutParams(Context context) {
		if (mLeftFloatLayoutParams == null) {
			mLeftFloatLayoutParams = new WindowManager.LayoutParams();
			mLeftFloatLayoutParams.format = PixelFormat.TRANSLUCENT;
			mLeftFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mLeftFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mLeftFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			mLeftFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			mLeftFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			mLeftFloatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			mLeftFloatLayoutParams.gravity = Gravity.LEFT;
			mLeftFloatLayoutParams.width = LockScreenUtil.dip2px(context,SettingsConfig.getInstance(context).getCardLeftWidthPwd());
			mLeftFloatLayoutParams.height = LockScreenUtil.dip2px(context,SettingsConfig.getInstance(context).getCardLeftRightHeightPwd());
			mLeftFloatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		return mLeftFloatLayoutParams;
	}

	/**
	 * Creates the right view only once and wires its expand and collapse callbacks to
	 * openRightFloatView and closeRightFloatView. The captured context is the application context
	 * passed by showCardView, and it is used later for the size lookups.
	 */
	private static void initRightFloatView(final Context context) {
		if (mRightFloatView == null) {
			mRightFloatView = new CardLockView(context);
			mRightFloatView.setCallback(new CardLockView.ExpandViewSwitchListener() {

				@Override
				public void onOpen() {
					FloatCardManager.openRightFloatView();			
				}

				@Override
				public void onClose() {
					FloatCardManager.closeRightFloatView(context);
				}
			});
		}
	}

	/**
	 * Left counterpart of initRightFloatView.
	 */
	private static void initLeftFloatView(final Context context) {
		if (mLeftFloatView == null) {
			mLeftFloatView = new LeftFloatView(context);
			mLeftFloatView.setCallback(new LeftFloatView.ExpandViewSwitchListener(){
				@Override
				public void onOpen() {
					FloatCardManager.openLeftFloatView();				
				}

				@Override
				public void onClose() {
					FloatCardManager.closeLeftFloatView(context);
				}});
		}
	}

	/**
	 * Returns early when context is null or the right view is already attached, so repeated calls
	 * add nothing twice. Each side is created if needed, told onLock, and added only when its
	 * isShowEnable returns true; otherwise that side stays detached.
	 */
	public static void showCardView(Context context){
		Log.d("LockRightCardService","showCardView...");
		if(context == null)return;
		if(mRightFloatView != null && mRightFloatView.getParent() != null)return;
		if(mWindowManager == null){
			// Uses the application context so the static field holds no reference to a caller's
			// Activity.
			mWindowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}		
		if(mRightFloatView == null || mRightFloatView.getParent() == null){
			initRightFloatView(context.getApplicationContext());
			if(mRightFloatView!=null)
				mRightFloatView.onLock();
			if(mRightFloatView.isShowEnable()){
				mRightFloatView.setVisibility(View.VISIBLE);
				mWindowManager.addView(mRightFloatView,getRightFloatLayoutParams(context.getApplicationContext()));
			}
		}
		if(mLeftFloatView == null || mLeftFloatView.getParent() == null){
			initLeftFloatView(context.getApplicationContext());	
			if(mLeftFloatView!=null)
				mLeftFloatView.onLock();
			if(mLeftFloatView.isShowEnable()){
				mLeftFloatView.setVisibility(View.VISIBLE);	
				mWindowManager.addView(mLeftFloatView,getLeftFloatLayoutParams(context.getApplicationContext()));
			}
		}
	}

	/**
	 * Calls onUnLock and then detaches whichever card windows are attached. Views and params stay
	 * cached so showCardView can add them again, and once both views are detached, further calls
	 * do nothing.
	 */
	public static void removeCardView(){
		if(mWindowManager != null && mRightFloatView != null &&  mRightFloatView.getParent() != null){
			if(mRightFloatView!=null)
				mRightFloatView.onUnLock();
			mWindowManager.removeView(mRightFloatView);
		}
		if(mWindowManager != null && mLeftFloatView != null &&  mLeftFloatView.getParent() != null){
			if(mLeftFloatView!=null)
				mLeftFloatView.onUnLock();
			mWindowManager.removeView(mLeftFloatView);
		}
	}

	/**
	 * Full teardown: detach both windows, then drop the WindowManager, each view after its own
	 * onDestroy, and each params object. The next showCardView then rebuilds everything from the
	 * current settings.
	 */
	public static void onDestroy() {
		removeCardView();
		mWindowManager = null;
		if(mRightFloatView != null){
			mRightFloatView.onDestroy();
		}
		mRightFloatView = null;
		mRightFloatLayoutParams = null;
		if(mLeftFloatView != null){
			mLeftFloatView.onDestroy();
		}
		mLeftFloatView = null;
		mLeftFloatLayoutParams = null;
	}

	/**
	 * Forwards to whichever views exist, whether attached or not.
	 */
	public static void onScreenOn() {
		if(mRightFloatView != null){
			mRightFloatView.onScreenOn();
		}
		if(mLeftFloatView != null){
			mLeftFloatView.onScreenOn();
		}
	}

	/**
	 * Collapses each card before notifying it, so after screen-off both cards are back in strip
	 * form; each close also sets the opposite view VISIBLE.
	 */
	public static void onScreenOff(Context context) {
		closeRightFloatView(context);
		if(mRightFloatView != null){
			mRightFloatView.onScreenOff();
		}
		closeLeftFloatView(context);
		if(mLeftFloatView != null){
			mLeftFloatView.onScreenOff();
		}
	}

}

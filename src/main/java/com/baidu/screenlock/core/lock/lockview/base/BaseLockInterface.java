/*
 * Contract for a complete lock-screen implementation as the host drives it. The host uses it for
 * lifecycle and screen events, locking, unlock attempts that may launch a shortcut application,
 * and password setup. It also covers background and blur updates and the exit animation to play.
 * OnLockCallBack runs the other way: through it the lock view asks the host to show or dismiss
 * views, change blur and position, control media playback, start shortcut applications and report
 * lock and unlock.
 */
package com.baidu.screenlock.core.lock.lockview.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;

import java.util.ArrayList;

public interface BaseLockInterface {

	enum AnimationType{
		NONE,RIGHT_OUT,TOP_OUT
	}
	
	public View getView();

	/**
	 * 如果需要设置统一背景，返回true
	 * 
	 * @return
	 */
	public boolean isNeedSetBackGround();

	/**
	 * 是否使用公共图片，如果是则--LockPanelBG,LockPanelBG1,LockPanelBG2
	 * 
	 * @return
	 */
	public boolean useCommonBackgroundImg();

	/**
	 * 设置状态栏的高度，以便锁屏的根布局设置合适的padding在本锁屏类型中可以计做的一个参数
	 */
	public void setStatueBarHeight(int h, boolean isVeritical);

	public void onResume();

	public void onPause();

	public void onScreenOn();

	public void onScreenOff();

	public void onDestroy();

	public void onKeyBack();

	/**
	 * 锁屏
	 */
	public void lock(boolean keyguard);

	public void reset();

	/**
	 * 尝试解锁
	 * 
	 * @param keyguard
	 */
	public void tryToUnlock(boolean keyguard, ShortCutApplicationManager.ShortCutType type, int uid, Bundle extra);

	public static final int FLAG_SHORTCUT_UNRECOVER = 1;
	
	/**
	 * 解锁
	 */
	public void unLock();

	public AnimationType getAnimationType();

	/**
	 * 设置锁屏密码
	 * 
	 * @param pwd
	 * @param showStraightLine滑动时，是否显示直线
	 * @param showFinger指纹锁屏为了显示手指在滑动时是否显示
	 */
	public void setPwd(String pwd, boolean showStraightLine, boolean showFinger);

	/**
	 * 指纹锁屏自定义的回调，当更快锁屏时需要显示动画
	 * 
	 * @param callback
	 *            {@link OnLockCallBack}
	 */
	public void setOnLockCallBack(OnLockCallBack callback);

	/**
	 * 指纹锁屏回调
	 * 
	 */
	public interface OnLockCallBack {

		public void showView(final View view);

		public void dismissView(final View view);

		public void updateBlurAlpha(int maskPercent);

		public void unLockForShortCut(ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> appinfos, boolean uphone);

		public void updateParentPosition(int screen);

		public void onUnLock(boolean keyguard);

		public void next();

		public void previous();

		public void play();

		public void pause();
		
		/**
		 * Same parameters as BaseLockChildView.Callback.onStartShortCutApplication, so a page's
		 * request can be passed up unchanged.
		 */
		public void startShortCutApplication(boolean tryToUnlockKeyGuard, boolean needUnlockAnimation,
				ShortCutApplicationManager.ShortCutType type, int uid, Bundle extra);

		public void collect();
		
		public void hideNavigation();
		
		public void onLock();
		
		public void updateParentBackground(Drawable drawable);
		//底部View设置paddingBottom
		public void setPaddingBottom(int paddingBottom);
		
		public void onUpdateRearBackground(Drawable background);
	}

	public void openExpandedView();

	public void closeExpandedView();

	/**
	 * Same signature as OnLockCallBack.updateParentPosition, one on each side of the link between
	 * lock view and host.
	 */
	public void updateParentPosition(int screen);

	public void updateLockBlurAlpha(int alpha);

	public void setResourcePath(String filePath);
	
	public void onUpdateRearBackground(Drawable background);
	
	/**
	 * Same shape as the method on LockChildViewInterface, so the lock view can hand background and
	 * blurred bitmaps on to its pages.
	 */
	public void onParentBackgroundChange(Bitmap drawable, Bitmap bmpBlur, int maskPercent);

	public Bitmap getLockBackground();
	
	public int getFingerMagicType();
	
	public Bitmap getFingerMagicBitmap();
	
}

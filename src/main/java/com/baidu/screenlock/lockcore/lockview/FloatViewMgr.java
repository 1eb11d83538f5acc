/*
 * Singleton that owns one full-screen lock window. It builds a CommonLockView for the theme type
 * stored in SettingsConfig, adds it to the WindowManager and removes it on unlock. startLock
 * either re-shows an attached but hidden view, or builds a new one and turns on SystemKeyReceiver.
 * The unlock paths end in disMissLockView, which detaches the view, restores the screen-off
 * timeout, reports analytics and raises a capped unlock counter. "Locked" means only that the view
 * has a window parent. A screen-on event that arrives before the view is attached is stored in
 * mScreenOnFail and replayed once the view is added.
 */
package com.baidu.screenlock.lockcore.lockview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baidu.passwordlock.util.SystemBarTintManager;
import com.baidu.screenlock.analytics.HiTMAnalytics;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockcore.manager.SystemKeyReceiver;
import com.baidu.screenlock.core.lock.lockcore.manager.SystemTrustManager;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.floatlock.activity.FloatLockScreenActivity;
import com.baidu.screenlock.lockcore.service.LockerMgr;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.ArrayList;

/**
 * FloatView层的统一管理，负责锁屏的流程。
 **/

public class FloatViewMgr {
	private static volatile FloatViewMgr mFloatViewMgr = null;
	private CommonLockView mCommonLockView;
	/**
	 * Built once by initWindowManager on the first addView and reused after that; updateWindowType
	 * and setTranslateNavigation change it in place before later adds.
	 */
	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager;

	private FloatViewMgr() {

	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized FloatViewMgr getInstance() {
		if (mFloatViewMgr == null) {
			mFloatViewMgr = new FloatViewMgr();
		}
		return mFloatViewMgr;
	}

	/**
	 * Lazily creates the WindowManager and the shared params, which fill the screen from the
	 * top-left. FLAG_FULLSCREEN is added only when the getFullScreen setting is on, and
	 * FLAG_SHOW_WHEN_LOCKED with FLAG_DISMISS_KEYGUARD places the window over the system keyguard.
	 */
	private void initWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		if (wmParams == null) {
			wmParams = new WindowManager.LayoutParams();
			// Must run after wmParams is assigned, because updateWindowType writes into it.
			updateWindowType(context);
			wmParams.format = PixelFormat.TRANSLUCENT;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			}
			int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN ;
			if(!SettingsConfig.getInstance(context).getFullScreen()){
				flag = 0;
			}
			wmParams.flags |= flag;
			wmParams.flags |=WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			wmParams.gravity = Gravity.TOP | Gravity.LEFT;
			wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		}
	}
	
	/**
	 * Picks the window type by API level: TYPE_APPLICATION_OVERLAY from Android O onward;
	 * otherwise TYPE_PHONE, or TYPE_TOAST when LockerMgr.isUseLockToastType returns true.
	 */
	private void updateWindowType(Context context){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			wmParams.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}else{
			wmParams.type=WindowManager.LayoutParams.TYPE_PHONE;
			if(LockerMgr.isUseLockToastType(context)){
				Log.e("AutoWakeupCheck","isUseLockToastType");
				wmParams.type=WindowManager.LayoutParams.TYPE_TOAST;
			}
		}
	}

	/**
	 * Does nothing unless the view is attached. A visible view unlocks through
	 * CommonLockView.unLock, while a hidden one is dismissed directly.
	 */
	public void enforceUnLock() {
		if (mCommonLockView != null && isLock(mCommonLockView)) {
			if(mCommonLockView.getVisibility() == View.VISIBLE){//根据view显示状态，调用不同的解锁方式
				mCommonLockView.unLock();
			}else{
				disMissLockView(mCommonLockView);
			}
		}
	}

	/**
	 * Passes the shortcut data to the attached view; it is ignored when nothing is locked.
	 */
	public void unLockforShortCut(ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> data, boolean isFlyInto) {
		if (mCommonLockView != null && isLock(mCommonLockView)) {
			mCommonLockView.unLockForShortCut(data, isFlyInto);
		}
	}

	// 隐藏LockView，需要重新调用startLock启动锁屏
	public void hideLockView() {
		removeLockView();
	}

	/**
	 * Detaches first, which disMissLockView skips for a null or detached view, then destroys the
	 * view and drops it so the next startLock builds a new one.
	 */
	public void removeLockView() {
		disMissLockView(mCommonLockView);
		if (mCommonLockView != null) {
			mCommonLockView.onDestroy();
			mCommonLockView = null;
		}
	}

	public boolean isLock() {
		return isLock(mCommonLockView);
	}

	/**
	 * A view counts as locked exactly when it is attached to a window.
	 */
	private boolean isLock(View view) {
		return view != null && view.getParent() != null;
	}

	/**
	 * Passes the application context on, so views built from here and the params lookups never
	 * receive a caller's Activity context.
	 */
	public void startLock(Context context, boolean isFilying) {
		showLockView(context.getApplicationContext(), isFilying);
	}

	/**
	 * If the view is attached, only a hidden view is made visible and locked again; a visible one
	 * is left alone. Otherwise the type comes from the themeSkinType setting (default id 1). The
	 * default skin is built with no path, and the listed themes are built from the rebuilt
	 * aptFilePath. Any other type builds nothing, yet still clears mScreenOnFail and turns on key
	 * blocking.
	 */
	private void showLockView(Context context, boolean isFilying) {
		if (isLock()) {
			if (isLock(mCommonLockView)) {
				if(mCommonLockView.getVisibility() != View.VISIBLE){
					mCommonLockView.setVisibility(View.VISIBLE);
					mCommonLockView.lock(isFilying);
				}
			}
		} else {
			LockType lockType = LockType.fromId(SettingsConfig.getInstance(context).getInt("themeSkinType",1));
			// Only refreshes the type when the params already exist; new params get their type
			// from initWindowManager.
			if(wmParams!=null)
				updateWindowType(context);
			switch (lockType) {
			
			case LOCKTYPE_DEFAULT://默认皮肤
				initLockView(context, lockType, null, isFilying,false);
				break;
			case LOCKTYPE_CHARACTER:
			case LOCKTYPE_CHARICON:
			case LOCKTYPE_IOS8:
			case LOCKTYPE_PICFLOW:
			case LOCKTYPE_DIY:
			case LOCKTYPE_DIY_UP_SLIDE:
			case LOCKTYPE_MONEY_LOCK:
				String path = SettingsConfig.getInstance(context).getString("aptFilePath","");
				String apkPath = LockerMgr.reBuildThemePath(context, path);
				initLockView(context, lockType, apkPath, isFilying,false);
				break;
			default:
				break;
			}
			mScreenOnFail = false;
			// 屏蔽Home和其他系统按键
			SystemKeyReceiver.setActive(true);
		}
	}

	/**
	 * Only acts when a navigation bar exists. With translate true, the window may extend past the
	 * screen limits and gets an explicit height of the real screen height plus the nav bar height,
	 * for example 1920 + 144 = 2064 px. With translate false, the height goes back to
	 * MATCH_PARENT.
	 */
	private void setTranslateNavigation(final Context context, final boolean translate) {
		// 是否将锁屏布局延伸到导航栏区域
		if (SystemBarTintManager.SystemBarConfig.hasNavBar(context)) {
			if (translate) {
				wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				int height = (LockScreenUtil.getSreenRealHeight(context)
						+ SystemBarTintManager.SystemBarConfig.getNavigationBarHeight(context));
				wmParams.height = height;
			} else {
				wmParams.flags ^= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			}
		}
	}

	/**
	 * Destroys an existing view whose lock type differs. A new view is created when isMainThread
	 * is true, when none exists, or when the type changed; otherwise the same view is reused after
	 * reset. The anonymous subclass routes unLockCallback to disMissLockView, so finishing an
	 * unlock detaches the window.
	 */
	private void initLockView(Context context, LockType locktype, String path, boolean isFilying, boolean isMainThread) {
		if (mCommonLockView != null && locktype != mCommonLockView.getLockType()) {
			mCommonLockView.onDestroy();
		}
		if (isMainThread || mCommonLockView == null || locktype != mCommonLockView.getLockType()) {
			mCommonLockView = new CommonLockView(context, locktype) {
				@Override
				public void unLockCallback() {
					disMissLockView(mCommonLockView);
				}

			};
		}
		if (mCommonLockView != null) {
			mCommonLockView.reset();
			if (path == null) // 默认皮肤
				mCommonLockView.initResource(null, true);
			else
				mCommonLockView.initResource(path, true);
			mCommonLockView.initWindowsView();
			mCommonLockView.setVisibility(View.VISIBLE);
			mCommonLockView.lock(isFilying);
			addView(mCommonLockView);
			// Replays a screen-on event that arrived while no view was attached.
			if (mScreenOnFail) {
				mScreenOnFail = false;
				mCommonLockView.onScreenOn();
			}
		}
	}

	private void addView(View view) {
		addView(view, true);
	}

	/**
	 * Lowercases the manufacturer string and checks whether it contains the lowercase literal in
	 * targetStr.
	 */
	public static boolean isVivoRom() {
		String manufacturer = Build.MANUFACTURER;
		String targetStr = "vivo";
		return manufacturer.toLowerCase().contains(targetStr);
	}

	/**
	 * Skips a null or already attached view, then resets the screen-off timeout, and isT selects
	 * setTranslateNavigation's mode. If addView throws, devices matched by isVivoRom retry once as
	 * TYPE_TOAST. If that retry fails, or on any other device, removeView is called, and every
	 * exception is only printed.
	 */
	private void addView(View view, boolean isT) {
		if (view == null) {
			return;
		}
		if (view.getParent() != null) {
			return;
		}
		try {
			LockControl.resetScreenOffTimeOut(view.getContext());
			initWindowManager(view.getContext());
			setTranslateNavigation(view.getContext(), isT);
			mWindowManager.addView(view, wmParams);
		} catch (Exception e) {
			e.printStackTrace();
			if(isVivoRom()){
				try {
					// This type stays in wmParams until updateWindowType rewrites it on a later
					// showLockView.
					wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
					mWindowManager.addView(view, wmParams);
				} catch (Exception e2) {
					e2.printStackTrace();
					try {
						mWindowManager.removeView(view);
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}	
			}else{
				try {
					mWindowManager.removeView(view);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns at once for a null WindowManager, a null view or an unattached view, so the side
	 * effects below run only for an attached view.
	 */
	private void disMissLockView(View lockView) {
		if (mWindowManager == null) {
			return;
		}
		if (lockView == null) {
			return;
		}
		if (lockView.getParent() != null) {
			try {
				LockControl.resumScreenOffTimeOut(lockView.getContext());
				SystemKeyReceiver.setActive(false);
				mWindowManager.removeView(lockView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These run even when removeView threw, since only the removal sits inside the try.
			FloatLockScreenActivity.disMiss();
			SystemTrustManager.onUnLock();
			
			HiTMAnalytics.submitClickEvent(lockView.getContext().getApplicationContext(),HiTMAnalytics.UNLOCK_UI_PAGE_ID, HiTMAnalytics.UNLOCK_UI_UNLOCK_RESID_ID,HiTMAnalytics.UNLOCK_UI_UNLOCK_RESTYPE_ID);
			HiTMAnalytics.submitPageEndEvent(lockView.getContext().getApplicationContext(), HiTMAnalytics.UNLOCK_UI_PAGE_ID);
			
			//解锁成功后，增加解锁推送次数，最大值为70（不能超过70次）
			int count = SettingsConfig.getInstance(
					LockCommonGlobal.getApplicationContext()).getRealUnlockNewsPushCount();
			// For example, a stored 69 becomes 70 and is saved, while a stored 70 is left
			// unchanged.
			if(count<70){
				count++;
				SettingsConfig.getInstance(
						LockCommonGlobal.getApplicationContext()).setRealUnlockNewsPushCount(count);
			}
		}
	}

	/**
	 * Set when onScreenOn arrives with no attached view; cleared by showLockView, and by
	 * initLockView after it replays the event.
	 */
	private boolean mScreenOnFail = false;

	public void onScreenOn() {
		if (isLock(mCommonLockView)) {
			mScreenOnFail = false;
			mCommonLockView.onScreenOn();
		} else {
			mScreenOnFail = true;
		}
	}

	/**
	 * Forwards even when the view is detached but still cached.
	 */
	public void onScreenOff() {
		if (mCommonLockView != null) {
			mCommonLockView.onScreenOff();
		}
	}

	/**
	 * Same as removeLockView; the singleton keeps its WindowManager and params.
	 */
	public void onDestroy() {
		removeLockView();
	}

}

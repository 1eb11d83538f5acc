/*
 * A horizontally swiping lock screen pager with up to three pages: an optional password page at
 * index 0, the main page from the subclass, and an optional expanded page added last. Subclasses
 * supply these pages through the abstract factory methods. The page-switch listener passes scroll
 * progress to the pages and turns it into a blur alpha for the OnLockCallBack. Lifecycle and
 * screen events go out to the main and expanded pages. A shortcut request is held in fields until
 * the password page reports success, then handed to the callback and cleared. A receiver on the
 * local event bus, registered while attached, lets other code open the right-hand page.
 */
package com.baidu.screenlock.core.lock.lockview.rightslide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.passwordlock.base.OnUnlockListener;
import com.baidu.passwordlock.base.PasswordInterface;
import com.baidu.passwordlock.util.SystemBarTintManager;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockInterface;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockViewPager;
import com.baidu.screenlock.core.lock.lockview.base.LockChildViewInterface;
import com.baidu.screenlock.core.lock.lockview.base.RightSlideBaseInterface;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.broadcastbus.event.core.LocalEventBus;
import com.event.bus.broadcast.ExpandViewEvent;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

/**
 * 实现左右拉开的锁屏模式 
 *
 */
public abstract class RightSlideBaseView extends BaseLockViewPager implements
		BaseLockInterface {
	
	/**
	 * LOG打印TAG
	 */
	private final String TAG = RightSlideBaseView.class.getSimpleName();
	
	/**
	 * 默认界面是否设置了密码
	 */
	private boolean mHasPwd = false;

	/**
	 * 默认展示view
	 */
	private int mDefaultScreen = 0;

	/**
	 * 锁屏通知回调用函数
	 */
	private OnLockCallBack mOnLockCallBack = null;

	/**
	 * 主界面
	 */
	private RightSlideBaseInterface mMainView = null;

	/**
	 * 拓展界面，一般是打开快捷入口
	 */
	private LockChildViewInterface mExpandedView = null;

	/**
	 * 密码界面
	 */
	private PasswordInterface mPasswordView = null;

	/**
	 * Starts at -1 so the first alpha in 0..255 passed to updateLockBlurAlpha always reaches the
	 * callback.
	 */
	private int curAlpha = -1;

	/**
	 * Pending shortcut request; NONE means a successful password entry just unlocks. The
	 * four-argument tryToUnlock sets these three fields and resetShortCutFlag clears them
	 * together.
	 */
	private ShortCutApplicationManager.ShortCutType mShortCutType = ShortCutApplicationManager.ShortCutType.NONE;
	private Bundle mParams = null;
	private int mShortCutFlags = 0;
	/**
	 * Kept so an expanded page created later in openExpandedView gets the current height; holds 0
	 * while the bar is hidden.
	 */
	private int mStatueBarHeight = 0;
	
	/**
	 * Receives the current password page so an implementation may reuse it; it is called only from
	 * setPwd when reset is true.
	 */
	public abstract PasswordInterface getPasswordView(PasswordInterface view, String moduleId);
	public abstract RightSlideBaseInterface getMainView();
	public abstract LockChildViewInterface getExpandedView();
	
	public RightSlideBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Field initializers of this class, including both listeners, have already run here, so
		// initSet registers a non-null page listener; subclass field initializers have not yet run
		// when getMainView is called.
		init();
	}

	public RightSlideBaseView(Context context) {
		this(context, null);
	}

	public RightSlideBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		initData();
		initView();
		initSet();
	}
	
	private void initData() {
	}

	private void initView() {
		//设置主界面
		mMainView = getMainView();
		if(mMainView != null && mMainView.getView() != null){
			// The main page is the only child at first; addPwdView later inserts the password page
			// at index 0, which moves the main page to index 1.
			addView(mMainView.getView());
		}
	}

	private void initSet(){
		//支持左右滑动
		setScrollType(BaseLockViewPager.ScrollType.HORIZONTAL);
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setPagerSwitchListener(mPageSwitchListener);
	}
	
	private void initNavigationBar() {
		// Navigation bar padding goes only to the expanded page, and only when openExpandedView
		// calls this just after creating it.
		if (SystemBarTintManager.SystemBarConfig.hasNavBar(getContext())){
			int navigationBarHeight = SystemBarTintManager.SystemBarConfig
					.getNavigationBarHeight(getContext());
			if (mExpandedView != null) {
				mExpandedView.setPaddingBottom(navigationBarHeight);
			}
		}
	}

	public void onKeyBack() {
		// The main page gets the key first, and the expanded page is asked only if the main page
		// returns false; if neither handles it, the pager animates back to the default page.
		if ((mMainView == null || !mMainView.onKeyBack())
				&& (mExpandedView == null || !mExpandedView.onKeyBack())) {
			snapToScreen(mDefaultScreen);
		}
	}
	
	public void openExpandedView() {
		LockChildViewInterface tempView = getExpandedView();
		// If an expanded page of the same class is still attached, it is kept and the instance
		// just built by getExpandedView is dropped.
		if(mExpandedView != null && tempView != null
				&& mExpandedView.getClass().getName().equals(tempView.getClass().getName())
				&& mExpandedView.getView() != null && mExpandedView.getView().getParent()!=null){
			return;
		}
		mExpandedView = tempView;
		// Children are ordered password view at index 0, then main view, then expanded view last.
		// The thresholds count the password page whenever it is attached, visible or not, so a full
		// count means the last child is the previous expanded view.
		boolean pwdAttached = mPasswordView != null && mPasswordView.getView() != null
				&& mPasswordView.getView().getParent() == this;
		// For example, with children [password, main, expanded] the count is 3 and index 2 is
		// removed; with [main, expanded] the count is 2 and index 1 is removed.
		if (pwdAttached && getChildCount() >= 3) {
			removeViewAt(getChildCount() - 1);
		} else if (!pwdAttached && getChildCount() >= 2) {
			removeViewAt(getChildCount() - 1);
		}
		if(mExpandedView != null && mExpandedView.getView() != null){
			if(mExpandedView!=null){
				// The status bar height and navigation padding are set before the view is added,
				// so it lays out with them from the start.
				mExpandedView.setStatusBarHeight(mStatueBarHeight, true);
				initNavigationBar();
			}
			addView(mExpandedView.getView());
			// The root view is set only when this pager already has a parent; opening before
			// attachment skips it.
			if(getParent()!=null){
				mExpandedView.setRootView((ViewGroup) getParent());
			}
			setScrollLimit(2);
		}
	}

	public void closeExpandedView() {
		// The reference is kept, so lifecycle calls still reach the removed page; a later
		// openExpandedView finds no parent and builds and adds a fresh instance.
		if (mExpandedView != null && mExpandedView.getView() != null && mExpandedView.getView().getParent()!=null) {
			removeView(mExpandedView.getView());
		}
	}

	public boolean hasPwd() {
		return mHasPwd;
	}
	
	public void setPwd(String moduleId, boolean hasPwd, boolean reset) {
		if (reset) {
			// Reset rebuilds the password page through the factory and puts it back at index 0.
			mPasswordView = getPasswordView(mPasswordView, moduleId);
			addPwdView(mPasswordView); 
		}
		
		if(mPasswordView != null && mPasswordView.getView() != null){
			mHasPwd = hasPwd;
			// With a password the default page is 1, the main page behind the password page;
			// otherwise it is 0.
			if (mHasPwd) {
				mPasswordView.getView().setVisibility(View.VISIBLE);
				setDefaultPage(1);
			} else {
				mPasswordView.getView().setVisibility(View.GONE);
				setDefaultPage(0);
			}
			//passview
			if(mPasswordView != null && mPasswordView.getView() != null
					&& SettingsConfig.getInstance(getContext()).getSettingsSafeDirectOpenPwd()){
				// With the direct-open setting on, the pager jumps straight to the password page
				// instead of the default page.
				setToScreen(0);  
			}else{
				setCurrentPage(mDefaultScreen);
			}
		}else{
			// Without a usable password page, hasPwd is forced to false whatever the argument
			// says.
			mHasPwd = false;
			setDefaultPage(0);
		}
	}
	
	public void setDefaultPage(int position) {
		mDefaultScreen = position;
		// Changing the default also moves the pager to it.
		setCurrentPage(mDefaultScreen);
	}

	/**
	 * 添加一个密码输入界面 主要实现相关模块需要定制密码输入界面 而不使用通用的密码输入界面
	 * 
	 * @param passwordView
	 *            进行相关密码解锁操作的view
	 */
	public void addPwdView(PasswordInterface passwordView) {
		// The test is on the child view itself, so an existing password page is detected only when
		// its view object implements PasswordInterface.
		if (getChildCount() > 0 && getChildAt(0) instanceof PasswordInterface) {// 如果已经是passview，先移除
			removeViewAt(0);
		}
		if (passwordView != null && passwordView.getView() != null && !passwordView.getView().equals(getChildAt(0))) {
			// The listener is attached before insertion, so success and cancel from this page go
			// through mOnUnlockListener.
			passwordView.setOnUnlockListener(mOnUnlockListener);
			addView(passwordView.getView(), 0);
		}
	}

	public void setOnLockCallBack(OnLockCallBack onLockCallBack) {
		mOnLockCallBack = onLockCallBack;
	}

	public OnLockCallBack getOnLockCallBack() {
		return mOnLockCallBack;
	}

	public void setParentPadingBottom(int height){
		if (mOnLockCallBack != null) {
			mOnLockCallBack.setPaddingBottom(height);
		}
	}
	
	public void unLock() {
		// Pages are notified before the callback, and the expanded page is always told false while
		// the callback gets true.
		if (mMainView != null) {
			mMainView.onUnLock();
		}
		if (mExpandedView != null) {
			mExpandedView.onUnLock(false);
		}
		if (mOnLockCallBack != null) {
			mOnLockCallBack.onUnLock(true);
		}
	}

	
	private void playUnLockSound() {
	}
	
	public void lock(boolean fromTimeOff) {
		if(mMainView != null){
			mMainView.onLock(fromTimeOff);
		}
		if(mExpandedView != null){
			mExpandedView.onLock(fromTimeOff);
		}
		if (mOnLockCallBack != null) {
			mOnLockCallBack.onLock();
		}
		// After locking, the direct-open setting puts the password page in front without
		// animation.
		if(mPasswordView != null && mPasswordView.getView() != null
				&& SettingsConfig.getInstance(getContext()).getSettingsSafeDirectOpenPwd()){
			setToScreen(0);
		}
	}

	public void tryToUnLock(boolean typeShow) {
		// typeShow chooses an animated snap or an immediate jump. Without a password this unlocks
		// at once and ignores any pending shortcut, unlike the four-argument overload.
		if (mHasPwd) {
			if (typeShow) {
				snapToScreen(0);
			} else {
				setToScreen(0);
			}
		} else {
			unLock();
		}
	}

	@Override
	public void onUpdateRearBackground(Drawable drawable) {
		if (mOnLockCallBack != null) {
			mOnLockCallBack.onUpdateRearBackground(drawable);
		}
	}

	public void updateLockBlurAlpha(int alpha) {
		// Repeated values are skipped; with no callback set, curAlpha is left unchanged.
		if (mOnLockCallBack != null && curAlpha != alpha) {
			curAlpha = alpha;
			mOnLockCallBack.updateBlurAlpha(alpha);
		}
	}
	
	private OnUnlockListener mOnUnlockListener = new OnUnlockListener() {

		@Override
		public void onUnlock() {
			// A correct password launches the pending shortcut in place of a plain unlock.
			if (mShortCutType != null && mShortCutType != ShortCutApplicationManager.ShortCutType.NONE) {
				startShortCutApplication();
			} else {
				unLock();
			}
		}

		@Override
		public void onCancel() {
			// Cancelling drops the pending shortcut and returns to the default page.
			resetShortCutFlag();
			snapToScreen(mDefaultScreen);
		}
	};
	

	/**
	 * 页面切换事件监听
	 */
	private PageSwitchListener mPageSwitchListener = new PageSwitchListener() {

		@Override
		public void onPageSwitch(View oldView, int newPosition) {}

		@Override
		public void onPageEndMoving(View view, int newPosition) {
			// Leaving page 0 clears the pending shortcut, so a request lasts only while the
			// password page is in view.
			if (newPosition != 0) {
				resetShortCutFlag();
			}

			if (mMainView != null) {
				mMainView.onPageEndMoving(view, newPosition);
			}
			
			if (mExpandedView != null) {
				mExpandedView.onPageEndMoving(view, newPosition);
			}
		}

		@Override
		public boolean tryToUnlock(int newPosition) {
			boolean newPositionIsPwd = false;
			// Returns true only when there is no password and the target is page 0, after
			// unlocking.
			if (!hasPwd() && newPosition == 0) {
				unLock();
				newPositionIsPwd = true;
			}
			return newPositionIsPwd;
		}

		@Override
		public void onPageSliding(int offsetX, int scrollToScreen) {
			if(mExpandedView != null){
				mExpandedView.onPageSliding(offsetX, scrollToScreen);
			}
			
			if(mMainView != null){
				mMainView.onPageSliding(offsetX, scrollToScreen);
			}
			
			int screenWidth = LockScreenUtil.getCurrentScreenWidth(getContext());
			int offset = 0;
			// With a password the offset is clamped to 0..width and inverted: width 1080 and
			// offsetX 270 give 810 and alpha 191. Without one only negative offsets count: offsetX
			// -540 gives 540 and alpha 127, and any positive offset gives 0.
			if (mHasPwd) {
				if (offsetX < 0) {
					offset = 0;
				} else if (offsetX > screenWidth) {
					offset = screenWidth;
				} else {
					offset = offsetX;
				}
				offset = screenWidth - offset;
			} else {
				if (offsetX < 0) {
					offset = -offsetX;
				} else if (offsetX > 0) {
					offset = 0;
				} else {
					offset = offsetX;
				}
			}

			// The division is done in float so the fraction is kept until the final cast; integer
			// division would give 0 for any offset below the width.
			int alpha = (int) (offset / (float) screenWidth * 255);
			updateLockBlurAlpha(alpha);
		}
	};
	
	@Override
	public void onResume() {
		if (mMainView != null) {
			mMainView.onResume();
		}
		if (mExpandedView != null) {
			mExpandedView.onResume();
		}
	}

	@Override
	public void onDestroy() {
		if (mMainView != null) {
			mMainView.onDestroy();
		}
		if (mExpandedView != null) {
			mExpandedView.onDestroy();
		}
	}

	@Override
	public void onPause() {
		// Resetting first puts the pager back on its start page before the pages are paused.
		reset();
		if (mMainView != null) {
			mMainView.onPause();
		}
		if (mExpandedView != null) {
			mExpandedView.onPause();
		}
	}

	@Override
	public void onScreenOn() {
		if (mMainView != null) {
			mMainView.onScreenOn();
		}
		if (mExpandedView != null) {
			mExpandedView.onScreenOn();
		}
	}

	@Override
	public void onScreenOff() {
		reset();
		if (mMainView != null) {
			mMainView.onScreenOff();
		} 
		if (mExpandedView != null) {
			mExpandedView.onScreenOff();
		}
	}

	@Override
	public void reset() {
		//passview
		if(mPasswordView != null && mPasswordView.getView() != null
				&& SettingsConfig.getInstance(getContext()).getSettingsSafeDirectOpenPwd()){
			setToScreen(0);
		}else{
			setToScreen(mDefaultScreen);
		}
		if (mMainView != null) {
			mMainView.reset();
		}
		if (mExpandedView != null) {
			mExpandedView.reset();
		}
		if (mPasswordView != null) {
			mPasswordView.reset();
		}
	}

	@Override
	public void updateParentPosition(int statusBarHeight) {
		if (mOnLockCallBack != null) {
			mOnLockCallBack.updateParentPosition(statusBarHeight);
		}
	}

	@Override
	public void setStatueBarHeight(int statueBar, boolean isShow) {
		// Only the stored value is zeroed when hidden; the pages get the raw height along with the
		// flag.
		if (isShow) {
			mStatueBarHeight = statueBar;
		} else {
			mStatueBarHeight = 0;
		}
		// 主界面
		if (mMainView != null) {
			mMainView.setStatusBarHeight(statueBar, isShow);
		}
		// expend view 如果未展开，在只会在展开前统一设置状态栏高度
		if (mExpandedView != null) {
			mExpandedView.setStatusBarHeight(statueBar, isShow);
		}
	}

	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public void tryToUnlock(boolean tryFlag, ShortCutApplicationManager.ShortCutType type, int flags, Bundle params) {
		// A null type clears any pending request; otherwise the request is stored for after the
		// password. Without a password it is launched or unlocked at once.
		if (type == null) {
			resetShortCutFlag();
		} else {
			mShortCutType = type;
			mParams = params;
			mShortCutFlags = flags;
		}
		
		if (mHasPwd) {
			if (tryFlag) {
				snapToScreen(0);
			} else {
				setToScreen(0);
			}
		} else {
			if (mShortCutType != null && mShortCutType != ShortCutApplicationManager.ShortCutType.NONE) {
				startShortCutApplication();
			} else {
				unLock();
			}
		}
	}

	private void resetShortCutFlag() {
		mShortCutType = ShortCutApplicationManager.ShortCutType.NONE;
		mParams = null;
		mShortCutFlags = 0;
	}

	private void startShortCutApplication() {
		// The pending fields are cleared only when a callback exists, so without one the request
		// stays pending.
		if (mOnLockCallBack != null) {
			mOnLockCallBack.startShortCutApplication(false, false, mShortCutType, mShortCutFlags, mParams);
			resetShortCutFlag();
		}
	}

	@Override
	public void onParentBackgroundChange(Bitmap oriBlurBitmap, Bitmap srcBitmap, int alpha) {
		mMainView.onParentBackgroundChange(oriBlurBitmap, srcBitmap, alpha);
		if(mExpandedView != null){
			mExpandedView.onParentBackgroundChange(oriBlurBitmap, srcBitmap, alpha);
		}
	}
	
	public void startShortCutApplication(boolean showLock, boolean tryFlag, ShortCutApplicationManager.ShortCutType type, int flags, Bundle params) {
		if (mOnLockCallBack != null) {
			mOnLockCallBack.startShortCutApplication(showLock, tryFlag, type, flags, params);
			// This overload forwards its own arguments, not the stored ones, and clears the stored
			// request only when showLock is false.
			if (!showLock) {
				resetShortCutFlag();
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The receiver exists only while attached to a window; detaching unregisters it, so events
		// sent while detached are not handled here.
		LocalEventBus.register(getContext(), broadcastReceiver, new ExpandViewEvent(), 1);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalEventBus.unregister(getContext(), broadcastReceiver);
	}
	
	/**
	 * 收到一个打开桌面面板的通知，这个函数执行打开操作
	 * @param event
	 */
	public void openExpandViewEvent(ExpandViewEvent event){
		if(event != null){
			if(!event.isPosValid()){
				event.setSuccess(false);
				event.setMessage("Pos 参数错误 打开位置不正确");
			}else{
				if(event.getType() == 3){//右屏
					// For example, default 1 with [password, main, expanded] gives 1 < 2, so the
					// pager snaps to 2; default 1 with no expanded page gives 1 < 1, which fails.
					if(mDefaultScreen < (getChildCount() - 1)){
						// The snap is posted, so success is reported before the scroll starts.
						handler.post(new Runnable() {
							@Override
							public void run() {
								snapToScreen(mDefaultScreen + 1);
							}
						});
						event.setSuccess(true);
						event.setMessage("右屏打开成功");
						LocalEventBus.abort(broadcastReceiver);
					}else{
						event.setSuccess(false);
						event.setMessage("右屏打开失败");
					}
				}
			}
		}
	}
	
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that constructs this
	 * view.
	 */
	Handler handler = new Handler();
	
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception, including a failed cast of the extra, is printed and the broadcast is
			// ignored.
			try {
				ExpandViewEvent event = (ExpandViewEvent) intent.getSerializableExtra("extra_eventbus_event");
				openExpandViewEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}

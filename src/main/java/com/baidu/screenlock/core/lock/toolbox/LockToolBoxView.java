/*
 * A lock-screen toolbox panel that inflates its layout, wires up the flashlight, calculator,
 * alarm-or-mirror and settings shortcuts, and passes user actions to a host through
 * ToolBoxCallBack. Every click goes through ShortCutOnClick. It maps the tapped view to a
 * ShortCutType and submits an analytics event. It then either toggles the flashlight on a worker
 * thread or asks the host whether ShortCutApplicationManager should launch the shortcut. The host
 * must call setToolBoxCallBack before the second size change and before a mirror tap, because
 * those paths use the callback without a null check. A broadcast receiver is registered while the
 * view is attached to a window and unregistered on detach.
 */
package com.baidu.screenlock.core.lock.toolbox;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.util.CharLockShareUtils;
import com.baidu.screenlock.analytics.AnalyticsManager;
import com.baidu.screenlock.analytics.BaseAnalyticsManager;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.mirror.MirrorView;
import com.baidu.screenlock.core.common.toolbox.ToolBoxChangeBackgroundView;
import com.baidu.screenlock.core.common.toolbox.ToolBoxSwitchView;
import com.baidu.screenlock.core.common.widget.CommonPageControlView;
import com.baidu.screenlock.core.common.widget.LocalBlurImage;
import com.baidu.screenlock.core.lock.activity.FlashLightMgr;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager.ShortCutType;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.lockview.expandview.ExpandViewManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.widget.OneKeySpeedUpView;
import com.baidu.screenlock.core.lock.widget.ToolboxAdvertView;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

/**
 * Desc:	工具箱界面
 */
@TargetApi(11)
public class LockToolBoxView extends LinearLayout implements View.OnClickListener {
	public static final int COLOR_NORMAL = 0xFF7D7D7D;
	public static final int COLOR_SELECTED = 0xFF40BFF5;
	/**
	 * Value for setFrom marking the toolbox as opened from the left card. It hides the clean-up
	 * entry, adds "_LC" to analytics source names and turns off the touch handling in
	 * onInterceptTouchEvent.
	 */
	public static final int FROME_LEFT_CARD = 1;

	ToolBoxChangeBackgroundView mChangeBackgroundView;
	ToolBoxCallBack mToolBoxCallBack;
	FrameLayout mAdvertContentLayout;
	ToolboxAdvertView mAdvertView;
	CommonPageControlView mPageControlView;
	MirrorView mirrorView;

	// 一键加速小窗口
	OneKeySpeedUpView mCleanUpDownLoadDialogView;
	LocalBlurImage mLocalBlurImage;
	ImageView mShortCut_Flashlight;
	ImageView mShortCut_Calculator;
	ImageView mShortCut_Alarm;
	ImageView mShortCut_Settings;
	View mShortCut_AlarmDot;
	View mCleanUpLayout;
	ImageView mCleanUpImage;
	LinearLayout mToolboxContentRootLayout;
	/**
	 * Created on the thread that builds the view, so runnables posted here from the flashlight
	 * worker run on the UI thread.
	 */
	Handler mHandler = new Handler();
	private final int MIN_BRIGHTNESS = 10;
	/**
	 * Zero means no height has been recorded yet, so the first onSizeChanged only stores the
	 * height and does not notify the host.
	 */
	int mMeasuredHeight = 0;

	/**
	 * Zero is the default entry position; only FROME_LEFT_CARD changes behaviour anywhere below.
	 */
	int mFromPosition  = 0;
	// 底部的Padding
	int mBottomPadding  = 0;
	
	/**
	 * Must be called after construction, because mCleanUpLayout is only assigned in initView. It
	 * only ever hides the clean-up entry; setting the position back to 0 does not show it again.
	 */
	public void setFrom(int from) {
		this.mFromPosition = from;
		if (mFromPosition == FROME_LEFT_CARD) {
			mCleanUpLayout.setVisibility(View.GONE);
		}
	}

	public LockToolBoxView(Context context) {
		this(context, null);
	}

	public LockToolBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initView();
	}

	private void initView() {
		this.setClickable(true);

		// The layout must be inflated into this LinearLayout before any findViewById call below,
		// or those lookups return null.
		inflate(getContext(), R.layout.layout_lock_toolbox, this);
		mToolboxContentRootLayout = (LinearLayout) findViewById(R.id.toolbox_content_root_layout);

		// 背景切换视图
		mChangeBackgroundView = new ToolBoxChangeBackgroundView(getContext());
		// Background-change actions are routed through mToolBoxChangeBackgroundCallBack, which
		// forwards them to the host callback.
		mChangeBackgroundView.setCallBack(mToolBoxChangeBackgroundCallBack);

		String wpType = SettingsConfig.getInstance(getContext())
				.getLockWallpaperType();
		int skinType = SettingsConfig.getInstance(getContext()).getInt(
				"themeSkinType", LockType.LOCKTYPE_DEFAULT.getId());

		mPageControlView = (CommonPageControlView) findViewById(R.id.toolboxViewPagerControl);
		mPageControlView.setVisibility(View.GONE);

		initAdvertView();

		mShortCut_Flashlight = (ImageView) findViewById(R.id.shortcut_flashlight);
		mShortCut_Calculator = (ImageView) findViewById(R.id.shortcut_calculator);
		mShortCut_Alarm = (ImageView) findViewById(R.id.shortcut_alarm);
		mShortCut_AlarmDot = findViewById(R.id.shortcut_alarm_dot);
		mShortCut_Settings = (ImageView) findViewById(R.id.shortcut_settings);
		mCleanUpLayout = findViewById(R.id.clean_up_layout);
		mCleanUpImage = (ImageView) findViewById(R.id.clean_up_img);

		mLocalBlurImage = (LocalBlurImage) findViewById(R.id.localBlur);
		// The blur starts as a translucent dark foreground over a semi-white background until
		// onParentBackgroundChange supplies a source image.
		mLocalBlurImage.setForegroundColor(0x66333333);
		mLocalBlurImage.setAlpha(0.95f);
		mLocalBlurImage.setBackgroundColor(0xA0FFFFFF);

		// The class targets API 11, so the clean-up entry is shown on API 11 and later.
		if (Build.VERSION.SDK_INT >= 11) {
			mCleanUpLayout.setVisibility(View.VISIBLE);
		}

		// From API 21 the alarm button becomes a mirror button with a dot marker, and
		// ShortCutOnClick removes the dot after the first mirror open.
		if (Build.VERSION.SDK_INT >= 21) {
			mShortCut_Alarm.setImageResource(R.drawable.shortcut_mirror_selector);
			mShortCut_AlarmDot.setVisibility(View.VISIBLE);
		} else {
			mShortCut_AlarmDot.setVisibility(View.GONE);
		}

		// All five views share this class as their click listener, and ShortCutOnClick tells them
		// apart by identity.
		mShortCut_Flashlight.setOnClickListener(this);
		mShortCut_Calculator.setOnClickListener(this);
		mShortCut_Alarm.setOnClickListener(this);
		mShortCut_Settings.setOnClickListener(this);
		mCleanUpLayout.setOnClickListener(this);
	}

	private void initAdvertView() {
		mAdvertContentLayout = (FrameLayout) findViewById(R.id.advertContentLayout);
		mAdvertView = new ToolboxAdvertView(getContext());
		mAdvertContentLayout.addView(mAdvertView);
		mAdvertView.setCallback(new ToolboxAdvertView.Callback() {
			@Override
			public boolean onOpenShortApplication(boolean isHide, boolean isSubmit, ShortCutType shortCutType, Bundle bundle) {
				// Without a host, the advert view gets false for every shortcut request.
				return mToolBoxCallBack != null ? mToolBoxCallBack.onOpenShortApplication(isHide, isSubmit, shortCutType, bundle) : false;
			}
		});
	}

	/**
	 * Reads the stored skin id under "themeSkinType", falling back to the default type. Returns
	 * true only for the five lock types listed.
	 */
	private boolean isSupportType() {
		LockType type = LockType.fromId(SettingsConfig.getInstance(
				getContext()).getInt(
				"themeSkinType",
				LockType.LOCKTYPE_DEFAULT.getId()));
		if (type == LockType.LOCKTYPE_DEFAULT
				|| type == LockType.LOCKTYPE_IOS8
				|| type == LockType.LOCKTYPE_PICFLOW
				|| type == LockType.LOCKTYPE_DIY
				|| type == LockType.LOCKTYPE_DIY_UP_SLIDE) {
			return true;
		}
		return false;
	}

	// 用户锁屏
	public void onLock() {
		// Passes the lock event on to the advert view so it can react to the screen locking.
		if (mAdvertView != null) {
			mAdvertView.onLock();
		}
	}

	// 界面解锁
	public void onUnLock() {
	}

	// 界面初始化
	public void reset() {
		LockType type = LockType.fromId(SettingsConfig.getInstance(
				this.getContext()).getInt(
				"themeSkinType",
				LockType.LOCKTYPE_DEFAULT.getId()));
		String wpType = SettingsConfig.getInstance(this.getContext())
				.getLockWallpaperType();
	}

	// 打开工具箱
	public void onOpen() {

		// Opening clears the toolbox red-dot flag and broadcasts that both the expand view and the
		// expand main view should hide. onClose re-shows only the expand view.
		SettingsConfig.getInstance(getContext()).setIsShowToolBoxRedDot(false);
		ExpandViewManager.sendHideExpandViewBroadcast(getContext());
		ExpandViewManager.sendHideExpandMainViewBroadcast(getContext());
	}

	// 关闭工具箱
	public void onClose() {
		ExpandViewManager.sendShowExpandViewBroadcast(getContext());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// After the first call, each later call reports the new and old heights to the host. For
		// example, a height of 800 followed by 600 calls onSizeChange(600, 800).
		if (mMeasuredHeight == 0) {
			mMeasuredHeight = getMeasuredHeight();
		} else {
			int oldMeasureHeight = mMeasuredHeight;
			mMeasuredHeight = getMeasuredHeight();
			mToolBoxCallBack.onSizeChange(mMeasuredHeight, oldMeasureHeight);
		}
	}

	public void onParentBackgroundChange(Bitmap bitmap, Bitmap light) {
		// Only the light bitmap is used, and a null one leaves the current blur untouched. The
		// background is cleared to transparent so the new source image shows through.
		if (mLocalBlurImage == null || light == null) {
			return;
		}

		mLocalBlurImage.setBackgroundColor(0x00000000);
		mLocalBlurImage.setSourceImage(light);
		mLocalBlurImage.invalidate();
	}

	public interface ToolBoxCallBack {
		boolean onOpenShortApplication(boolean isHide, boolean isSubmit, ShortCutType shortcutType, Bundle b);

		void onSizeChange(int newHeigth, int oldHeigth);
		void closeToolbox();

		void showView(View v);
		void dismissView(View v);
		
		void play();
		void pause();
		void next();
		void previous();
		
		void collect();
	}
	
	/**
	 * Adds to both the running total and the layout's current bottom padding. With an XML padding
	 * of 20, addBottomPadding(30) gives 50 and mBottomPadding 30.
	 */
	public void addBottomPadding(int padding){
		mBottomPadding += padding;
		mToolboxContentRootLayout.setPadding(mToolboxContentRootLayout.getPaddingLeft(), 
				mToolboxContentRootLayout.getPaddingTop(), 
				mToolboxContentRootLayout.getPaddingRight(), 
				mToolboxContentRootLayout.getPaddingBottom() + padding);
	}
	
	/**
	 * Applies only the difference from the tracked total, so padding from the XML layout is kept.
	 * Continuing the example, setBottomPadding(10) gives 50 + (10 - 30) = 30, and mBottomPadding
	 * becomes 10.
	 */
	public void setBottomPadding(int bottomPadding){
		mToolboxContentRootLayout.setPadding(mToolboxContentRootLayout.getPaddingLeft(), 
				mToolboxContentRootLayout.getPaddingTop(), 
				mToolboxContentRootLayout.getPaddingRight(), 
				mToolboxContentRootLayout.getPaddingBottom() + (bottomPadding - mBottomPadding));
		mBottomPadding = bottomPadding; 
	}

	public void setToolBoxCallBack(ToolBoxCallBack toolBoxCallBack) {
		this.mToolBoxCallBack = toolBoxCallBack;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The blur is invalidated after every layout pass so it redraws for the view's new
		// position.
		super.onLayout(changed, l, t, r, b);
		if (mLocalBlurImage != null) {
			mLocalBlurImage.invalidate();
		}
	}

	public void layoutBlurImage() {
		if (mLocalBlurImage != null) {
			mLocalBlurImage.invalidate();
		}
	}

	/**
	 * Wallpaper setting, desktop wallpaper and share requests are forwarded with isHide and
	 * isSubmit both true and a null bundle. Media controls pass straight through, and every action
	 * does nothing without a host.
	 */
	ToolBoxChangeBackgroundView.ToolBoxChangeBackgroundCallBack mToolBoxChangeBackgroundCallBack = new ToolBoxChangeBackgroundView.ToolBoxChangeBackgroundCallBack() {
		@Override
		public void openSetting() {
			if (mToolBoxCallBack != null) {
				mToolBoxCallBack.onOpenShortApplication(true, true,
						ShortCutType.WALLPAPER_SETTING, null);
			}
		}

		@Override
		public void onSetDesWallpaper() {
			if (mToolBoxCallBack != null) {
				mToolBoxCallBack.onOpenShortApplication(true, true,
						ShortCutType.SET_DES_WALLPAPER, null);
			}
		}

		@Override
		public void share() {
			// When no share application is installed, a toast is shown and the host is never
			// asked.
			if (!CharLockShareUtils.isShareApplicationInstalled(getContext())) {
				Toast.makeText(getContext(),
						R.string.lock_s_zns_share_fail_tips, Toast.LENGTH_SHORT).show();
				return;
			}
			if (mToolBoxCallBack != null) {
				mToolBoxCallBack.onOpenShortApplication(true, true,
						ShortCutType.SHARE_WALLPAPER, null);
			}
		}

		@Override
		public void play() {
			if (mToolBoxCallBack != null) {
				mToolBoxCallBack.play();
			}
		}

		@Override
		public void pause() {
			if (mToolBoxCallBack != null) {
				mToolBoxCallBack.pause();
			}
		}

		@Override
		public void next() {
			if (mToolBoxCallBack != null) {
				mToolBoxCallBack.next();
			}
		}

		@Override
		public void previous() {
			if (mToolBoxCallBack != null) {
				mToolBoxCallBack.previous();
			}
		}
		
		@Override
		public void collect() {
			if (mToolBoxCallBack != null) {
				mToolBoxCallBack.collect();
			}
		}
	};

	ToolBoxSwitchView.ToolBoxSwitchCallBack mToolBoxSwitchCallBack = new ToolBoxSwitchView.ToolBoxSwitchCallBack() {
		@Override
		public boolean onOpenShortApplication(boolean isHide, boolean isSubmit,
				ShortCutType shortcutType) {
            // Adapts the three-argument switch request to the host's four-argument form with a
            // null bundle, returning false without a host.
            return mToolBoxCallBack != null ? mToolBoxCallBack.onOpenShortApplication(isHide, isSubmit, shortcutType, null) : false;
        }
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only at the default position: on ACTION_DOWN, ancestors are told not to intercept so
		// they cannot take over the gesture, and the block is lifted on ACTION_UP. The return
		// value still comes from the superclass.
		if (mFromPosition  == 0) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {
		ShortCutOnClick(v);
	}

	private void ShortCutOnClick(final View v) {
		// Views that match no branch, such as the clean-up layout, keep the "未知" name and a NONE
		// type, so they only produce the analytics event below.
		String sourceName = "未知";
		ShortCutType shortCutType = ShortCutType.NONE;
		boolean isSubmit = false;
		if (v == mShortCut_Flashlight) {
			sourceName = "手电筒";
			shortCutType = ShortCutType.FLASHLIGHT;
		} else if (v == mShortCut_Calculator) {
			sourceName = "计算器";
			shortCutType = ShortCutType.CACULATOR;
		} else if (v == mShortCut_Alarm){
			// On API 21 and later, the mirror view is created once and reused. The host shows it
			// and then closes the toolbox, and the mirror's close callback asks the host to
			// dismiss it. The type stays NONE, so nothing is launched below.
			if (Build.VERSION.SDK_INT >= 21) {
				sourceName = "镜子";
				shortCutType = ShortCutType.NONE;
				if (mirrorView == null) {
					mirrorView = new MirrorView(this.getContext());
					mirrorView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					mirrorView.setCallback(new MirrorView.Callback(){
						@Override
						public void close() {
							mToolBoxCallBack.dismissView(mirrorView);
						}
					});
				}
				mToolBoxCallBack.showView(mirrorView);
				mToolBoxCallBack.closeToolbox();

				if (mShortCut_AlarmDot.getVisibility() == View.VISIBLE) {
					mShortCut_AlarmDot.setVisibility(View.GONE);
				}
			} else {
				sourceName = "闹钟";
				shortCutType = ShortCutType.ALARM;
			}
		} else if (v == mShortCut_Settings) {
			sourceName = "锁屏设置";
			shortCutType = ShortCutType.HOMESETTINGS;
			// Settings is the only shortcut sent with true, and that value is passed as both
			// isHide and isSubmit.
			isSubmit = true;
		} 

		// Both positions share event id 5000207, and the left card is told apart only by the "_LC"
		// suffix.
		if (mFromPosition == FROME_LEFT_CARD) {
			HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, sourceName + "_LC");
		} else {
			HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, sourceName);
		}
		
		if (shortCutType != ShortCutType.NONE) {
			if (shortCutType == ShortCutType.FLASHLIGHT) {
				// The label is taken from the state before the toggle, so it names the action
				// about to happen.
				String actionValue = FlashLightMgr.getInstance(getContext()).isOpen() ? "flashlight-close" : "flashlight-open";
				HiAnalytics.instance(getContext()).submitEvent(getContext(), 39900216, actionValue);
				
				// The flag keeps a second tap from starting another toggle while one is still
				// running on the worker thread. The tap sets the flag and the worker clears it.
				if (!FlashLightMgr.isTryFlashLighting) {
					FlashLightMgr.isTryFlashLighting = true;
					LockThreadUtil.executeMore(new Runnable() {
						@Override
						public void run() {
							try {
								FlashLightMgr.getInstance(getContext()).switchFlashLight(); 
							} finally {
								FlashLightMgr.isTryFlashLighting = false;
							}
							// After the toggle, the button's selected state is set to match
							// isOpenFlashLight, and that change is posted so it runs on the UI
							// thread.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (v != null) {
										if (FlashLightMgr.getInstance(getContext()).isOpenFlashLight()) {
											v.setSelected(true);
										} else {
											v.setSelected(false);
										}
									}
								}
							});
						}
					});
				}
			}  else {
				// The host decides whether to launch; ShortCutApplicationManager starts the
				// shortcut only when the host returns true. With no host, the shortcut is launched
				// directly. A settings tap sends onOpenShortApplication(true, true, HOMESETTINGS,
				// null).
				if (mToolBoxCallBack != null) {
					if (mToolBoxCallBack.onOpenShortApplication(isSubmit, isSubmit, shortCutType, null)) {
						ShortCutApplicationManager
								.startShortCutApplication(getContext(), shortCutType, null);
					}
				} else {
					ShortCutApplicationManager
							.startShortCutApplication(getContext(), shortCutType, null);
				}
			}
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On API 14 and later, this action acts as a click on the clean-up layout, which goes
			// through ShortCutOnClick.
			if ("ConsumePowerNotificationView".equals(intent.getAction())) {
				if (Build.VERSION.SDK_INT >= 14 && mCleanUpLayout != null) {
					onClick(mCleanUpLayout);
				}
			} 
		}
	};
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration errors are caught and logged rather than thrown.
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("ConsumePowerNotificationView");
			getContext().registerReceiver(mReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, and
			// the catch below keeps that from escaping onDetachedFromWindow.
			if (mReceiver != null) {
				getContext().unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 展示一键加速小窗口 */
	private void showOneKeyAd(float cleanAmount) {
		// 先判断这个环境适合不适合显示广告
		final int delayAdShowTime = SettingsConfig.getInstance(getContext()).getOneKeyGuideAdShowTime();
		int alCount = SettingsConfig.getInstance(getContext()).getOneKeyShowCount();
		if (alCount < delayAdShowTime) {
		}

		// The speed-up view is built once, and its bottom padding takes the value of
		// mBottomPadding at that time; later padding changes do not reach it.
		if (null == mCleanUpDownLoadDialogView) {
			mCleanUpDownLoadDialogView = new OneKeySpeedUpView(getContext());
			mCleanUpDownLoadDialogView.setPadding(
                    mCleanUpDownLoadDialogView.getLeft(),
                    mCleanUpDownLoadDialogView.getTop(),
                    mCleanUpDownLoadDialogView.getRight(), mBottomPadding);
			mCleanUpDownLoadDialogView
					.setCallback(new OneKeySpeedUpView.CleanUpDownLoadDialogViewCallback() {
						@Override
						public void onCancel() {
							if (mToolBoxCallBack != null) {
								mToolBoxCallBack.dismissView(mCleanUpDownLoadDialogView);
							}
						}
					});
		}
		
		// Without a host there is nowhere to show the view, so the show count is not increased
		// either.
		if (mToolBoxCallBack == null || mCleanUpDownLoadDialogView == null) {
			return;
		}

		mCleanUpDownLoadDialogView.setCleanSize(cleanAmount);
		mToolBoxCallBack.showView(mCleanUpDownLoadDialogView);
		// The show count is increased and saved after each display, together with an analytics
		// event.
		int alShowCount = SettingsConfig.getInstance(getContext()).getOneKeyShowCount();
		alShowCount++;
		SettingsConfig.getInstance(getContext()).setOneKeyShowCount(
				alShowCount);
        AnalyticsManager.submitEvent(getContext(),
                BaseAnalyticsManager.AnalyticsType.Event_OneKey_Clean_Download_Tip_Show);
	}

}

/*
 * Hosts a lock screen as a stack of layers. From back to front these are a rear image, a main
 * frame holding the wallpaper layer, a blur overlay and the lock content view, and a dialog layer
 * on top. The content object comes from the LockType, and it drives this view through an
 * OnLockCallBack: it moves the main frame, sets the blur alpha, asks for unlocks and launches
 * shortcut apps. New wallpaper bitmaps come back through onBackgroundChange and are blurred on a
 * worker thread, with the results posted back through handlers. Every unlock path ends in
 * enforceUnlock, which may animate first and then runs playUnLockSound and commonUnLockCallback,
 * which calls the subclass's unLockCallback. Attaching registers the receivers and event-bus
 * listeners and detaching unregisters them, while resume and screen-on add the status-bar overlay
 * and pause, screen-off, destroy and detach remove it.
 */
package com.baidu.screenlock.lockcore.lockview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.base.BaseAnimationAdapter;
import com.baidu.passwordlock.util.SystemBarTintManager;
import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.analytics.HiTMAnalytics;
import com.baidu.screenlock.background.base.BackgroundBase;
import com.baidu.screenlock.background.base.IBackgroundChangeListener;
import com.baidu.screenlock.background.controller.BackgroundController;
import com.baidu.screenlock.background.factory.BackgroundFactory;
import com.baidu.screenlock.background.viewholder.BackgroundViewHolder;
import com.baidu.screenlock.core.common.constants.LockCommonGlobal;
import com.baidu.screenlock.core.common.fingermagic.DragLayer;
import com.baidu.screenlock.core.common.manager.UnLockAnalyticsManager;
import com.baidu.screenlock.core.lock.lockcore.manager.LockBackgroundManager;
import com.baidu.screenlock.core.lock.lockcore.manager.LockConstants;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.lockview.LockViewManagerView;
import com.baidu.screenlock.core.lock.lockview.MyExpandedWebViewCard;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockInterface;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.floatlock.activity.TopMonitorActivity;
import com.baidu.screenlock.lockcore.activity.DissActivity;
import com.baidu.screenlock.lockcore.dialog.LockerDialogLoader;
import com.baidu.screenlock.lockcore.manager.LockSoundManager;
import com.baidu.screenlock.lockcore.menu.LockerMenuController;
import com.baidu.screenlock.lockcore.service.LockerMgr;
import com.baidu.screenlock.util.BranchUtil;
import com.baidu.screenlock.util.LockUtil;
import com.broadcastbus.event.core.CommonEvent;
import com.broadcastbus.event.core.LocalEventBus;
import com.broadcastbus.event.core.WebViewEvent;
import com.nd.hilauncherdev.kitset.util.LockBitmapUtils;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;
import com.nd.hilauncherdev.launcher.BitmapBlurUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共锁屏View
 *
 */
public abstract class CommonLockView extends RelativeLayout implements
		IBackgroundChangeListener, DragLayer, LockerMenuController.MenuDelegate {
	private final String TAG = CommonLockView.class.getSimpleName();

	/**
	 * Stays LOCKTYPE_NONE only when the constructor is given that type, in which case init returns
	 * before any view is built.
	 */
	private LockType mLockType = LockType.LOCKTYPE_NONE; // 当前锁页

	private FrameLayout mMainLayout; // 锁屏主布局

	/**
	 * Top and bottom of the main frame as last laid out; updateMainLayout offsets from these.
	 * Equal values mean they have not been captured yet.
	 */
	private int mMainTop = 0; // 主布局初始位置
	private int mMainBottom = 0; // 主布局初始位置
	/**
	 * Last blur alpha requested. setBlurAlpha scales it by mAlphaScale, and it is reapplied
	 * whenever a new blur drawable is installed.
	 */
	private int mBlurAlpha = 0;

	private LockerMenuController menuController;

	private CleanReceiver mCleanReceiver;
	private FrameLayout mBackgroundLayout;
	private ImageView mBlurImg, mRearBackground;

	/**
	 * Starts true, but the first enable still adds the overlay, because the early return in
	 * setDisableStatusBar applies only when disableStatusBarView already exists.
	 */
	protected boolean isDisableStatusBar = true;
	private View disableStatusBarView;
	/**
	 * Built once on the first enable and reused, so its height reflects statusBarHeight as it was
	 * at that moment.
	 */
	private WindowManager.LayoutParams layoutParams = null;
	private WindowManager manager;
	/**
	 * When true, both key handlers consume the volume keys instead of passing them to super. It is
	 * reloaded from settings in initSet and reset.
	 */
	protected boolean enableVolumeControl = false;

	protected boolean mIsPreview = false; // 预览状态
	/**
	 * Set in onKeyDown; only a volume-up release clears both flags, so backFlag stays set after a
	 * plain back press until volume up is released.
	 */
	protected boolean backFlag = false; // 返回键被按下标志
	protected boolean volumeFlag = false; // 音量键被按下标志

	private String mResourcePath = null;
	private BaseLockInterface mLockContent = null;
	private Bitmap mBlurBitmap = null;

	LockViewManagerView mLockViewManager = null;
	private BaseLockInterface.AnimationType mAnimationType = BaseLockInterface.AnimationType.NONE;
	private Animation translationOutAnimation;
	private AlphaAnimation alphaOutAnimation;
	/**
	 * Multiplier for the blur overlay alpha: 1.0 with the blur setting on, 0.4 for the plain black
	 * overlay. For example, alpha 200 becomes 200 × 0.4 = 80.
	 */
	private float mAlphaScale = 0.4f;
	private Handler handler = new Handler();

	private ShortCutApplicationBroadcastReceiver mShortCutApplicationBroadcastReceiver;
	/**
	 * Offset last passed to updateMainLayout, reapplied in onLayout so a relayout does not snap
	 * the main frame back to its rest position.
	 */
	private int mMainLayoutPs = 0;
	private boolean isScreenOn = true;
	/**
	 * Each listener sees every touch before normal dispatch, and its return value is ignored.
	 */
	List<OnTouchListener> onTouchListeners = new ArrayList<OnTouchListener>();

	/**
	 * Bound to the looper of the thread that builds the view. Message 0 arrives from the blur
	 * worker in initBlurLayout, and the blurred bitmap is installed only if one was produced.
	 */
	private Handler blurPaperHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (mBlurBitmap != null) {
					mBlurImg.setBackgroundDrawable(new BitmapDrawable(
							getContext().getResources(), mBlurBitmap));
					mBlurImg.setVisibility(View.VISIBLE);
					setBlurAlpha(mBlurAlpha);
				}
			}
		}
	};

	private MyExpandedWebViewCard mNewsWebViewLayout;
	private BackgroundController backgroundController = new BackgroundController();
	/**
	 * Event type 1 opens a web card at the given URL. The card is created once, added last so it
	 * draws above every other child, and its closeCard removes it through closeWebViewCard.
	 */
	private BroadcastReceiver webViewEvent = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			WebViewEvent webviewEvent = (WebViewEvent) intent
					.getSerializableExtra("extra_eventbus_event");
			if (webviewEvent != null && webviewEvent.eventType == 1) {
				if (mNewsWebViewLayout == null) {
					mNewsWebViewLayout = new MyExpandedWebViewCard(getContext()) {
						@Override
						public void closeCard() {
							closeWebViewCard();
						}
					};
					ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					mNewsWebViewLayout.setLayoutParams(layoutParam);
					addView(mNewsWebViewLayout);
				}
				if (mNewsWebViewLayout != null) {
					mNewsWebViewLayout.setVisibility(VISIBLE);
					mNewsWebViewLayout.startLoadUrl(webviewEvent.url);
				}
			}
		}
	};

	/**
	 * Event type 257 is handled as a back press through lockKeyBack. Unlike a real back press, it
	 * does not set backFlag.
	 */
	private BroadcastReceiver commonEvent = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			CommonEvent webviewEvent = (CommonEvent) intent
					.getSerializableExtra("extra_eventbus_event");
			if (webviewEvent != null) {
				if (webviewEvent.eventType == 257) { // BACK KEY
					lockKeyBack();
				}
			}
		}
	};

	/**
	 * True while the view has a parent; unLockForShortCut uses this to decide whether the locker
	 * must be restarted.
	 */
	public boolean isOpen() {
		return this != null && null != this.getParent();
	}

	/**
	 * 获取当前类型
	 *
	 * @return 锁屏类型
	 */
	public LockType getLockType() {
		return mLockType;
	}

	/**
	 * Hands the string to the content together with the enable flag set to true; closePwd sends
	 * null with both flags false.
	 */
	public void openPwd(String pwd, boolean showAnim) {
		if (mLockContent != null) {
			mLockContent.setPwd(pwd, true, showAnim);
		}
	}

	public void closePwd() {
		if (mLockContent != null) {
			mLockContent.setPwd(null, false, false);
		}
	}

	/**
	 * The menu controller is created before init because initView hands it the menu entry view.
	 */
	public CommonLockView(Context context, LockType type) {
		super(context, null);
		menuController = new LockerMenuController(context);
		menuController.setDelegate(this);
		init(type);
	}

	/**
	 * Called from layout when this view should assign a size and position to
	 * each of its children. Derived classes with children should override this
	 * method and call layout on each of their children.
	 *
	 * @param changed
	 *            This is a new size or position for this view
	 * @param left
	 *            Left position, relative to parent
	 * @param top
	 *            Top position, relative to parent
	 * @param right
	 *            Right position, relative to parent
	 * @param bottom
	 *            Bottom position, relative to parent
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Captures the main frame's laid-out bounds after super has placed it, then reapplies the
		// current offset so a drag in progress survives the relayout.
		super.onLayout(changed, left, top, right, bottom);
		mMainTop = mMainLayout.getTop();
		mMainBottom = mMainLayout.getBottom();
		updateMainLayout(mMainLayoutPs);
		mLockContent.getView().invalidate();
	}

	/**
	 * Order matters: initData supplies mLockContent, initView adds its view into the layer stack,
	 * and initSet wires the callbacks on that content.
	 */
	private void init(LockType type) {
		if (type == LockType.LOCKTYPE_NONE) {
			return;
		}

		initData(type);
		initView();
		initSet();
	}

	private void initData(LockType type) {
		mLockType = type;
		// The content may be null, and then the view has only its background and dialog layers.
		mLockContent = mLockType.getBaseLockInterface(getContext());
		if (mLockContent != null && mLockContent.getAnimationType() != null) {
			mAnimationType = mLockContent.getAnimationType();
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (OnTouchListener listener : onTouchListeners) {
			listener.onTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	int mNavigationBarHeight;

	/**
	 * Children draw in the order they are added: the rear image first, then the main frame
	 * (wallpaper layer, blur overlay, content view), and the dialog layer last, on top.
	 */
	private void initView() {
		// 后背背景图
		mRearBackground = new ImageView(getContext());
		RelativeLayout.LayoutParams rearbackgroundPramas;
		// This branch sizes the rear image to its content instead of filling the parent.
		if (BranchUtil.isSEM(getContext())){
			rearbackgroundPramas = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}else {
			rearbackgroundPramas = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// Anchored to the bottom centre so that the bottom margin set in initSet lifts it above a
		// navigation bar.
		rearbackgroundPramas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rearbackgroundPramas.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRearBackground.setLayoutParams(rearbackgroundPramas);
		mRearBackground.setImageResource(R.color.lock_c_black);
		addView(mRearBackground);

		// /主布局***********************************************************
		mMainLayout = new FrameLayout(getContext());
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mMainLayout.setLayoutParams(mainParams);

		// /背景布局***********************************************************
		mBackgroundLayout = new FrameLayout(getContext());
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mBackgroundLayout.setLayoutParams(backgroundParams);
		mMainLayout.addView(mBackgroundLayout); // 增加背景布局

		// /模糊背景布局***********************************************************
		mBlurImg = new ImageView(getContext());
		RelativeLayout.LayoutParams blurParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mBlurImg.setLayoutParams(blurParams);
		mBlurImg.setScaleType(ImageView.ScaleType.FIT_XY);
		mMainLayout.addView(mBlurImg);

		if (mLockContent != null && mLockContent.getView() != null)
			mMainLayout.addView(mLockContent.getView());

		addView(mMainLayout);

		// Looked up after the content view is added, so that a menu button inside the content's
		// layout can be found.
		menuController.setupMenuEntryView(findViewById(R.id.btn_lock_menu));

		// dialog层
		mLockViewManager = new LockViewManagerView(getContext());
		ViewGroup.LayoutParams managerLayout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLockViewManager.setLayoutParams(managerLayout);
		mLockViewManager.setVisibility(View.GONE);
		addView(mLockViewManager);

		// Dialogs are shown in the dialog layer that sits above the main frame.
		dialogLoader = new LockerDialogLoader(mLockViewManager);

	}

	private void initSet() {
		isScreenOn = true;
		if (mLockContent != null && mLockContent.getView() != null) {
			// Content stays hidden until lock() makes it visible.
			mLockContent.getView().setVisibility(View.INVISIBLE);
			mLockContent
					.setOnLockCallBack(new BaseLockInterface.OnLockCallBack() {

						@Override
						public void updateParentPosition(int position) {
							updateMainLayout(position);
						}

						@Override
						public void updateParentBackground(Drawable d) {
							// Only a BitmapDrawable is passed to the background controller; other
							// drawable types and null are ignored.
							if (null != d) {
								if (d instanceof BitmapDrawable) {
									backgroundController
											.setLockBackground(((BitmapDrawable) d)
													.getBitmap());
								}
							}

						}

						@Override
						public void updateBlurAlpha(int alpha) {
							setBlurAlpha(alpha);
						}

						@Override
						public void onUpdateRearBackground(Drawable drawable) {
							// With a drawable, the rear image is shown and this view's own
							// background is made opaque, creating a black one if there is none.
							// With null, the background goes fully transparent and the rear image
							// is removed from layout.
							if (null != mRearBackground) {
								if (null != drawable) {
									mRearBackground.setVisibility(View.VISIBLE);
									mRearBackground.setImageDrawable(drawable);
									if (getBackground() == null) {
										setBackgroundColor(Color.BLACK);
									}
									getBackground().setAlpha(255);
								} else {
									if (getBackground() != null) {
										getBackground().setAlpha(0);
									}
									mRearBackground.setVisibility(View.GONE);
								}
							}
						}

						@Override
						public void onUnLock(boolean animation) {
							enforceUnlock(animation);
						}

						@Override
						public void onLock() {
						}

						/**
						 * 启动快捷应用
						 *
						 * @param type
						 *            快捷应用类型
						 * @param flag
						 *            启动标志
						 * @param bundle
						 *            应用参数
						 */
						@Override
						public void startShortCutApplication(
								boolean isShowGotureCloseBtn,
								boolean isKeyguardLocked,
								ShortCutApplicationManager.ShortCutType type, int flag, Bundle bundle) {
							// Bit 1 of the flag means unlock first and then launch. Otherwise, on
							// API 20 and up without usage-access permission, TopMonitorActivity is
							// started with the shortcut type and bundle and the screen unlocks.
							// Failing both, the launch goes through the safe path without
							// unlocking here.
							if ((flag & 1) != 0) {
								enforceUnlock(false);
								ShortCutApplicationManager
										.startShortCutApplication(getContext(),
												type, bundle);
							} else {
								if (android.os.Build.VERSION.SDK_INT >= 20) {
									if (!LockControl
											.isUsageStatsOpened(getContext())) { // 未开启使用情况访问权限
										Intent startIntent = new Intent(
												getContext(),
												TopMonitorActivity.class);
										startIntent
												.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startIntent.putExtra("shortcuttype",
												type.toString());
										if (bundle != null) {
											startIntent.putExtras(bundle);
										}
										getContext().startActivity(startIntent);
										enforceUnlock(false);
										return;
									}
								}

								ShortCutApplicationManager
										.safeToStartShortCutApplication(
												getContext(), type, bundle);
							}

						}

						@Override
						public void showView(View v) {
							if (mLockViewManager != null)
								mLockViewManager.showView(v);
						}

						@Override
						public void dismissView(View v) {
							if (mLockViewManager != null)
								mLockViewManager.dismissView(v);
						}

						@Override
						public void setPaddingBottom(int pb) {
						}

						@Override
						public void unLockForShortCut(
								ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> list,
								boolean hasAnimation) {
							CommonLockView.this.unLockForShortCut(list,
									hasAnimation);
						}

						@Override
						public void hideNavigation() {
							if (Build.VERSION.SDK_INT >= 14) {
								setSystemUiVisibility((View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
							}
						}

						@Override
						public void previous() {
							previousImage();
						}

						@Override
						public void play() {
							playImage();
						}

						@Override
						public void pause() {
							pauseImage();
						}

						@Override
						public void next() {
							nextImage();
						}

						@Override
						public void collect() {
							collectImage();
						}

					});
		}
		// The same setting is read again in reset, so a change takes effect on the next reset.
		enableVolumeControl = SettingsConfig.getInstance(this.getContext())
				.loadBooleanKey("settings_switch_shield_volume_key", false);
		// 有虚拟导航栏时，按导航栏高度调整后背的底部边距
		if (SystemBarTintManager.SystemBarConfig
				.hasNavBar(getContext())) {
			mNavigationBarHeight = SystemBarTintManager.SystemBarConfig
					.getNavigationBarHeight(getContext());
			if (mNavigationBarHeight > 0) {
				if (null != mRearBackground) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRearBackground
							.getLayoutParams();
					if (null != layoutParams) {
						layoutParams.bottomMargin = mNavigationBarHeight;
						mRearBackground.setLayoutParams(layoutParams);
					}
				}
			}
		}

	}

	/**
	 * Runs on each wallpaper change. getBlurImage updates the content's colours while the overlay
	 * stays hidden until its drawable is ready. With blur on, a second blur is made on a worker
	 * and handed to blurPaperHandler. With blur off, any old blur bitmap is recycled and a black
	 * overlay at 0.4 scale is used instead.
	 */
	private void initBlurLayout(final Bitmap bitmap) {

		getBlurImage(bitmap); // 计算模糊图片与背景亮度级别
		mBlurImg.setVisibility(View.GONE); // 设置模糊背景为不可视

		boolean isblurLayout = SettingsConfig
				.getInstance(getContext())
				.getSettingsSafeLockBackgroundBlurSwitch();

		if (isblurLayout) {
			// The scale is set before the worker starts, so the alpha reapplied when message 0
			// arrives uses the full scale.
			mAlphaScale = 1.0f;
			LockThreadUtil.executeMore(new Runnable() {
				@Override
				public void run() {
					// 设置模糊图片
					mBlurBitmap = BitmapBlurUtil.blur(getContext(), bitmap, 3,
							2);
					blurPaperHandler.sendEmptyMessage(0);
				}
			});
		} else {
			if (mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
				mBlurBitmap.recycle();
				mBlurBitmap = null;
			}
			mAlphaScale = 0.4f;
			mBlurImg.setBackgroundColor(0xFF000000); // 设置背景为黑色
			mBlurImg.setVisibility(View.VISIBLE);
			setBlurAlpha(mBlurAlpha);
		}

	}

	/**
	 * On a worker, blurs the bitmap and tests its grayness, then posts both results to the
	 * handler's thread so the content is updated there.
	 */
	private void getBlurImage(final Bitmap bitmap) {

		LockThreadUtil.executeMore(new Runnable() {
			@Override
			public void run() {
				// 设置模糊图片
				final Bitmap resultBitmap = BitmapBlurUtil.blur(getContext(),
						bitmap, 3, 2);
				
				// 根据背景图片的灰度决定前景的字体颜色
				boolean black = LockBitmapUtils.calculateWallpaperGray(
						getContext(), bitmap, 8, 1);
				
				// 更新字体颜色到前景组件
				final int temp = (black == true) ? 0 : 1;
				// A dark result (black true) is passed as 0 and a light one as 1, together with
				// the original and blurred bitmaps.
				handler.post(new Runnable() {
					@Override
					public void run() {
						mLockContent.onParentBackgroundChange(bitmap,
								resultBitmap, temp);
					}
				});
			}

		});
	}

	// 设置模糊背景透明度
	private void setBlurAlpha(int alpha) {
		// Only the overlay's background drawable is changed; if it has none yet, the value is just
		// stored for later. For example, alpha 255 at scale 0.4 gives (int) 102.0 = 102.
		mBlurAlpha = alpha;
		Drawable d = mBlurImg.getBackground();

		if (d != null) {
			d.setAlpha((int) (mBlurAlpha * mAlphaScale));
		}
	}

	// 初始化皮肤包
	public void initResource(String themePath, boolean effectSoundOnly) {
		// The theme path is also forwarded to openPwd as the password string.
		setResourcePath(themePath); // 导入资源
		openPwd(themePath, effectSoundOnly);
	}

	/**
	 * Content that needs no background gets all background layers hidden and receives the path at
	 * once. Otherwise this view gets an opaque black background. The stored path is then updated
	 * and passed on only when it changed, and null on either side counts as a change.
	 * initBackground runs in every case where content exists.
	 */
	private void setResourcePath(String resourcePath) {
		if (mLockContent != null) {
			if (!mLockContent.isNeedSetBackGround()) {
				mRearBackground.setVisibility(View.GONE);
				mBackgroundLayout.setVisibility(View.GONE);
				mBlurImg.setVisibility(View.GONE);
				mLockContent.setResourcePath(resourcePath);
			} else {
				setBackgroundColor(Color.BLACK);
				if (getBackground() != null) {
					getBackground().setAlpha(255);
				}
			}

			if (mResourcePath == null || resourcePath == null
					|| !mResourcePath.equals(resourcePath)) {
				mResourcePath = resourcePath;
				mLockContent.setResourcePath(mResourcePath);
			}
			initBackground();
		}
	}

	/**
	 * 当前背景类型与设置中的类型不一致，或需要重建时，重新创建背景逻辑
	 */
	private void initBackground() {
		// Rebuilds the background logic when the controller has no type yet, when the type differs
		// from the setting, or when the controller reports that a rebuild is needed. The new logic
		// reports wallpaper bitmaps back to this view through onBackgroundChange.
		String type = SettingsConfig.getInstance(getContext())
				.getLockWallpaperType();
		String backgroundType = backgroundController.getBackgroundType();
		if (TextUtils.isEmpty(backgroundType)
				|| !backgroundType.equals(type)
				|| BackgroundController.isNeedRecreate()) {
			backgroundController.resetBackgroundLogic();
			BackgroundViewHolder viewHolder = new BackgroundViewHolder();
			viewHolder.setLockContent(mLockContent);
			viewHolder.setBackgroundLayout(mBackgroundLayout);
			BackgroundBase backgroundLogic = BackgroundFactory
					.createBackground(getContext(), type, viewHolder);
			backgroundLogic.setBackgroundChangeListener(this);
			backgroundController.setupBackgroundLogic(backgroundLogic, type);
			backgroundController.initBackground();
		}
	}

	private void previousImage() {
		backgroundController.previousImage();
	}

	private void playImage() {
		backgroundController.playImage();
	}

	private void pauseImage() {
		backgroundController.pauseImage();
	}

	private void nextImage() {
		backgroundController.nextImage();
	}

	private void collectImage() {
		// Shows whatever collectCurrent returns as a short toast.
		Toast.makeText(getContext(),
				LockBackgroundManager.collectCurrent(getContext()),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 交由锁屏内容尝试解锁
	 *
	 * @param hasAnimition
	 */
	public void tryToUnLock(boolean hasAnimition, ShortCutApplicationManager.ShortCutType type, int flag,
			Bundle bundle) {
		if (mLockContent != null) {
			// The content decides whether to unlock, and its decision comes back through the
			// onUnLock callback.
			mLockContent.tryToUnlock(hasAnimition, type, flag, bundle);
		}
	}

	/**
	 * 解锁并监控快捷应用
	 *
	 * @param shortCutList
	 *            快捷应用列表
	 */
	public void unLockForShortCut(ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> shortCutList,
			boolean hasAnimation) {
		// Unlocks first, then marks the lock view as hidden while the app monitor runs. If
		// monitoring fails and this view has already been detached, the locker is relaunched and
		// the hidden mark cleared on the handler's thread. A null list leaves the mark set.
		enforceUnlock(hasAnimation);

		LockControl.setHideLockView(true);
		if (shortCutList != null) {
			final Context context = getContext().getApplicationContext();
			LockControl.startAppMonitor(context, shortCutList,
					new LockControl.ActivityMonitorCallback() {
						@Override
						public void onResult(boolean isMonitorSuccess,
								ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> shortCutList) {
							if (!isMonitorSuccess && !isOpen()) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										LockerMgr.startLocker(context);
										LockControl.setHideLockView(false);
									}
								}, 0L);
							}
						}
					});

		}
	}

	public void enforceUnlock(boolean animation) {
		// The animated path is taken only when animation is requested and the content declares an
		// animation type. In that case the sound and callback wait for the translation's
		// onAnimationEnd instead of running here.
		if (animation && mAnimationType != BaseLockInterface.AnimationType.NONE) { // 带动画解锁
			createAnimation();
			// The rear image is hidden and this view's background made transparent so that the
			// fading layers reveal what lies behind the window.
			mRearBackground.setVisibility(View.INVISIBLE);
			if (getBackground() != null) {
				getBackground().setAlpha(0);
			}
			if (mLockContent != null && mLockContent.getView() != null) {
				mLockContent.getView().clearAnimation();
				mLockContent.getView().startAnimation(translationOutAnimation);
			}
			mBackgroundLayout.clearAnimation();
			mBackgroundLayout.startAnimation(alphaOutAnimation);
			mBlurImg.clearAnimation();
			// The same alpha animation instance drives both the wallpaper layer and, if it is
			// visible, the blur overlay.
			if (mBlurImg.getVisibility() == View.VISIBLE) {
				mBlurImg.startAnimation(alphaOutAnimation);
			}
		} else {
			if (mLockContent != null && mLockContent.getView() != null) {
				mLockContent.getView().setVisibility(View.INVISIBLE);
			}
			playUnLockSound();
			commonUnLockCallback();
		}
	}

	/**
	 * Builds fresh animations on each animated unlock. The fade uses the translation's duration,
	 * and fill-after holds the end state. Only the translation has a listener, so the unlock
	 * completion runs once.
	 */
	private void createAnimation() {
		switch (mAnimationType) {
		case RIGHT_OUT:
			translationOutAnimation = AnimationUtils.loadAnimation(
					getContext(), R.anim.lock_a_translate_right_out);
			translationOutAnimation.setFillAfter(true);
			alphaOutAnimation = new AlphaAnimation(1, 0);
			alphaOutAnimation
					.setDuration(translationOutAnimation.getDuration());
			alphaOutAnimation.setFillAfter(true);
			translationOutAnimation
					.setAnimationListener(new BaseAnimationAdapter() {
						@Override
						public void onAnimationEnd(Animation animation) {
							if(mLockContent!= null && mLockContent.getView() != null) {
								mLockContent.getView().setVisibility(INVISIBLE);
							}
							playUnLockSound();
							commonUnLockCallback();
						}
					});
			break;
		case TOP_OUT:
			translationOutAnimation = AnimationUtils.loadAnimation(
					getContext(), R.anim.lock_a_translate_top_out);
			translationOutAnimation.setFillAfter(true);
			alphaOutAnimation = new AlphaAnimation(1, 0);
			alphaOutAnimation
					.setDuration(translationOutAnimation.getDuration());
			alphaOutAnimation.setFillAfter(true);
			translationOutAnimation
					.setAnimationListener(new BaseAnimationAdapter() {
						@Override
						public void onAnimationEnd(Animation animation) {
							if(mLockContent!= null && mLockContent.getView() != null) {
								mLockContent.getView().setVisibility(INVISIBLE);
							}
							playUnLockSound();
							commonUnLockCallback();
						}
					});
			break;
		case NONE:
			break;
		default:
			break;
		}
	}

	protected int statusBarHeight;

	public void initWindowsView() {
		// In full-screen mode the height is forced to 0. The content is told the height with a
		// flag that is true on API 19 and up.
		statusBarHeight = LockUtil.getStatusBarHeight(getContext());
		if (SettingsConfig.getInstance(getContext()).getFullScreen()) {
			statusBarHeight = 0;
		}
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			if (mLockContent != null) {
				mLockContent.setStatueBarHeight(statusBarHeight, true);
			}
		} else {
			if (mLockContent != null) {
				mLockContent.setStatueBarHeight(statusBarHeight, false);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setDisableStatusBar(boolean isDisable) {
		try {
			if (isDisable) {
				if (SettingsConfig.getInstance(this.getContext())
						.getSettingsSwitchNotificationDisable()) { // 需要禁用通知栏

					if (disableStatusBarView == null) {
						disableStatusBarView = new View(this.getContext());
						disableStatusBarView.setBackgroundColor(Color.TRANSPARENT);
					} else
					if (isDisableStatusBar)
						return;
					
					if (manager == null)
						manager = (WindowManager) this.getContext()
								.getApplicationContext()
								.getSystemService(Context.WINDOW_SERVICE);
					if (layoutParams == null) {
						layoutParams = new WindowManager.LayoutParams();
						layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
						layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
						layoutParams.height = statusBarHeight == 0 ? 25
								: statusBarHeight; // 禁用高度
						layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
						layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
						layoutParams.format = PixelFormat.RGBA_8888;
					}

					manager.addView(disableStatusBarView, layoutParams); // 禁用状态栏
					isDisableStatusBar = true;
				}
			} else {
				if (manager != null) {
					if (disableStatusBarView != null) {
						if (disableStatusBarView.getParent() != null)
							manager.removeView(disableStatusBarView); // 移出禁用状态栏
						disableStatusBarView = null;
					}
				}
				isDisableStatusBar = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 恢复
	public void onResume() {
		// Resume and screen-on both re-add the status-bar overlay; pause, screen-off, destroy and
		// detach remove it.
		if (mLockContent != null) {
			mLockContent.onResume();
		}
		setDisableStatusBar(true);
	}

	// 暂停
	public void onPause() {
		if (mLockContent != null) {
			mLockContent.onPause();
		}
		// /解禁状态栏
		setDisableStatusBar(false);
	}

	public void onDestroy() {
		if (mLockContent != null) {
			mLockContent.onDestroy();
		}
		setDisableStatusBar(false);
		backgroundController.destroy();
	}

	public void onScreenOn() {
		isScreenOn = true;
		if (mLockContent != null) {
			mLockContent.onScreenOn();
		}
		setDisableStatusBar(true);
		HiTMAnalytics.submitPageStartEvent(getContext().getApplicationContext(), HiTMAnalytics.UNLOCK_UI_PAGE_ID);
		backgroundController.screenOn();
	}

	public void onScreenOff() { // 锁屏的灭屏
		// Turning the screen off ends any preview and clears dialogs left in the dialog layer.
		isScreenOn = false;
		cancelPreview();
		if (mLockContent != null) {
			mLockContent.onScreenOff();
		}
		// /解禁状态栏
		setDisableStatusBar(false);

		if (mLockViewManager != null
				&& mLockViewManager.getVisibility() == View.VISIBLE) {
			mLockViewManager.removeAllViews();
		}
		HiTMAnalytics.submitPageEndEvent(getContext().getApplicationContext(), HiTMAnalytics.UNLOCK_UI_PAGE_ID);
		backgroundController.screenOff();
	}


	/**
	 * Runs first in commonUnLockCallback, before the unlock broadcast and analytics.
	 */
	public abstract void unLockCallback();

	public void reset() {
		// Returns the main frame to offset 0 and clears the overlay alpha, then hides the content
		// until the next lock() call.
		updateMainLayout(0); // 设置主布局初始状态
		setBlurAlpha(0); // 设置模糊背景初始状态

		if (mLockContent != null) {
			mLockContent.reset();
		}

		if (mLockContent != null && mLockContent.getView() != null) {
			mLockContent.getView().clearAnimation(); // 清除场景层动画
			mLockContent.getView().setVisibility(View.INVISIBLE);
		}
		if (mBackgroundLayout != null)
			mBackgroundLayout.clearAnimation(); // 清除背景层动画

		enableVolumeControl = SettingsConfig.getInstance(this.getContext())
				.loadBooleanKey("settings_switch_shield_volume_key", false);
	}

	private void updateMainLayout(int ps) {

		// Before the first layout, both values are 0, so they are read again here. With top 0,
		// bottom 1920 and ps 300, the frame is laid out from 300 to 2220, which moves it down; a
		// negative ps moves it up.
		if (mMainTop == mMainBottom) { // 初始位置尚未取到时重新获取
			mMainTop = mMainLayout.getTop();
			mMainBottom = mMainLayout.getBottom();
		}
		// Calling layout() directly lasts only until the parent lays out again, which is why
		// onLayout reapplies mMainLayoutPs.
		mMainLayout.layout(mMainLayout.getLeft(), mMainTop + ps,
				mMainLayout.getRight(), mMainBottom + ps);
		mMainLayoutPs = ps;
	}

	public void lock(boolean isPreview) {
		mIsPreview = isPreview;
		// A rear image that is GONE, hidden by setResourcePath or by a null rear drawable, stays
		// hidden. One that is only INVISIBLE after an animated unlock is shown again.
		if (mRearBackground != null && mRearBackground.getVisibility() != View.GONE) {
			mRearBackground.setVisibility(View.VISIBLE);
		}
		if (getBackground() != null) {
			getBackground().setAlpha(255);
		}
		if (mLockContent != null) {
			// The expanded view is opened or closed from the current setting on every lock, before
			// the content's own lock runs.
			if (SettingsConfig.getInstance(getContext())
			.isOpenExpandedView()) {
				mLockContent.openExpandedView();
			} else {
				mLockContent.closeExpandedView();
			}

			mLockContent.lock(isPreview);
			if (mLockContent.getView() != null) {
				mLockContent.getView().setVisibility(View.VISIBLE);
			}
		}

		if (backgroundController != null) {
			backgroundController.lock(isPreview);
		}
	}

	public void unLock() {
		if (mLockContent != null) {
			mLockContent.unLock();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A volume-up release unlocks when back is also held and force unlock is enabled, or when
		// back is held in preview mode; both flags are then cleared. A back release runs
		// lockKeyBack and falls through to default.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (volumeFlag && backFlag
					&& SettingsConfig.getInstance(getContext()).getForceUnlock()) {
				unLock();
			}

			if (backFlag && mIsPreview) {
				unLock();
			}
			volumeFlag = backFlag = false;
			break;
		case KeyEvent.KEYCODE_BACK:
			lockKeyBack();
		default:
			break;
		}
		// Volume keys go to super only while volume control is off; every other key is reported as
		// handled.
		return !enableVolumeControl && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
		|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ? super.onKeyUp(
		keyCode, event) : true;
	}

	private void lockKeyBack() {
		// While volume up and back are both held, back does nothing, leaving the combination to
		// onKeyUp.
		if (volumeFlag && backFlag) {

		} else { 
			boolean isRemove = false;

			// Back goes to the first layer that takes it. An open web card always takes it, and is
			// finished when its own back handling does not consume the press. Next comes the top
			// view of a visible dialog layer, and last the content's onKeyBack.
			if (mNewsWebViewLayout != null) {
				if (!mNewsWebViewLayout.onMyKeyBack()) {
					mNewsWebViewLayout.finish();
				}
				isRemove = true;
			}

			if (!isRemove && mLockViewManager != null
					&& mLockViewManager.getVisibility() == View.VISIBLE) {
				isRemove = mLockViewManager.removeTopView();
			}

			if (!isRemove) {
				if (mLockContent != null) {
					mLockContent.onKeyBack();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			volumeFlag = true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backFlag = true;
		}

		return !enableVolumeControl && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
		|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ? super.onKeyDown(
		keyCode, event) : true;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Children see the event first through super. The handlers' result then replaces super's
		// result for down and up actions, while any other action keeps super's result.
		boolean ret = super.dispatchKeyEvent(event);
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			ret = onKeyDown(event.getKeyCode(), event);
			break;
		case KeyEvent.ACTION_UP:
			ret = onKeyUp(event.getKeyCode(), event);
			break;
		}
		return ret;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes everything onAttachedToWindow set up, so the view can be detached and attached
		// again.
		super.onDetachedFromWindow();
		setDisableStatusBar(false);

		if (mShortCutApplicationBroadcastReceiver != null) {
			getContext().unregisterReceiver(mShortCutApplicationBroadcastReceiver);
			mShortCutApplicationBroadcastReceiver = null;
		}
		unregisterCleanReceiver();
		LocalEventBus.unregister(getContext(), webViewEvent);
		LocalEventBus.unregister(getContext(), commonEvent);
	}

	@Override
	protected void onAttachedToWindow() {
		// Any exception is swallowed, so the registrations after a failing step are skipped for
		// this attach.
		try {
			super.onAttachedToWindow();
			setDisableStatusBar(true);

			if (mShortCutApplicationBroadcastReceiver == null) {
				mShortCutApplicationBroadcastReceiver = new ShortCutApplicationBroadcastReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter
						.addAction("Action_StartShortCutApplication");
				// On API 33 and up, the receiver is registered as not exported, so only broadcasts
				// from this app reach it.
				if (Build.VERSION.SDK_INT >= 33) {
					getContext().registerReceiver(
							mShortCutApplicationBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					getContext().registerReceiver(
							mShortCutApplicationBroadcastReceiver, intentFilter);
				}
			}
			registerCleanReceiver();
			LocalEventBus.register(getContext(), webViewEvent, new WebViewEvent(), 1000);
			LocalEventBus.register(getContext(), commonEvent, new CommonEvent(), 1000);
		} catch (Exception ex) {

		}
	}

	public class ShortCutApplicationBroadcastReceiver extends
			BroadcastReceiver {
		ShortCutApplicationManager.ShortCutType mShortCutType = ShortCutApplicationManager.ShortCutType.NONE;

		/**
		 * A broadcast carrying a shortcut list unlocks without animation and starts monitoring
		 * those apps.
		 */
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if (action
					.equals("Action_StartShortCutApplication")) {
				ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> shortCutList = (ArrayList<ShortCutApplicationManager.ShortCutBaseInfo>) intent
						.getSerializableExtra("EXTRA_PACKAGE_SHORTCUT");
				unLockForShortCut(shortCutList, false);
			}
		}

		public void setShortCutType(ShortCutApplicationManager.ShortCutType type) {
			mShortCutType = type;
		}
	}

	private void playUnLockSound() {
		// The sound plays unless the tone setting equals the "none" string resource. Vibration
		// lasts 35 ms when unlock vibration is enabled.
		if (!SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext()).getLockToneType()
				.equals(getContext().getString(R.string.lock_s_settings_none_clear_lock_tone))) {
			LockSoundManager.getInstance(getContext()).playSound(1);
		}
		Vibrator vibrator = (Vibrator) getContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		if (SettingsConfig.getInstance(LockCommonGlobal.getApplicationContext())
				.getUnlockVibrate()) {
			vibrator.vibrate(35);
		}
		// Cleared on every unlock that plays this path, whether or not a sound or vibration was
		// produced.
		LockConstants.hasOffScreenSound = false;
	}

	@Override
	public void addTouchListener(OnTouchListener listener) {
		// Duplicates are ignored, so a listener is called once per event however often it is
		// added.
		if (!onTouchListeners.contains(listener)) {
			onTouchListeners.add(listener);
		}
	}

	@Override
	public void removeTouchListener(OnTouchListener listener) {
		if (onTouchListeners.contains(listener)) {
			onTouchListeners.remove(listener);
		}
	}

	@Override
	public void addView(GLSurfaceView view) {
		super.addView(view);
	}

	@Override
	public void removeView(GLSurfaceView view) {
		super.removeView(view);
	}

	private LockerDialogLoader dialogLoader;

	private class CleanReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ConsumePowerNotificationView".equals(action)) {
				if (Build.VERSION.SDK_INT < 14) {
				}
			}
		}
	}

	/**
	 * Registered only once per attach, and dropped on detach so the next attach registers a new
	 * one.
	 */
	private void registerCleanReceiver() {
		if (mCleanReceiver == null) {
			mCleanReceiver = new CleanReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("ConsumePowerNotificationView");
			getContext().registerReceiver(mCleanReceiver, intentFilter);
		}
	}

	private void unregisterCleanReceiver() {
		if (mCleanReceiver != null) {
			getContext().unregisterReceiver(mCleanReceiver);
			mCleanReceiver = null;
		}
	}

	private void closeWebViewCard() {
		// The field is cleared so that the next web event builds a new card.
		if (mNewsWebViewLayout != null) {
			removeView(mNewsWebViewLayout);
			mNewsWebViewLayout = null;
		}
	}

	/**
	 * 统一处理解锁后的回调、广播和统计等
	 */
	private void commonUnLockCallback() {
		// Order matters. The subclass callback runs first, then the unlock broadcast and
		// analytics. On API 21 and up with a system password in keyguard-restricted mode,
		// DissActivity starts 100 ms later. The background controller is then told about the
		// unlock, and user present is sent only outside preview.
		unLockCallback();
		LockAPI.sendCommonUnlockBroadCast(LockCommonGlobal.getApplicationContext());
		UnLockAnalyticsManager.doAnalytics(getContext());
		if (Build.VERSION.SDK_INT >= 21
		&& LockControl.isAndroidSystemPwd(getContext())
		&& LockControl.inKeyguardRestrictedInputMode(getContext())) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startDissActivity();
				}
			}, 100);
		}
		backgroundController.unLock();
		if (!mIsPreview) {
			LockUtil.sendUserPresent(getContext());
		}
	}

	@SuppressWarnings("deprecation")
	private void startDissActivity() {
		try {
			Intent i = new Intent(getContext(), DissActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackgroundChange(Bitmap b) {
		// Each new wallpaper bitmap rebuilds the blur overlay and updates the content's colours
		// through initBlurLayout.
		initBlurLayout(b);
	}

	/**
	 * 通过锁屏内容的 tryToUnlock 带动画解锁
	 */
	public void onUnLock() {
		// Asks the content for an animated unlock with no shortcut type, flag 0 and no bundle.
		if (mLockContent != null) {
			mLockContent.tryToUnlock(true, null, 0, null);
		}
	}

	public LockerDialogLoader getDialogLoader() {
		// Null when the view was built with LOCKTYPE_NONE, because initView never ran.
		return dialogLoader;
	}

	public void cancelPreview() {
		// Also called on screen-off, so a preview never outlasts the screen turning off.
		mIsPreview = false;
	}
}

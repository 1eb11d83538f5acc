/*
 * Runs the right-slide lock screen page, which shows a date view, a shimmering slide tip, a bottom
 * toolbox and an area for notifications. The lock framework drives it through its lifecycle calls
 * (onLock, onScreenOn, onPause, onScreenOff, onUnLock and others). These show or hide the views,
 * run the entry animations and register or unregister the notification area with NotificationMgr.
 * Custom tip text and text color are kept in the current Ios8LockItem when one is set, and
 * otherwise in a private preferences file. Toolbox, notification and shortcut events are passed on
 * to the OnIos8Callback given to setCallback. A background check of the wallpaper picks the date
 * and tip colors when no custom color is stored.
 */
package com.baidu.screenlock.core.lock.lockview.rightslide;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.NotificationMgr;
import com.baidu.passwordlock.util.SystemBarTintManager;
import com.baidu.passwordlock.view.ColorPickerView;
import com.baidu.passwordlock.view.guide.AnimSlideToRightView;
import com.baidu.passwordlock.view.guide.BaseSlideToView;
import com.baidu.passwordlock.view.guide.GuideSlideToInterface;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.FloatLockUtil;
import com.baidu.screenlock.core.lock.lockview.base.RightSlideBaseInterface;
import com.baidu.screenlock.core.lock.presenter.callback.IToolBoxCallback;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.toolbox.LockBottomView;
import com.baidu.screenlock.core.lock.widget.Ios8DateView;
import com.baidu.screenlock.core.lock.widget.Ios8LockColorPicker;
import com.baidu.screenlock.core.lock.widget.Ios8LockTipEditView;
import com.baidu.screenlock.core.lock.widget.ShimmerTextView;
import com.nd.hilauncherdev.kitset.util.LockBitmapUtils;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.ArrayList;

/**
 * ios8锁屏主界面
 */
public class Ios8MainView extends RelativeLayout implements
		RightSlideBaseInterface, IToolBoxCallback {
	private static final String TAG = Ios8MainView.class.getSimpleName();
	/**
	 * Name of the private preferences file that holds the tip text and color chosen while no lock
	 * item is set; resetDefaultTheme, showTipEditTextLayout and calculateWallpaperGray read the
	 * same file.
	 */
	public static final String SP_NAME = "ios8_shared_preference";
	/**
	 * Preference key for the custom slide-tip text; an empty string read back is treated as no
	 * custom text.
	 */
	public static final String TIP_EDIT_DIY = "tip_edit_diy";
	/**
	 * Preference key for the custom text color; readers default it to Color.WHITE, and
	 * calculateWallpaperGray only runs its check while the stored value equals white.
	 */
	public static final String TEXT_COLOR_DIY = "text_color_diy";

	public static final int DURATION_UP = 300;
	public static final int DURATION_DOWN = 500;

	/**
	 * When false, startViewInAnimation returns right after showing the views, and hideViews leaves
	 * the date and tip visible.
	 */
	private boolean isAnimationEnable = true;

	LockBottomView mLockBottomView;

	private RelativeLayout layoutCenter;
	private RelativeLayout layoutTouch;
	private Context context;
	/**
	 * Theme item whose split text and colors win over the preferences file; when it is null,
	 * values are read from and written to preferences instead.
	 */
	private Ios8LockItem mLockItem = null;
	/**
	 * Last text color applied; set while picking and restored from the item or from preferences.
	 */
	private int curColor = Color.WHITE;

	/**
	 * Owner that receives forwarded events; every forward checks it for null, so events that
	 * arrive before setCallback are dropped.
	 */
	private OnIos8Callback mIos8Callback = null;

	private ShimmerTextView slideTip;
	/**
	 * Stubs inflate their editor only on first use, so the layout stays light until a long click.
	 */
	private ViewStub mTipEditTextStub;
	private Ios8LockTipEditView tipEditView;

	private ViewStub mColorPickerStub;
	private Ios8LockColorPicker colorPicker;

	private Ios8DateView simpleDateView;
	private Animation rightInAnimation1, bottomInaAnimation;
	/**
	 * One listener serves both entry animations, so it can report whether either is still running.
	 */
	private InAnimationListener inAnimationListener = new InAnimationListener();

	/**
	 * Filled lazily by the picker and editor listeners below; other methods open their own
	 * preferences handle.
	 */
	private SharedPreferences sp;

	// 标题栏高度
	private int statusBarHeight;

	/**
	 * Stays 0 unless initNavigationBar finds a navigation bar.
	 */
	private int mNavigationBarHeight;
	private FrameLayout mNotificationDisplayView;
	/**
	 * Rectangle handed to NotificationMgr, with -1 for left and right; needReRegisterNotification
	 * compares it with the current layout to decide whether to register again.
	 */
	private RectF mNotificationDisplayRect;

	/**
	 * onChanging only previews the color, while onSelected also saves it, either into the lock
	 * item (then pushed through FloatLockUtil) or into preferences.
	 */
	private ColorPickerView.OnColorChangeListener colorChangeListener = new ColorPickerView.OnColorChangeListener() {

		@Override
		public void onSelected(int color) {
			curColor = color;
			setTextColor(color);
			HiAnalytics.instance(context).submitEvent(context,
					31070205);
			if (mLockItem != null) {
				mLockItem.setSplitTextColorDiy(color);
				FloatLockUtil.updateIos8Resource(mLockItem);
			} else {
				if (sp == null) {
					sp = context.getSharedPreferences(SP_NAME,
							Context.MODE_PRIVATE);
				}
				// commit writes to disk synchronously on the calling thread.
				sp.edit().putInt(TEXT_COLOR_DIY, color).commit();
			}
		}

		@Override
		public void onChanging(int color) {
			curColor = color;
			setTextColor(color);
		}

		@Override
		public void onStartSelect(int color) {

		}
	};
	/**
	 * Both buttons dismiss the editor; accept with non-empty text saves it and shows it on the
	 * tip, while null or empty text leaves the current tip unchanged.
	 */
	private Ios8LockTipEditView.OnClickListener onTipEditClickListener = new Ios8LockTipEditView.OnClickListener() {

		@Override
		public void onCancel(Ios8LockTipEditView view) {
			view.disMiss();
		}

		@Override
		public void onAccept(Ios8LockTipEditView view, String customText,
				String defaultText) {
			view.disMiss();
			if (customText == null || "".equals(customText)) {

			} else {
				HiAnalytics.instance(context).submitEvent(context,
						31070203, customText);
				if (mLockItem != null) {
					mLockItem.setSplitTextDiy(customText);
					FloatLockUtil.updateIos8Resource(mLockItem);
				} else {
					if (sp == null) {
						sp = context.getSharedPreferences(SP_NAME,
								Context.MODE_PRIVATE);
					}
					sp.edit().putString(TIP_EDIT_DIY, customText).commit();
				}
				setSplitText(customText);
			}

		}
	};
	/**
	 * Handler bound to the thread that builds the view; the background gray check posts its color
	 * results through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Guide overlay that showGuideView adds and the first touch down removes.
	 */
	BaseSlideToView mBaseSlideToView;
	/**
	 * Written by the background gray check and read in the runnable it posts to the handler.
	 */
	boolean isWallpaperGray = false;
	/**
	 * True between onLock and onUnLock; needReRegisterNotification returns false otherwise, so
	 * registration only happens while locked.
	 */
	private boolean isLock;

	@Override
    public void ToolBoxJumpUpdateParentPosition(int showindex) {
    	if (mIos8Callback != null) {
			mIos8Callback.updateParentPosition(showindex);
		}
    }
	/**
	 * Keeps calculateWallpaperGray from queuing a new check while a posted result is still
	 * pending.
	 */
	private boolean isCalculateing = false;

	public Ios8MainView(Context context) {
		this(context, null);

	}

	/**
	 * The layout is inflated into this view with attachToRoot true before initView, because
	 * initView's findViewById calls need the children to exist.
	 */
	public Ios8MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflate = LayoutInflater.from(context);
		View view = inflate.inflate(R.layout.lock_l_zns_ios8_lock_right_view,
				this, true);
		initView();
		initNavigationBar();
	}

	private void initNavigationBar() {
		// The navigation bar height is only read when the device reports a navigation bar.
		if (SystemBarTintManager.SystemBarConfig.hasNavBar(getContext())) {
			mNavigationBarHeight = SystemBarTintManager.SystemBarConfig
					.getNavigationBarHeight(context);
			if (mNavigationBarHeight > 0) {
			}
		}
	}

	@Override
	public void computeScroll() {

	}

	private void dispatchDoubleClick() {

	}

	private void initView() {
		layoutTouch = (RelativeLayout) findViewById(R.id.zns_sl_rl_touch);
		// A touch on this area while the toolbox is open closes it and consumes the touch;
		// otherwise false lets the touch pass on.
		layoutTouch.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				if (mLockBottomView.isOpen()) {
					mLockBottomView.closeToolbox();
					return true;
				}
				return false;
			}
		});
		slideTip = (ShimmerTextView) findViewById(R.id.zns_sl_slide_tip);
		simpleDateView = (Ios8DateView) findViewById(R.id.zns_sl_rl_date);
		mTipEditTextStub = (ViewStub) findViewById(R.id.zns_slide_container_tip_edit_stub);
		mColorPickerStub = (ViewStub) findViewById(R.id.zns_slide_container_color_picker_stub);
		layoutCenter = (RelativeLayout) findViewById(R.id.zns_sl_rl_center);
		mLockBottomView = (LockBottomView) findViewById(R.id.toolboxmanager);
		// Bridges the bottom toolbox to mIos8Callback. Most calls are passed on unchanged after a
		// null check. updateRearBackground maps to onUpdatingPrepare, onVisibleChange sets the
		// slide tip's visibility directly, and the intercept request acts on this view itself.
		mLockBottomView.setCallback(new LockBottomView.Callback() {
            @Override
            public void showView(View view) {
                if (mIos8Callback != null) {
                    mIos8Callback.showView(view);
                }
            }

            @Override
            public void dismissView(View view) {
                if (mIos8Callback != null) {
                    mIos8Callback.dismissView(view);
                }
            }

            @Override
            public void updateParentPosition(int showindex) {
                if (mIos8Callback != null) {
                    mIos8Callback.updateParentPosition(showindex);
                }
            }

            @Override
            public void updateRearBackground(Drawable drawable) {
                if(mIos8Callback!= null){
                    mIos8Callback.onUpdatingPrepare(drawable);
                }
            }

            @Override
            public void onVisibleChange(int visibleChange) {
				slideTip.setVisibility(visibleChange);
            }

            @Override
            public void previous() {
                if (mIos8Callback != null) {
                    mIos8Callback.previous();
                }
            }

            @Override
            public void play() {
                if (mIos8Callback != null) {
                    mIos8Callback.play();
                }
            }

            @Override
            public void pause() {
                if (mIos8Callback != null) {
                    mIos8Callback.pause();
                }
            }

            @Override
            public void next() {
                if (mIos8Callback != null) {
                    mIos8Callback.next();
                }
            }

            @Override
            public void collect() {
                if (mIos8Callback != null) {
                    mIos8Callback.collect();
                }
            }

            @Override
            public void requestDisallowParentInterceptTouchEvent(boolean b) {
                requestDisallowInterceptTouchEvent(b);
            }

            @Override
            public boolean startShortCutApplication(boolean needAnim, boolean removeFromMusic, ShortCutApplicationManager.ShortCutType shortCutType, int where, Bundle bundle) {
                // Reports false to the toolbox when no owner is set.
                boolean isUpdate = false;
                if (mIos8Callback != null) {
                    isUpdate = mIos8Callback.startShortCutApplication(needAnim,removeFromMusic,shortCutType,where,bundle);
                }
                return isUpdate;
            }

            @Override
            public void onToolboxStateChange(LockBottomView.ToolboxViewState toolboxViewState, int width, int scrollToRight) {

            }

        });
		// A long click on the tip opens the text editor; a long click on the date calls
		// showColorPickerLayout.
		setOnTipTextLongClickListener(new TipTextLongClick());
		setOnDateLongClickListener(new DateLongClick());
		mNotificationDisplayView = (FrameLayout) findViewById(R.id.notificationLayout);
		// INVISIBLE rather than GONE keeps the layout space for notifications; the same view is
		// handed to NotificationMgr on registration.
		mNotificationDisplayView.setVisibility(View.INVISIBLE);
	}

	public void setLunnarVisiable(boolean visiable) {
		simpleDateView.setLunnarVisiable(visiable);
	}

	public void setWeatherVisiable(boolean visiable) {
		simpleDateView.setWeatherVisiable(visiable);
		
	}


	private int getJumpWidth() {
		// The result is 8% of the width, truncated by the cast: for example a width of 720 gives
		// 57.6, which becomes 57.
		return (int) (getWidth() * 0.08f);
	}

	public void setLockItem(final Ios8LockItem lockItem) {
		// With a null item the default theme is rebuilt from preferences. Otherwise the text comes
		// from the custom text, then the item's text, then the resource default, which
		// resetSplitText also writes into the item.
		mLockItem = lockItem;
		if (mLockItem == null) {
			resetDefaultTheme();
		} else {
			String textDiy = mLockItem.getSplitTextDiy();
			String text = mLockItem.getSplitText();
			if (textDiy != null && !"".equals(textDiy)) {
				setSplitText(textDiy);
			} else if (text != null && !"".equals(text)) {
				setSplitText(mLockItem.getSplitText());
			} else {
				resetSplitText();

			}
			int splitTextColorDiy = mLockItem.getSplitTextColorDiy();
			// A custom color of 0 counts as unset, so the item's own split text color is used and
			// stored in curColor.
			if (splitTextColorDiy != 0) {
				try {
					curColor = splitTextColorDiy;
					setTextColor(splitTextColorDiy);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				setTextColor(curColor = mLockItem.getSplitTextColor());
			}
		}
	}

	public void setOnTipTextLongClickListener(OnLongClickListener listener) {
		slideTip.setOnLongClickListener(listener);
	}

	public void setOnDateLongClickListener(OnLongClickListener listener) {
		simpleDateView.setOnLongClickListener(listener);
	}

	private void showTipEditTextLayout() {
		// The stub is inflated only once; later calls reuse tipEditView but refresh its custom and
		// default text each time before showing it.
		if (tipEditView == null) {
			mTipEditTextStub.inflate();
			tipEditView = (Ios8LockTipEditView) findViewById(R.id.zns_slide_container_tipedit);
			tipEditView.setOnClickListener(onTipEditClickListener);
		}
		// Without an item, the custom text comes from preferences (empty if none) and the default
		// is the resource string.
		if (mLockItem == null) {
			SharedPreferences sp = context.getSharedPreferences(SP_NAME,
					Context.MODE_PRIVATE);
			String s = sp.getString(TIP_EDIT_DIY, "");
			tipEditView.setDiyText(s);
			tipEditView.setDefaultText(getDefaultSplitText());
		} else if (mLockItem != null) {
			String diyText = mLockItem.getSplitTextDiy();
			if (diyText != null && !"".equals(diyText)) {
				tipEditView.setDiyText(diyText);
			} else {
				tipEditView.setDiyText("");
			}
			// The default falls back to the resource string only when the item's text is null; an
			// empty string is passed on as it is.
			if (mLockItem.getSplitText() == null) {
				tipEditView.setDefaultText(getDefaultSplitText());
			} else {
				tipEditView.setDefaultText(mLockItem.getSplitText());
			}
		}

		tipEditView.show();
	}

	private void showColorPickerLayout() {
	}

	/**
	 * Called from setStatusBarHeight with portrait heights only.
	 */
	public void setStatusTitleHeight(int height) {
		// Only a changed height is applied, and its difference from the previous height is added
		// to the date view's current top margin.
		// For example, a margin of 20 and a height of 50 give 70.
		if (statusBarHeight != height) {
			LayoutParams dateParams = (LayoutParams) simpleDateView
					.getLayoutParams();
			dateParams.topMargin += height - statusBarHeight;
			statusBarHeight = height;
			simpleDateView.setLayoutParams(dateParams);
		}

	}

	public void setInAnimEnable(boolean isAnimationEnable) {
		this.isAnimationEnable = isAnimationEnable;
		// Turning animations off also shows the views at once, so they are not left hidden by an
		// earlier hideViews.
		if (!isAnimationEnable) {
			showViews();
		}
	}

	/**
	 * 开始动画，对外调用
	 */
	public void startViewInAnimation() {
		// The views are shown first, so they become visible even when the checks below skip the
		// animation.
		showViews();
		// Does not restart while any entry animation is still running, or when animations are
		// turned off.
		if (inAnimationListener.isAnimating() || simpleDateView.isAnimating()) {
			return;
		} else if (!isAnimationEnable) {
			return;
		}
		// Animations are loaded and configured once, then reused; only the first flag is raised
		// here.
		inAnimationListener.setAnimatingStatus();
		if (rightInAnimation1 == null) {
			rightInAnimation1 = AnimationUtils.loadAnimation(context,
					R.anim.lock_a_zns_translate_right_in);
			rightInAnimation1.setInterpolator(new OvershootInterpolator(0.8f));
			rightInAnimation1.setAnimationListener(inAnimationListener);
		}
		if (bottomInaAnimation == null) {
			bottomInaAnimation = AnimationUtils.loadAnimation(context,
					R.anim.lock_a_zns_translate_bottom_in);
			bottomInaAnimation.setInterpolator(new OvershootInterpolator(0.6f));
			bottomInaAnimation.setAnimationListener(inAnimationListener);
		}

		// The date view runs its own entry animation; rightInAnimation1 on the tip clears flag one
		// when it ends.
		simpleDateView.startRightInAnimation();
		slideTip.startAnimation(rightInAnimation1);
	}

	/***
	 * 滑出时重置view的动画
	 */
	public void hideViews() {
		// Clearing the animation and both sets of flags keeps an interrupted run from blocking the
		// next startViewInAnimation; the views are hidden only when animation is on, so they can
		// animate in again.
		slideTip.clearAnimation();
		inAnimationListener.resetAnimaionStatus();
		simpleDateView.resetAnimaionStatus();
		if (isAnimationEnable) {
			simpleDateView.setVisibility(View.INVISIBLE);
			slideTip.setVisibility(View.INVISIBLE);
		}
	};

	public void showViews() {
		simpleDateView.setVisibility(View.VISIBLE);
		slideTip.setVisibility(View.VISIBLE);
	}

	/**
	 * 记录入场动画是否仍在进行
	 */
	private class InAnimationListener implements Animation.AnimationListener {

		/**
		 * One flag per entry animation; isAnimating reports true while either is set.
		 */
		boolean isAnimating1;
		boolean isAnimating2;

		public void setAnimatingStatus() {
			isAnimating1 = true;
		}

		public void resetAnimaionStatus() {
			isAnimating1 = isAnimating2 = false;
		}

		public boolean isAnimating() {
			return isAnimating1 || isAnimating2;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The finished animation is matched against the loaded instances to clear its flag.
			if (rightInAnimation1.equals(animation)) {
				isAnimating1 = false;
			} else if (bottomInaAnimation.equals(animation)) {
				isAnimating2 = false;
			}

		}
	}

	private class TipTextLongClick implements OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			showTipEditTextLayout();
			return true;
		}
	}

	private class DateLongClick implements OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			showColorPickerLayout();
			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	
	/**
	 * Implemented by the owner to receive toolbox, playback, background and shortcut events from
	 * this page.
	 */
	public interface OnIos8Callback {
		public void onProgressByToolBoxMoving(float offsetP);

		public void onSetParentPaddingBottom(int bottom);

		public void onUpdatingPrepare(Drawable backgroundDrawable);

		public void updateParentPosition(int showindex);

		public void next();

		public void previous();

		public void play();

		public void pause();

		public void collect();

		public void showView(View view);

		public void dismissView(View view);

		public boolean startShortCutApplication(boolean needAnim, boolean removeFromMusic, ShortCutApplicationManager.ShortCutType shortCutType, int where, Bundle bundle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After each layout, registration is refreshed if the center area has moved since it was
		// last registered.
		if (needReRegisterNotification()) {
			registerNotification();
		}
	}

	/**
	 * 判断是否需要重新注册通知插件 1.通知栏布局未显示时，不进行通知的注册 2. 系统layout发生变换，判断和当前变换是否一致， 不一致需要重新应用notification信息
	 * 
	 * @return
	 */
	private boolean needReRegisterNotification() {
		// Returns false before the center is measured or while unlocked. Otherwise it returns true
		// when the stored rectangle differs from what registerNotification would now compute, or
		// when the manager no longer has this view registered. For example, with a center top of
		// 200 and dip2px giving 30 for 10, the expected top is 230.
		if (layoutCenter.getMeasuredWidth() == 0 || !isLock) {
			return false;
		}
		boolean needReRegisterNotification = false;
		if (mNotificationDisplayRect == null)
			mNotificationDisplayRect = new RectF();

		// A new RectF holds zeros, so the first check after creation always asks for registration.
		boolean opFirst = (mNotificationDisplayRect.left == -1) ? true : false;
		boolean opTwo = (mNotificationDisplayRect.top == layoutCenter.getTop()
				+ LockScreenUtil.dip2px(context, 10)) ? true : false;
		boolean opThree = (mNotificationDisplayRect.right == -1) ? true : false;
		boolean opFour = (mNotificationDisplayRect.bottom == layoutCenter
				.getBottom() + LockScreenUtil.dip2px(context, 15)) ? true
				: false;

		if (!opFirst || !opTwo || !opThree || !opFour) {
			needReRegisterNotification = true;
		} else if (!NotificationMgr.getInstance(context).isRegistered(
				mNotificationDisplayView)) {
			needReRegisterNotification = true;
		}
		return needReRegisterNotification;
	}

	/**
	 * 通知控件引用与插件之间的注册
	 */
	private void registerNotification() {

		// Stores the same values that needReRegisterNotification compares against: top 10 dp below
		// the center's top, bottom 15 dp below its bottom, and -1 for left and right.
		if (mNotificationDisplayRect == null) {
			mNotificationDisplayRect = new RectF();
		}

		mNotificationDisplayRect.left = -1;
		mNotificationDisplayRect.top = layoutCenter.getTop()
				+ LockScreenUtil.dip2px(context, 10);
		mNotificationDisplayRect.right = -1;
		mNotificationDisplayRect.bottom = layoutCenter.getBottom()
				+ LockScreenUtil.dip2px(context, 15);

		// 注册notification相关对象，便于通知插件可以正常显示内容
		NotificationMgr.NotificationSubscriber subscriber = new NotificationMgr.NotificationSubscriber(context);
		subscriber.displayLayout = mNotificationDisplayView;
		subscriber.displayRect = mNotificationDisplayRect;
		// onOpen packs the pending-intent id and shortcut list into a Bundle under "pendingintent"
		// and "notification_baseinfos", then asks the owner to start a NOTIFICATION shortcut with
		// removeFromMusic set to true and the position as where.
		subscriber.actionCallBack = new NotificationMgr.NotificationActionCallBack() {
			@Override
			public boolean showNotificationLayout() {
				return true;
			}

            @Override
            public void onOpen(long pendingIntent, ArrayList<ShortCutApplicationManager.ShortCutBaseInfo> shortCutBaseInfos, boolean isNeedAnim, int position) {
                if (mIos8Callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("pendingintent", pendingIntent);
                    bundle.putSerializable("notification_baseinfos",
                            shortCutBaseInfos);
                    mIos8Callback.startShortCutApplication(isNeedAnim, true, ShortCutApplicationManager.ShortCutType.NOTIFICATION, position, bundle);

                }
            }
        };
		subscriber.isHideCloseBtn = true;
		NotificationMgr.getInstance(context).register(subscriber);
	}

	/**
	 * 和通知栏插件解绑
	 */
	private void unRegisterNotification() {
		// Unregisters by the display view, the same object passed in as displayLayout.
		NotificationMgr.getInstance(context).unRegister(
				mNotificationDisplayView);
	}

	public void setSplitText(String text) {
		// Null or empty text is ignored, so the current tip text stays.
		if (text == null || "".equals(text)) {
			return;
		}
		slideTip.setText(text);
	}

	public void resetSplitText() {
		// Also writes the default text into the lock item, so later getSplitText calls return it.
		String tip = getResources().getString(
				R.string.lock_s_zns_ios8_slide_tip_text);
		slideTip.setText(tip);
		if (mLockItem != null) {
			mLockItem.setSplitText(tip);
		}
	}

	public String getDefaultSplitText() {
		String tip = getResources().getString(
				R.string.lock_s_zns_ios8_slide_tip_text);
		return tip;
	}

	public void setTextColor(int color) {
		// Only applies the color to the date and the tip's normal color; saving is left to the
		// callers.
		simpleDateView.setTextColor(color);
		slideTip.setNormalColor(color);
	}

	/**
	 * 停止滑动动画
	 */
	public void stopShimmer() {
		slideTip.stopShimmer();
	}

	/***
	 * 启动动画滑动
	 */
	public void startShimmer() {
		slideTip.startShimmer();
	}

	public void setCallback(OnIos8Callback callback) {
		mIos8Callback = callback;
	}

	/*---------------------- 以下是对锁屏框架暴露的一些基本接口-----------------------*/

	public void resetDefaultTheme() {
		// Starts from the white default, then applies any custom text from preferences and the
		// stored color, which is white when none is saved.
		slideTip.setText(getResources().getString(
				R.string.lock_s_zns_ios8_slide_tip_text));
		slideTip.setTextColor(Color.WHITE);
		simpleDateView.setTextColor(Color.WHITE);
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		String s = sp.getString(TIP_EDIT_DIY, "");
		if (!"".equals(s)) {
			setSplitText(s);
		}

		curColor = sp.getInt(TEXT_COLOR_DIY, Color.WHITE);
		setTextColor(curColor);

	}

	@Override
	public void onLock(boolean fromScreenOn) {

		Log.e(Ios8MainView.class.getSimpleName(), "onLock");
		// The animation setting is read again on every lock; isLock must be true before
		// needReRegisterNotification, which returns false while unlocked.
		setInAnimEnable(SettingsConfig.getInstance(getContext())
				.getIsScreenOnAnimOpened());

		isLock = true;
		showViews();
		// The entry animation runs only when the lock follows a screen-on.
		if (fromScreenOn) {
			startViewInAnimation();
		}

		if (needReRegisterNotification()) {
			registerNotification();
		}

		simpleDateView.onLock();
		if (mLockBottomView != null) {
			mLockBottomView.onLock();
		}

	}

	@Override
	public void onUnLock() {
		Log.e(TAG, "onUlock");
		isLock = false;
		// Notifications are unregistered only when LockControl.getHideLockView() returns false.
		if (!LockControl.getHideLockView())
			unRegisterNotification();
		if (mLockBottomView != null) {
			mLockBottomView.onUnLock();
		}
		HiAnalytics.instance(getContext()).submitEvent(getContext(),
				39900215, "1");
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onResume() {
		// Resuming shows the views and replays the entry animation before the toolbox resumes.
		showViews();
		startViewInAnimation();

		if (mLockBottomView != null) {
			mLockBottomView.onResume();
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {
		// Pausing hides the views and clears the animation state so the next resume can animate.
		hideViews();
		if (mLockBottomView != null) {
			mLockBottomView.onPause();
		}
	}

	@Override
	public void onScreenOn() {
		// Screen-on replays the entry animation, shows notifications and may add the guide overlay
		// before telling the toolbox.
		showViews();
		startViewInAnimation();
		NotificationMgr.getInstance(context).showNotificationView();
		this.showGuideView();

		if (mLockBottomView != null) {
			mLockBottomView.onScreenOn();
		}
	}
	private void showGuideView() {
	    // The overlay is added only when the expanded-view setting is on, a lock-screen guide push
	    // is available, and no overlay exists yet; touching it turns that push off and removes the
	    // overlay.
	    if (SettingsConfig.getInstance(getContext()).isOpenExpandedView()) {
	        final PushInfo pushInfo = PushManager.getAvailablePushInfo(getContext(), 
	                PushManager.PushParserType.LOCK_SCREEN_GUIDE);
            if (mBaseSlideToView == null && pushInfo != null) {
                mBaseSlideToView = new AnimSlideToRightView(getContext())
                        .setAutoInvisiable(true);
                mBaseSlideToView.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                mBaseSlideToView
                        .setOnTouchDownCallback(new GuideSlideToInterface() {
                            @Override
                            public void onTouchDown() {
                                PushManager.disablePushId(context, pushInfo);
                                
                                // Returns early if the overlay is already gone or no longer
                                // attached.
                                if (mBaseSlideToView == null || mBaseSlideToView.getParent() == null) {
                                    return;
                                } else {
                                    Ios8MainView.this.removeView(mBaseSlideToView);
                                    mBaseSlideToView = null;
                                }
                            }
                        });
                this.addView(mBaseSlideToView);
            }
	    }
	}

	@Override
	public void onScreenOff() {
		hideViews();

		if (mLockBottomView != null) {
			mLockBottomView.onScreenOff();
		}
	}

	@Override
	public boolean onKeyBack() {
		if (mLockBottomView != null) {
			return mLockBottomView.onKeyBack();
		}
		return false;
	}

	@Override
	public void onParentBackgroundChange(final Bitmap background,
			Bitmap rearBackground, int state) {
		if (mLockBottomView != null) {
			// The toolbox always receives state 0, whatever state was passed in.
			mLockBottomView.onParentBackgroundChange(background, rearBackground,
					0);
		}
		NotificationMgr.getInstance(context).onBackgroundChange(background,
				rearBackground);
		calculateWallpaperGray(background);
	}

	public void calculateWallpaperGray(final Bitmap background) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// Only a stored color of white, or no stored color, lets the wallpaper decide the text
		// colors.
		int splitTextColorDiy = sp.getInt(TEXT_COLOR_DIY, Color.WHITE);

		if (splitTextColorDiy == Color.WHITE && !isCalculateing) {
			// The gray test runs on a LockThreadUtil worker; the resulting colors are applied
			// through the handler on the view's thread.
			LockThreadUtil
					.executeSingleForCopyTheme(new Runnable() {

						@Override
						public void run() {
							isCalculateing = true;
							isWallpaperGray = LockBitmapUtils
									.calculateWallpaperGray(getContext(),
											background, 8, 3);
							handler.post(new Runnable() {

								@Override
								public void run() {
									int color = Color.parseColor("#FFFFFF");
									// A gray result selects #303048 text with the black shadow and
									// one tip color pair; otherwise the text is white with the
									// default shadow and the other pair.
									if (isWallpaperGray) {
										color = Color.parseColor("#303048");
										simpleDateView
												.setShadowLayerColor(Ios8DateView.SCOLOR_BLACK);
										slideTip.setColor(0x3f000000,
												0xffffffff);
									} else {
										simpleDateView
												.setShadowLayerColor(Ios8DateView.SCOLOR);
										slideTip.setColor(0xff5b5b5b,
												0xffcbcbcb);
									}
									simpleDateView.setTextColor(color);
									// Cleared after the colors are applied, so the next background
									// change can start a new check.
									isCalculateing = false;
								}
							});
						}
					});
		}
	}

	@Override
	public void setStatusBarHeight(int height, boolean isPortrait) {
		// Landscape heights are ignored, so the date margin follows only the portrait status bar.
		if (isPortrait) {
			setStatusTitleHeight(height);
		}
	}

	@Override
	public void reset() {
		// Clears both sets of animation flags, resets the toolbox, and closes the editor or picker
		// if either is showing.
		inAnimationListener.resetAnimaionStatus();
		simpleDateView.resetAnimaionStatus();
		if (mLockBottomView != null) {
			mLockBottomView.reset();
		}

		if (tipEditView != null && tipEditView.isShow()) {
			tipEditView.disMiss();
		}
		if (colorPicker != null && colorPicker.isShow()) {
			colorPicker.disMiss();
		}
	}

	@Override
	public void onPageSliding(int curIndex, int offsetPic) {
		// Page slide progress is passed to NotificationMgr so the notification view can follow it.
		NotificationMgr.getInstance(context).onPageSliding(curIndex, offsetPic);
	}

	@Override
	public void onPageEndMoving(View curView, int curIndex) {
		NotificationMgr.getInstance(context).onPageEndMoving(curView, curIndex);
	}
}

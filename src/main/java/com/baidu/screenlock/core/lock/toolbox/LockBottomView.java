/*
 * Builds the lock screen's bottom bar: a toolbox panel that slides up from an icon row, and a
 * camera icon that is dragged up to launch the camera. Touches on the two icons go to two
 * SlideController_New instances. Their callbacks set mMoveDistance and mToolboxState, and
 * layoutToolboxView then shifts the toolbox root by that offset, fades the background and icons,
 * and reports to the host Callback. Taps on the icons play bounce animations instead. setCallback
 * must run before the first layout pass, because layoutToolboxView calls the callback directly,
 * and onLock re-reads settings to decide which icons show.
 */
package com.baidu.screenlock.core.lock.toolbox;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.util.SystemBarTintManager;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager.ShortCutType;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;

/**
 * View.setAlpha, used on the icon and toolbox layouts, needs API 11 (Honeycomb).
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LockBottomView extends RelativeLayout {
	
	/**
	 * Bit flags combined in mInvisibleView; a set bit marks that entry as hidden.
	 */
	public static final int FLAG_TOOLBOX = 1;
	public static final int FLAG_SMS = 1 << 1;
	public static final int FLAG_PHONE = 1 << 2;
	public static final int FLAG_CAMERA = 1 << 3;
	
	/**
	 * Host-side hooks; most relay toolbox actions (media, dialogs, shortcuts), the rest report
	 * slide position, backgrounds and touch-interception needs.
	 */
	public interface Callback {
		public void collect();
		public void play();
		public void pause();
		public void next();
		public void previous();
		public void showView(View dialog);
		public void dismissView(View dialog);
		public boolean startShortCutApplication(boolean isLauncher, boolean isLandscape, ShortCutType type, int flag, Bundle bundle);
		public void onToolboxStateChange(ToolboxViewState state, int moveDistance, int toolboxViewHeight);
		public void updateParentPosition(int distance);
		public void updateRearBackground(Drawable rearDrawable);
		public void requestDisallowParentInterceptTouchEvent(boolean disable);
		public void onVisibleChange(int visibility);
	}
	
	/**
	 * JUMP is set while the tap bounce animation runs; in that state toolbox touches are ignored
	 * and the background fade is skipped.
	 */
	public enum ToolboxViewState {
		MOVING, OPENED, CLOSED, JUMP
	}
	
	/**
	 * Created on the constructing (UI) thread and used to defer layout work to the next message
	 * loop pass.
	 */
	Handler mHandler = new Handler();
	
	/**
	 * camera icon layout
	 */
	RelativeLayout mCameraIconLayout;
	
	/**
	 * bottom normal background view
	 */
	View mBottomBackgroundView;
	
	/**
	 * tool box view
	 */
	LockToolBoxView mToolBoxView;
	
	/**
	 * camera icon 
	 */
	ImageView mCameraBtn;
	
	/**
	 * tool box
	 */
	ImageView mToolBoxBtn;
	
	/**
	 * tool box icon layout
	 */
	RelativeLayout mToolboxIconLayout;
	
	/**
	 * tool box tip
	 */
	LinearLayout mToolboxTipLayout;
	
	/**
	 * tool box root layout
	 */
	RelativeLayout mToolboxRootLayout;
	
	/**
	 * tool box content layout
	 */
	RelativeLayout mToolboxContentRootLayout;
	
	/**
	 * tool box icon root layout
	 */
	RelativeLayout mToolboxIconRootLayout;
	
	View mToolBoxDot;
	
	/**
	 * Drives the toolbox panel's upward drag, fling and reset; its callbacks below feed
	 * mMoveDistance.
	 */
	SlideController_New mToolboxSlideController;
	
	/**
	 * Drives the camera drag; it moves the parent through Callback.updateParentPosition rather
	 * than this view.
	 */
	SlideController_New mCameraSlideController;
	
	Callback mCallback;
	
	ToolboxViewState mToolboxState = ToolboxViewState.CLOSED;
	
	/**
	 * Bottom padding currently added for the navigation bar, so initNavigationBar can apply only
	 * the difference on repeated calls.
	 */
	int mNavigationBarHeight;
	
	/**
	 * Vertical offset of the toolbox root layout: 0 when closed, negative as it moves up.
	 */
	int mMoveDistance = 0;
	
	/**
	 * Bitmask of FLAG_* values rebuilt from settings in toolBtnInitSet.
	 */
	int mInvisibleView = 0;
	
	/**
	 * whether the camera icon is dismissed
	 */
	boolean mDismissCamera = false;
	
	/**
	 * Caps the background alpha: fully open gives 255 * 1 * 0.4 = 102 out of 255.
	 */
	final double BACKGROUND_SCALE = 0.4;
	
	/**
	 * Once true, initNavigationBar removes the navigation bar padding instead of adding it, and it
	 * is never cleared.
	 */
	boolean resetNavigationBarHeight = false;
	
	
	public LockBottomView(Context context) {
		this(context, null);
	}
	
	public LockBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	private void init() {
		initData();
		initView();
		initSet();
	}
	
	private void initData() {
		
	}
	
	private void initView() {
		
		//initialize view
		final LayoutInflater  layoutInflater = LayoutInflater.from(getContext());

		// Inflated without a parent, so the layout root's layout_ attributes are not applied when
		// added here.
		View view = layoutInflater.inflate(R.layout.layout_lock_bottom_view, null);
	    addView(view);
				
		mCameraIconLayout = (RelativeLayout) findViewById(R.id.btn_camera_layout);
		mBottomBackgroundView = findViewById(R.id.bottom_background_view);
		mToolboxRootLayout = (RelativeLayout) findViewById(R.id.toolbox_root_layout);
		mToolboxIconRootLayout = (RelativeLayout) findViewById(R.id.toolbox_top_layout);
		mToolboxIconLayout = (RelativeLayout) findViewById(R.id.btn_toolbox_layout);
		mToolboxTipLayout = (LinearLayout) findViewById(R.id.toolbox_tip_layout);
		mToolboxContentRootLayout = (RelativeLayout) findViewById(R.id.toolbox_content_root_layout);
		mToolBoxView = (LockToolBoxView) findViewById(R.id.toolbox_content_view);
		mToolBoxBtn = (ImageView) findViewById(R.id.btn_toolbox);
		mCameraBtn = (ImageView) findViewById(R.id.btn_camera);
		mToolBoxDot = findViewById(R.id.toolbox_dot);
		// The red dot stays visible only while settings ask for it.
		if(!SettingsConfig.getInstance(getContext()).isShowToolBoxRedDot()) {
			mToolBoxDot.setVisibility(View.GONE);
		} 
		mToolboxIconLayout.setOnTouchListener(mToolboxViewTouchListener);
		mCameraIconLayout.setOnTouchListener(mCameraTouchListener);
		mBottomBackgroundView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the dimmed background closes the toolbox; ACTION_UP deliberately falls
				// through to the CANCEL branch so interception is also released.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					mToolboxSlideController.close();
				case MotionEvent.ACTION_CANCEL:
					requestDisallowInterceptTouchEvent(false);
					break;
				}
				// Returning true keeps the rest of the gesture coming to this listener.
				return true;
				
			}
		});
	}
	
	/**
	 * Runs after initView, since these steps use the views it looked up; clipping is turned off so
	 * the raised toolbox can draw outside its normal bounds.
	 */
	private void initSet() {
		initToolboxView(); // callback of toolbox view 
		initToolboxSlideController(); //bottom lock handle of toolbox
		initCameraSlideController(); // bottom lock handle of camera
		initNavigationBar();
		setClipChildren(false);
        setClipToPadding(false);
	}

	/**
	 * Rebuilds the hide flags from settings, then applies them; the camera also stays hidden once
	 * dismissCamera was called.
	 */
	private void toolBtnInitSet() {

		if (SettingsConfig.getInstance(getContext()).isOpenToolBox_Tools()) {
			mInvisibleView &= (~FLAG_TOOLBOX);
		} else {
			mInvisibleView |= FLAG_TOOLBOX;
		}

		if (SettingsConfig.getInstance(getContext()).isOpenToolBox_Camera()) {
			mInvisibleView &= (~FLAG_CAMERA);
		} else {
			mInvisibleView |= FLAG_CAMERA;
		}
		
		// The masked value is either 0 or FLAG_CAMERA (8), so <= 0 means the camera bit is clear.
		if(!mDismissCamera && (mInvisibleView & FLAG_CAMERA) <= 0) {
			mCameraIconLayout.setVisibility(VISIBLE);
		} else {
			mCameraIconLayout.setVisibility(INVISIBLE);
		}
		
		
		if((mInvisibleView & FLAG_TOOLBOX) > 0) {
			mToolboxRootLayout.setVisibility(View.INVISIBLE);
		} else {
			mToolboxRootLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Ignores all toolbox touches during the JUMP animation; otherwise blocks parent interception
	 * for the gesture and feeds every event to the slide controller.
	 */
	private OnTouchListener mToolboxViewTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mToolboxState != ToolboxViewState.JUMP) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (mCallback != null) {
						mCallback.requestDisallowParentInterceptTouchEvent(true);
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mCallback != null) {
						mCallback.requestDisallowParentInterceptTouchEvent(false);
					}
					break;
				}
		
				if(mToolboxSlideController != null) {
					mToolboxSlideController.addMoveEvent(event);
				}
			}
			return true;
		}
	};
	
	/**
	 * Gated by cameraJumpControll so a drag cannot fight the tap animation started by
	 * startCameraJump.
	 */
	private OnTouchListener mCameraTouchListener = new OnTouchListener() {
		

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if(!cameraJumpControll ) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.e("Test","mCameraTouchListener ACTION_DOWN");
					requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					Log.e("Test","mCameraTouchListener ACTION_CANCEL");
					requestDisallowInterceptTouchEvent(false);
					break;
				}
			   
				if(mCameraSlideController != null) {
					mCameraSlideController.addMoveEvent(event);
				}
			}
			return true;
		}
	};
	
	/**
	 * a flag of camera jumping 
	 */
	boolean cameraJumpControll = false;
	
	/**
	 * a distance of camera jumping
	 */
	int cameraJumpDistance = 0;
	
	/**
	 * Children are first placed from the XML, then layoutToolboxView overrides the toolbox root's
	 * position with the current offset, so every relayout keeps the slide position.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutToolboxView();
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
	
	public void setPaddingBottom(int paddingBottom) {
	}
	
	
	/**
	 * Applies the navigation bar height as bottom padding by difference: with a 96px bar, the
	 * first call adds 96 and stores 96, a second call adds 0, and after resetNavigationBar it
	 * subtracts 96 and stores 0.
	 */
	private void initNavigationBar() {
		if (SystemBarTintManager.SystemBarConfig.hasNavBar(getContext())) {
            int navigationBarHeight = SystemBarTintManager.SystemBarConfig.getNavigationBarHeight(getContext());
            if(resetNavigationBarHeight) {
            	setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (0 - mNavigationBarHeight));
            	mNavigationBarHeight = 0;
            	mToolBoxView.setBottomPadding(mNavigationBarHeight);
            } else if(navigationBarHeight > 0) {
            	setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (navigationBarHeight - mNavigationBarHeight));
            	mNavigationBarHeight = navigationBarHeight;
            	mToolBoxView.setBottomPadding(mNavigationBarHeight);
            }
		}
	}
	
	public void resetNavigationBar() {
		resetNavigationBarHeight = true;
		initNavigationBar();
	}
	
	//close toolbox view
	public void closeToolbox() {
		// Only closes when open, so a closed toolbox gets no extra close animation.
		if(isOpen()) {
			mToolboxSlideController.close();
		}
	}
	
	//layout toolbox view
	private void layoutToolboxView() {
		
		int toolboxTop;
		int toolboxRight;
		int toolboxBottom;
		// Rests the toolbox so only its icon row shows above the navigation bar; for example, a
		// 1920px-tall view with a 150px icon row and a 96px bar gives a top of 1674.
		toolboxTop = getHeight() - mToolboxIconRootLayout.getMeasuredHeight() - mNavigationBarHeight;
		toolboxRight = mToolboxRootLayout.getLeft() + mToolboxRootLayout.getMeasuredWidth();
		toolboxBottom = toolboxTop + mToolboxRootLayout.getMeasuredHeight();
		
		
		if (mToolboxState == ToolboxViewState.OPENED) {
			// The fully open offset lifts the rest of the root into view; a 800px root with those
			// numbers gives -(800 - 150 - 96) = -554. In MOVING or JUMP the offset is left as the
			// caller set it.
			mMoveDistance = -(mToolboxRootLayout.getMeasuredHeight() - mToolboxIconRootLayout.getMeasuredHeight() - mNavigationBarHeight);
		} else if(mToolboxState == ToolboxViewState.CLOSED) {
			mMoveDistance = 0;
		}
		// While raised, the content is shown and both this view and the parent stop intercepting,
		// so drags inside the panel stay here.
		if (mMoveDistance < 0) {
			mToolboxContentRootLayout.setVisibility(View.VISIBLE);
			requestDisallowInterceptTouchEvent(true);
			if(mCallback != null) {
				mCallback.requestDisallowParentInterceptTouchEvent(true);
			}
		} else {
			mToolboxContentRootLayout.setVisibility(View.INVISIBLE);
			requestDisallowInterceptTouchEvent(false);
			if(mCallback != null) {
				mCallback.requestDisallowParentInterceptTouchEvent(false);
			}
		}
		
		// Moves the root directly, after super.onLayout, so the offset survives each layout pass.
		mToolboxRootLayout.layout(mToolboxRootLayout.getLeft(), toolboxTop + mMoveDistance, toolboxRight, toolboxBottom + mMoveDistance);
		mToolBoxView.layoutBlurImage();
		mCallback.onToolboxStateChange(mToolboxState, mMoveDistance, mToolboxContentRootLayout.getMeasuredHeight());
		// Deferred so it reads sizes after the current layout has finished.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				// Skips the fade during the tap bounce and while the background is unmeasured or
				// has no drawable.
				if(mToolboxState == ToolboxViewState.JUMP || mBottomBackgroundView.getMeasuredHeight() == 0 || mBottomBackgroundView.getBackground() == null) {
					return ;
				}
				// Fraction of the content height raised: offset -277 with a 554px content gives
				// 0.5, so the background alpha is (int)(255 * 0.5 * 0.4) = 51 and the icon alpha
				// is 1 - 1 = 0.
				float alphaScale = -(mMoveDistance* 1.0f) / mToolboxContentRootLayout.getMeasuredHeight();
    			mBottomBackgroundView.getBackground().setAlpha((int)(255*alphaScale*BACKGROUND_SCALE));
    			
    			float iconAlpha = 1 - alphaScale*2;
    			// Clamped to 0..1, because offsets past the content height or positive offsets
    			// push the value out of range.
    			iconAlpha = iconAlpha>1 ? 1 : iconAlpha<0 ? 0 : iconAlpha;
    			
    			setIconAlpha(iconAlpha);
    			// The dimmed background exists only while the toolbox is raised, which also limits
    			// its close-on-tap handler to that time.
    			if(mMoveDistance < 0) {
    				if(mBottomBackgroundView.getVisibility() != View.VISIBLE) {
    					mBottomBackgroundView.setVisibility(View.VISIBLE);
    				}
    				
    			} else {
    				if(mBottomBackgroundView.getVisibility() != View.GONE) {
    					mBottomBackgroundView.setVisibility(View.GONE);
    				}
    			}
			}
		});
		
	}
	
	// background image is changed and toolbox view sync current lock
	public void onParentBackgroundChange(Bitmap bg, Bitmap blurBg, int ct) {
		mToolBoxView.onParentBackgroundChange(bg, blurBg);
		postInvalidate();
    }

	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	
	public void resetToolboxIconColor() {
	}
	
	/**
	 * initialize  tool box control 
	 */
	private void initToolboxView() {
		
		// Relays toolbox actions to the host, doing nothing when no host Callback is set.
		mToolBoxView.setToolBoxCallBack(new LockToolBoxView.ToolBoxCallBack() {
			
			@Override
			public boolean onOpenShortApplication(boolean isLauncher, boolean isLandScape,ShortCutType type,Bundle bundle) {
				// The launcher case is passed to the host as flag 1; all other cases pass 0.
				int flag = 0;
				if(isLauncher) {
					flag = 1;
				}
				// The toolbox starts closing before the app is launched.
				mToolboxSlideController.close();
			
				// Returns false when there is no host to launch anything.
				return mCallback != null ? mCallback.startShortCutApplication(isLauncher, isLandScape, type, flag, bundle) : false; 
				
			}
			
			@Override
			public void closeToolbox() {
				LockBottomView.this.closeToolbox(); 
				
			}
			
			
			//previous
			@Override
			public void previous() {
				if(mCallback != null) {
					mCallback.previous();
				}
				
			}
			
			//play
			@Override
			public void play() {
				if(mCallback != null) {
					mCallback.play();
				}
				
			}
			
			//pause
			@Override
			public void pause() {
				if(mCallback != null) {
					mCallback.pause();
				}
				
			}
			
			//next
			@Override
			public void next() {
				if(mCallback != null) {
					mCallback.next();
				}
				
			}
			
			//collect
			@Override
			public void collect() {
				if(mCallback != null) {
					mCallback.collect();
				}
			}
			
			@Override
			public void showView(View dialog) {
				if(mCallback != null) {
					mCallback.showView(dialog);
				}
				
			}

			@Override
			public void dismissView(View dialog) {
				if(mCallback != null) {
					mCallback.dismissView(dialog);
				}
				
			}

			@Override
			public void onSizeChange(int oldHeight, int newHeight) {
				// Shifts the offset by the content's height change and relays out; in OPENED or
				// CLOSED layoutToolboxView recomputes it, so the shift only lasts in MOVING or
				// JUMP.
				mMoveDistance = mMoveDistance + newHeight - oldHeight;
				layoutToolboxView();
			}
			
			
		});
		
	}
	
	/**
	 * initialize bottom sliding handle for Toolbox
	 */
	private void initToolboxSlideController() {
		
		// set distance 
		mToolboxSlideController = new SlideController_New(getContext(), SlideController_New.SlideDirection.DIRECTION_UP) {
			
			// How far the toolbox can be dragged: its content height minus the navigation bar
			// padding.
			@Override
			public int getLimitDistance() {
				return mToolboxContentRootLayout.getHeight() - mNavigationBarHeight;
			}
		};

		// control bottom sliding handle
		mToolboxSlideController.setCallback(new SlideController_New.Callback() {
			
			@Override
			public void preSlideDown() {
			}
			
			@Override
			public void preSlidUp() {
			}
			
			@Override
			public void onTouch() {
			}
			
			// The state becomes OPENED on any upward finish, but the toolbox open hook and the
			// open analytics event fire only when the drag went past the limit.
			@Override
			public void onSlidUpFinished(boolean beyondLimit) {
				mToolboxState = ToolboxViewState.OPENED;
				mToolboxIconRootLayout.setVisibility(View.INVISIBLE);
				if(beyondLimit) {
					mToolBoxView.onOpen();
					// add statistics for opening toolbox view count
					HiAnalytics.instance(getContext()).submitEvent(getContext(), 5880201);
				}
				
			}
			
			
			// slide down finished: toolbox is closed and its icon shown again
			@Override
			public void onSlideDownFinished(boolean beyondLimit) {
				// The tip is hidden and the icon row shown again on any downward finish; the close
				// hook and red-dot check run only past the limit.
				mToolboxState = ToolboxViewState.CLOSED;
				mToolboxTipLayout.setVisibility(View.INVISIBLE);
				mToolboxIconRootLayout.setVisibility(View.VISIBLE);
				if(beyondLimit) {
					mToolBoxView.onClose();
					// hide the dot unless it should still be shown
					if(!SettingsConfig.getInstance(getContext()).isShowToolBoxRedDot()) {
						mToolBoxDot.setVisibility(View.GONE);
					}
				}
			}
			
			// Forces a full closed layout at once, unlike onMove, which defers it.
			@Override
			public void onReset() {
				mMoveDistance = 0;
				mToolboxState = ToolboxViewState.CLOSED;
				mToolboxTipLayout.setVisibility(View.INVISIBLE);
				mToolboxIconRootLayout.setVisibility(View.VISIBLE);
				layoutToolboxView();
				mToolBoxView.onClose();
			}
			
			//Layout
			@Override
			public void onMove(int moveDistance) {
				// Layout is posted rather than run inline, so several moves in one pass each queue
				// a relayout using the latest offset.
				mToolboxState = ToolboxViewState.MOVING;
				mMoveDistance = moveDistance;
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						layoutToolboxView();
					}
				});
				
				// The drag hint appears only while opening from closed, not while dragging an open
				// panel down.
				if (!mToolboxSlideController.isOpened() && moveDistance != 0) {
					mToolboxTipLayout.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onClick() {
				startToolboxViewJump();
			}

			@Override
			public void onActionUpOrCancel() {
			}
			
		});
	}
	
	/**
	 * Camera drags run up to this view's full height before counting as past the limit.
	 */
	private void initCameraSlideController() {
		mCameraSlideController = new SlideController_New(getContext(), SlideController_New.SlideDirection.DIRECTION_UP) {
			
			@Override
			public int getLimitDistance() {
				return LockBottomView.this.getHeight();
			}
		};

		// set bottom sliding handle  's callback 
		mCameraSlideController.setCallback(new SlideController_New.Callback() {
			
			@Override
			public void preSlideDown() {
			}
			
			// The rear background is cleared when the upward slide begins and set to the camera
			// drawable on touch.
			@Override
			public void preSlidUp() {
				if(mCallback != null) {
					mCallback.updateRearBackground(null);
				}
			}
			
			@Override
			public void onTouch() {
				if(mCallback != null) {
					mCallback.updateRearBackground(getResources().getDrawable(R.drawable.zns_slide_lock_camera_normal));
				}
			}
			
			@Override
			public void onSlidUpFinished(boolean beyondLimit) {
				// The camera opens only when the drag passes the limit; a shorter slide just lets
				// onReset return the parent to 0.
				if(beyondLimit && mCallback != null) {
					mCallback.startShortCutApplication(false, false, ShortCutType.CAMERA, 0, null);
				}
				
			}
			
			@Override
			public void onSlideDownFinished(boolean beyondLimit) {
			}
			
			@Override
			public void onReset() {
				if(mCallback != null) {
					mCallback.updateParentPosition(0);
				}
			}
			
			// Moves the parent (the lock screen) rather than the camera icon, revealing what is
			// behind it.
			@Override
			public void onMove(int distance) {
				if(mCallback != null) {
					mCallback.updateParentPosition(distance);
				}
			}

			@Override
			public void onClick() {
				startCameraJump();
			}

			@Override
			public void onActionUpOrCancel() {
			}
			
		});
	}
	
	public void onResume() {
		
	}
	
	/**
	 * Pausing and screen-off both snap both slides and the toolbox content back to rest.
	 */
	public void onPause() {
		reset();
	}
	
	public void onScreenOn() {
		
	}
	
	public void onScreenOff() {
		reset();
	}
	
	/**
	 * handle animation when doing a kind of  jump
	 */
	private void startToolboxViewJump() {
		
		// submit analytics for clicking the tool box
		HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000202);
		// JUMP blocks toolbox touches and the background fade until the second animator ends and
		// sets CLOSED.
		mToolboxState = ToolboxViewState.JUMP;
		// The toolbox rises 100dp (300px at density 3) with a decelerating 500ms move, then falls
		// back over 800ms with a bounce.
		int jumpHeight = LockScreenUtil.dip2px(getContext(), 100);

		ValueAnimator animator = ObjectAnimator.ofInt(new int[] {0, -jumpHeight });
		animator.setDuration(500);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mMoveDistance = (Integer) animation.getAnimatedValue();
    			layoutToolboxView();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				mToolboxTipLayout.setVisibility(View.VISIBLE);
			}
		});

		ValueAnimator animator1 = ObjectAnimator.ofInt(new int[] {-jumpHeight, 0});
		animator1.setDuration(800);
		animator1.setInterpolator(new BounceInterpolator());
		animator1.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mMoveDistance = (Integer) animation.getAnimatedValue();
    			layoutToolboxView();
			}
		});
		animator1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mToolboxTipLayout.setVisibility(View.INVISIBLE);
				mToolboxState = ToolboxViewState.CLOSED;
			}
		});

		AnimatorSet  animatorSet = new AnimatorSet();
		// The bounce back starts only after the rise completes.
		animatorSet.play(animator).before(animator1);
		animatorSet.start();
	}
	
	
	
	private void startCameraJump() {
		// Blocks camera touches until the last phase ends or stops early.
		cameraJumpControll = true;
		
		// At density 3 with a 96px bar: jumpDistance = 300 + 96 = 396 and coverDistance = 60.
		final int jumpDistance = LockScreenUtil.dip2px(getContext(), 100) + mNavigationBarHeight;
		final int coverDistance = LockScreenUtil.dip2px(getContext(), 20);
		
	    // With those numbers, the phases run 0 to -336 in 320ms, -336 to -396 in 480ms, then -396
	    // back to 0 in 240ms after a 400ms delay.
	    ValueAnimator transY1Animator = ObjectAnimator.ofFloat(new float[]{0.0f, coverDistance - jumpDistance});
	    transY1Animator.setDuration(320);
	    transY1Animator.setInterpolator(new DecelerateInterpolator());
	    transY1Animator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int bottombottom = ((Float) animation.getAnimatedValue()).intValue();
				if(mCallback != null) {
					mCallback.updateParentPosition(bottombottom);
				}
				// The toolbox fades as the parent rises: alpha 0.5 at -198 and 0 at -396.
				mToolboxRootLayout.setAlpha(1.0f-Math.abs(bottombottom*1.0f / jumpDistance));
			}
		});
	    transY1Animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
	    
	    ValueAnimator transY2Animator = ObjectAnimator.ofFloat(new float[]{coverDistance - jumpDistance, -jumpDistance});
	    transY2Animator.setDuration(480);
	    transY2Animator.setInterpolator(new LinearInterpolator());
	    transY2Animator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int bottombottom = ((Float) animation.getAnimatedValue()).intValue();
				if(mCallback != null) {
					mCallback.updateParentPosition(bottombottom);
				}
				mToolboxRootLayout.setAlpha(1.0f-Math.abs(bottombottom*1.0f / jumpDistance));
			}
		});
	    
	    final ValueAnimator transY3Animator = ObjectAnimator.ofFloat(new float[]{ -jumpDistance, 0});
	    transY3Animator.setDuration(240);
	    transY3Animator.setStartDelay(400);
	    transY3Animator.setInterpolator(new AccelerateInterpolator());
	    transY3Animator.addUpdateListener(new AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int bottombottom = ((Float)  animation.getAnimatedValue()).intValue();
				// The parent follows only while the value keeps rising toward 0. A frame lower
				// than the last stored one ends control and resets the distance, and later frames
				// move the camera icon by translation instead.
				if(mCallback != null && cameraJumpControll) {
					mCallback.updateParentPosition(bottombottom);
					if(cameraJumpDistance == 0 || cameraJumpDistance <= bottombottom) {
						cameraJumpDistance = bottombottom;
					} else {
						cameraJumpControll = false;
						cameraJumpDistance = 0;
					}
					// This second call overrides the first with the stored value, which matches it
					// while the values keep rising.
					mCallback.updateParentPosition(cameraJumpDistance);
					mToolboxRootLayout.setAlpha(1.0f-Math.abs(bottombottom*1.0f / jumpDistance));
				} else {
					ViewHelper.setTranslationY(mCameraIconLayout, (Float) animation.getAnimatedValue());
				}
			}
		});
	    transY3Animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Whatever happened mid-run, the end returns the parent to 0, restores the toolbox
				// alpha and re-enables camera touches.
				cameraJumpControll = false;
				if(mCallback != null ) {
					mCallback.updateParentPosition(0);
				}
				mToolboxRootLayout.setAlpha(1.0f);
			}
		});
	    
	    AnimatorSet  animatorSet = new AnimatorSet();
	    // The three phases run strictly one after another.
	    animatorSet.play(transY1Animator).before(transY2Animator);
	    animatorSet.play(transY2Animator).before(transY3Animator);
		animatorSet.start();
	}
	
	
	/**
	 * Fades both icon layouts together; layoutToolboxView drives this from the slide offset.
	 */
	public void setIconAlpha(float iconAlpha) {
		mToolboxIconRootLayout.setAlpha(iconAlpha);
		mCameraIconLayout.setAlpha(iconAlpha);
	}

	
	/**
	 *   not allow to show camera
	 */
	public void dismissCamera() {
		// Takes effect at the next toolBtnInitSet, which runs from onLock.
		mDismissCamera = true;
	}

	/**
	 *  click back key
	 * @return true if the open toolbox was closed
	 */
	public boolean onKeyBack() {
		// Consumes the back key only when there is an open toolbox to close.
		if(mToolboxSlideController != null && mToolboxSlideController.isOpened()) {
			mToolboxSlideController.close();
			return true;
		}
		return false;
	}

	/**
	 * Each part is null-checked, so this can run before setup has created it.
	 */
	public void reset() {
		if(mCameraSlideController != null) {
			mCameraSlideController.reset();
		}
		if(mToolboxSlideController != null) {
			mToolboxSlideController.reset();
		}
		if(mToolBoxView != null) {
			mToolBoxView.reset();
		}
	}
	
	/**
	 * Needs the toolbox controller, which the constructor creates.
	 */
	public boolean isOpen() {
		return mToolboxSlideController.isOpened();
	}
	
	/**
	 *  called when the screen is locked
	 */
	public void onLock() {
		// Resets both slides, reapplies the navigation bar padding, then reapplies the
		// settings-driven icon visibility on each lock.
		mToolBoxView.onLock();
		if(mCameraSlideController != null) {
			mCameraSlideController.reset();
		}
		if(mToolboxSlideController != null) {
			mToolboxSlideController.reset();
		}
		resetToolboxIconColor();
		initNavigationBar();
		toolBtnInitSet();
		
	}
	
	/**
	 *  Execute  onUnLock() after Unlock Lockscreen  
	 */
	public void onUnLock() {
		// Passes the unlock event on to the toolbox content.
		mToolBoxView.onUnLock();
	}
}

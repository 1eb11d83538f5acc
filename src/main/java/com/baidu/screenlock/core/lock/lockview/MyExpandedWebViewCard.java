/*
 * An abstract full-screen card that hosts a MyExpandedWebView and slides in from the right when a
 * URL is loaded. Back or a rightward swipe dismisses it. Dismissal first steps back through web
 * history; only when none is left does the slide-out animation run, and its end calls the
 * subclass's closeCard. Horizontal drags are taken from children and scroll the card. On release,
 * a Scroller either returns the card to its origin or carries it off to the right; computeScroll
 * drives the Scroller and starts the slide-out once a close scroll ends.
 */
package com.baidu.screenlock.core.lock.lockview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.base.BaseAnimationAdapter;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

public abstract class MyExpandedWebViewCard extends FrameLayout {

	private MyExpandedWebView webView;

	/**
	 * True when a release chose the close path; computeScroll reads it to start the slide-out.
	 */
	private boolean isFinish = false;

	private Animation rightInAnimation;
	private Animation rightOutAnimation;

	private Scroller mScroller;
	private View mContentView;
	/**
	 * tempX is the last raw x, used for per-move deltas; downX and downY are where the gesture
	 * began.
	 */
	private int tempX;
	private int downX;
	private int downY;
	private int mTouchSlop;
	private boolean isSilding;
	/**
	 * Zero until the first layout that changes size.
	 */
	private int viewWidth;
	private VelocityTracker mVelocityTracker;

	public abstract void closeCard();

	public MyExpandedWebViewCard(Context context) {
		this(context, null);
	}

	public MyExpandedWebViewCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
		initView();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		// The card scrolls its own content, so the whole web view moves with the finger.
		mContentView = this;
	}

	private void initView() {
		webView = new MyExpandedWebView(getContext());
		webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		int statusBarHeight = LockScreenUtil.getStatusBarHeight(getContext());
		// Falls back to 25 px when no status bar height is reported.
		if (statusBarHeight == 0) {
			statusBarHeight = 25;
		}
		// On API 19 and above the web view is padded down by the status bar height; below that the
		// top padding is 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setStatusBarHeight(statusBarHeight, true);
		} else {
			webView.setStatusBarHeight(statusBarHeight, false);
		}
		this.addView(webView);
	}

	private void initData() {
		rightInAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.lock_a_card_anim_right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.lock_a_card_anim_right_out);
		// closeCard runs only when the slide-out animation ends.
		rightOutAnimation
				.setAnimationListener(new BaseAnimationAdapter() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						closeCard();
					}
				});
	}

	public void startLoadUrl(String activityUrl) {
		webView.setVisibility(View.VISIBLE);
		// Resetting first lets each opening load the new URL and clear the older history.
		webView.resetWebView();
		webView.startLoadUrl(activityUrl);
		startAnimation(rightInAnimation);
	}

	public boolean onMyKeyBack() {
		//模拟返回键
		boolean isCanBack = false;
		isCanBack = webView.onMyKeyBack();
		return isCanBack;
	}

	public void finish() {
		// A web history step consumes the request, and the card stays open.
		if (webView != null && webView.onMyKeyBack()) {
			return;
		}
		// Repeated calls while the slide-out runs are ignored.
		if (rightOutAnimation.hasStarted() && !rightOutAnimation.hasEnded()) {
			return;
		}
		startAnimation(rightOutAnimation);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x;
		int y;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			tempX = (int) ev.getRawX();
			downX = tempX;
			downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			x = (int) ev.getRawX() - downX;
			y = (int) ev.getRawY() - downY;
			// Only rightward drags past the touch slop with little vertical drift are taken; with
			// a slop of 16, (+20, +5) is intercepted, while (-20, 0) and (+20, +20) are not.
			if (x > mTouchSlop && Math.abs(y) < mTouchSlop) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		int x;
		int y;
		int dx;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			x = (int) event.getRawX();
			// dx is previous minus current, so a finger moving from 100 to 130 gives -30, and
			// scrollBy(-30) shifts the content 30 px right.
			dx = tempX - x;
			tempX = x;
			y = (int) event.getRawY();
			if (x - downX > mTouchSlop && Math.abs(y - downY) < mTouchSlop) {
				isSilding = true;
			}

			// Scrolling happens only while the finger is right of its starting point.
			if (x - downX >= 0 && isSilding) {
				mContentView.scrollBy(dx, 0);
			}
			break;
		// A cancelled gesture clears state and springs the card back.
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			isSilding = false;
			isFinish = false;
			scrollOrigin();
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker tracker = mVelocityTracker;
			// Velocity is measured in pixels per second.
			tracker.computeCurrentVelocity(1000);
			int xVelocity = (int) tracker.getXVelocity();
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			isSilding = false;
			// Closes when dragged at least half the width right or flung faster than 600 px/s;
			// e.g. width 1080, scrollX -540 closes, while -300 at 200 px/s returns.
			if (mContentView.getScrollX() <= -viewWidth / 2
					|| xVelocity > 600) {
				isFinish = true;
				scrollRight();
			} else {
				scrollOrigin();
				isFinish = false;
			}

			break;
		}
		return true;
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			viewWidth = this.getWidth();
		}
	}

	private void scrollRight() {
		// For example, width 1080 and scrollX -540 give delta 540, a move of -539 ending at -1079,
		// lasting 540 ms.
		final int delta = (viewWidth + mContentView.getScrollX());
		mScroller.startScroll(mContentView.getScrollX(), 0, -delta + 1, 0,
				Math.abs(delta));
		postInvalidate();
	}

	private void scrollOrigin() {
		// Returns scrollX to 0 over as many ms as pixels, e.g. from -300 in 300 ms.
		int delta = mContentView.getScrollX();
		mScroller.startScroll(mContentView.getScrollX(), 0, -delta, 0,
				Math.abs(delta));
		postInvalidate();
	}

	public void computeScroll() {
		// Each frame applies the Scroller position and requests another draw until the scroll
		// completes.
		if (mScroller.computeScrollOffset()) {
			mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			// The card slides out when a close-gesture scroll has ended, without web back
			// navigation.
			if (mScroller.isFinished() && isFinish) {
				// This check keeps a running slide-out from restarting on later computeScroll
				// calls.
				if (!rightOutAnimation.hasStarted() || rightOutAnimation.hasEnded()) {
					startAnimation(rightOutAnimation);
				}
			}
		}
	}
}

/*
 * Animates a short bounce: a target rises by 8% of the lock view's width over 300 ms with
 * deceleration, then falls back over 500 ms with a bounce. startUpJump moves a given view, or
 * reports offsets through the callback when no view is given, and blocks icon touches meanwhile.
 * startJumpNotice moves the lock view along the configured axis. Both share the isUpJumping flag,
 * so only one jump runs at a time and calls made during it are dropped. onLockClick drives
 * startJumpNotice and counts taps, treating two within 300 ms as a double click.
 */
package com.baidu.screenlock.core.lock.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.baidu.screenlock.core.lock.presenter.IToolBoxJumpPresenter;
import com.baidu.screenlock.core.lock.presenter.callback.IToolBoxCallback;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.widget.Ios8ToolBoxViewManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nineoldandroids.view.ViewHelper;

public class ToolBoxJumpPresenter implements IToolBoxJumpPresenter {
	public final static int HORIZONTAL = 0;
	public final static int VERTICAL = 1;
	/**
	 * Only HORIZONTAL and VERTICAL move anything in startJumpNotice; any other value leaves the
	 * lock view still while the jump still runs.
	 */
	private int mOrientation = HORIZONTAL;
	private Ios8ToolBoxViewManager mToolBoxViewManager;
	private final View mLockView;
	private final IToolBoxCallback mCallback;
	private final Context mContext;
	/**
	 * Created in the constructor, so it posts to the looper of the constructing thread; the
	 * constructor must run on a thread that has one, such as the main thread.
	 */
	private Handler mHandler;

	public ToolBoxJumpPresenter(View lockView, Ios8ToolBoxViewManager toolBoxView, IToolBoxCallback callback,
			int orientation) {
		mContext = lockView.getContext();
		mLockView = lockView;
		mToolBoxViewManager = toolBoxView;
		mCallback = callback;
		mHandler = new Handler();
		this.mOrientation = orientation;
	}

	/**
	 * Set when a jump starts and cleared only in the fall animator's end listener; while it is
	 * true, both jump methods return at once.
	 */
	private boolean isUpJumping;

	@Override
	public void startUpJump(final View view) {
		if (isUpJumping) {
			return;
		}
		isUpJumping = true;
		ValueAnimator upAnimator = ObjectAnimator.ofFloat(0.0f, -getJumpSize());
		upAnimator.setDuration(300);
		upAnimator.setInterpolator(new DecelerateInterpolator());
		upAnimator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (view != null) {
					ViewHelper.setTranslationY(view, (Float) animation.getAnimatedValue());
				} else if (mCallback != null) {
					// The callback gets the offset truncated toward zero, so -57.6 arrives as -57.
					mCallback.ToolBoxJumpUpdateParentPosition(((Float) animation.getAnimatedValue()).intValue());
				}
			}
		});
		upAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				mToolBoxViewManager.setIconTouchAble(false);
			}
		});

		ValueAnimator downAnimator = ObjectAnimator.ofFloat(-getJumpSize(), 0.0f);
		downAnimator.setDuration(500);
		downAnimator.setInterpolator(new BounceInterpolator());
		downAnimator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (view != null) {
					ViewHelper.setTranslationY(view, (Float) animation.getAnimatedValue());
				} else if (mCallback != null) {
					mCallback.ToolBoxJumpUpdateParentPosition(((Float) animation.getAnimatedValue()).intValue());
				}
			}
		});
		downAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				isUpJumping = false;
				// Touches were disabled when the rise started, so icons ignore taps for the whole
				// 800 ms jump.
				mToolBoxViewManager.setIconTouchAble(true);
			}

		});
		AnimatorSet animatorSet = new AnimatorSet();
		// play(...).before(...) runs the fall strictly after the rise, so the target peaks at
		// -getJumpSize() before returning to 0.
		animatorSet.play(upAnimator).before(downAnimator);
		animatorSet.start();
	}

	public void startJumpNotice() {
		if (isUpJumping) {
			return;
		}
		isUpJumping = true;
		ValueAnimator upAnimator = ObjectAnimator.ofFloat(0.0f, -getJumpSize());
		upAnimator.setDuration(300);
		upAnimator.setInterpolator(new DecelerateInterpolator());
		upAnimator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mOrientation == VERTICAL) {
					ViewHelper.setTranslationY(mLockView, (Float) animation.getAnimatedValue());
				} else if (mOrientation == HORIZONTAL) {
					// Negating the negative offset makes the horizontal jump move right, out to
					// +getJumpSize(), instead of up.
					ViewHelper.setTranslationX(mLockView, -(Float) animation.getAnimatedValue());
				}
			}
		});

		ValueAnimator downAnimator = ObjectAnimator.ofFloat(-getJumpSize(), 0.0f);
		downAnimator.setDuration(500);
		downAnimator.setInterpolator(new BounceInterpolator());
		downAnimator.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mOrientation == VERTICAL) {
					ViewHelper.setTranslationY(mLockView, (Float) animation.getAnimatedValue());
				} else if (mOrientation == HORIZONTAL) {
					ViewHelper.setTranslationX(mLockView, -(Float) animation.getAnimatedValue());
				}
			}
		});
		downAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				isUpJumping = false;
			}
		});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(upAnimator).before(downAnimator);
		animatorSet.start();
	}

	private Runnable mAutoClearClickCountRunnable = new Runnable() {

		@Override
		public void run() {
			clickCount = 0;
		}
	};

	@Override
	public void onLockClick() {
		startJumpNotice();
		// Cancelling the pending reset first keeps a second tap within 300 ms from having its
		// count zeroed.
		mHandler.removeCallbacks(mAutoClearClickCountRunnable);
		clickCount++;
		// Example: a tap at 0 ms sets the count to 1 and schedules a reset at 300 ms; a tap at 200
		// ms removes that reset and reaches 2, so a double click is dispatched; a tap at 400 ms
		// instead would start over at 1.
		if (clickCount >= 2) {
			dispatchDoubleClick();
			clickCount = 0;
		} else {
			mHandler.postDelayed(mAutoClearClickCountRunnable, 300);
		}
	}

	private int clickCount;

	private void dispatchDoubleClick() {
		if (SettingsConfig.getInstance(mContext).isOpenOneKeyLock()) {
		}
	}

	private int getJumpSize() {
		// Truncated to an int: a 720-px-wide lock view gives 57.6, so 57 px; before layout the
		// width is 0 and the jump shows no movement.
		return (int) (mLockView.getWidth() * 0.08f);
	}

}

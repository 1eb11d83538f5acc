/*
 * Runs the lock screen's view animations: slides right, down and up, alpha fades, a horizontal
 * shake and a square view that grows from or shrinks to a point. Most of them drive a
 * nineoldandroids ValueAnimator with no target, and its update listener writes each frame's value
 * into the view through ViewHelper. For slides, the public entry point returns early on a null
 * view. When AnimatorProxy.NEEDS_PROXY is true it falls back to an XML view animation that uses
 * only duration and delay, not the float values. Both slide paths make the view VISIBLE at start
 * and, if asked, GONE at the end.
 */
package com.baidu.passwordlock.util;

import android.app.Service;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.base.BaseAnimationAdapter;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

public class ObjectAnimatorUtil {

	/**
	 * Milliseconds passed to Vibrator.vibrate by shakeHorizental; it does not depend on the
	 * shake's duration.
	 */
	public static final long VIBRATE_DURATION = 15;

	public static void performTranslateRight(final View target, int startDealy,
			final long duration, final boolean isInVisibleAfter) {
		// Same as TranslateRight with no listener.
		TranslateRight(target, startDealy, duration, isInVisibleAfter, null);
	}

	public static void TranslateRight(final View target, int startDealy,
			final long duration, final boolean isInVisibleAfter,
			final Animator.AnimatorListener animatorListener) {
		if (target == null) {
			return;
		}
		// Slides from 0 to the measured width. A view that has not been measured yet gives 0, so
		// ofFloat(0, 0) produces no movement.
		performTranslateRight(target, startDealy, duration, isInVisibleAfter,
				animatorListener, 0, target.getMeasuredWidth());
	}

	public static void performTranslateRight(final View target, int startDealy,
			final long duration, final boolean isInVisibleAfter,
			final Animator.AnimatorListener animatorListener,
			final float... value) {
		if (target == null) {
			return;
		}

		// Here the XML right_out animation is used, so the value range is ignored and only
		// duration and start delay apply.
		if (AnimatorProxy.NEEDS_PROXY) {
			TranslateAnim(target, startDealy, duration, isInVisibleAfter,
					R.anim.lock_a_bd_l_anim_right_out, animatorListener);
		} else {
			TranslateRightProxy(target, startDealy, duration, isInVisibleAfter,
					animatorListener, value);
		}
	}

	public static void TranslateRightProxy(final View target,
			int startDealy, final long duration, final boolean isInVisibleAfter,
			final Animator.AnimatorListener animatorListener,
			final float... value) {
		// The values are translationX keyframes in pixels. For example, 0 and 400 move the view
		// 400 px to the right over the duration.
		ValueAnimator animator = ObjectAnimator.ofFloat(value);
		animator.setDuration(duration);
		animator.setStartDelay(startDealy);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float x = (Float) animation.getAnimatedValue();
				ViewHelper.setTranslationX(target, x);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// Makes a view that an earlier slide left GONE show up before the first frame.
				if (target.getVisibility() != View.VISIBLE) {
					target.setVisibility(View.VISIBLE);
				}

				if (animatorListener != null) {
					animatorListener.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Translation is not reset here, so the view keeps its last offset until something
				// else moves it.
				if (isInVisibleAfter) {
					target.setVisibility(View.GONE);
				}

				if (animatorListener != null) {
					animatorListener.onAnimationEnd(animation);
				}
			}
		});

		animator.start();

	}

	public static void TranslateDown(final View target, final long duration,
			final boolean isInVisibleAfter) {
		if (target == null) {
			return;
		}
		TranslateDown(target, duration, isInVisibleAfter, 0,
				target.getMeasuredHeight());
	}

	public static void TranslateDown(final View target, final long duration,
			final boolean isInVisibleAfter, final float... value) {
		if (target == null) {
			return;
		}

		if (AnimatorProxy.NEEDS_PROXY) {
			TranslateAnim(target, 0, duration, isInVisibleAfter,
					R.anim.lock_a_bd_l_anim_bottom_out, null);
		} else {
			TranslateDownProxy(target, duration, isInVisibleAfter, value);
		}
	}

	/**
	 * offset becomes the animation's start offset in ms. The external listener gets null, because
	 * there is no Animator object on this path.
	 */
	public static void TranslateAnim(final View target, final int offset,
			final long duration, final boolean isInVisibleAfter, int animid,
			final Animator.AnimatorListener animatorListener) {
		Animation anim = AnimationUtils.loadAnimation(target.getContext(),
				animid);
		anim.setDuration(duration);
		anim.setStartOffset(offset);
		anim.setAnimationListener(new BaseAnimationAdapter() {
			@Override
			public void onAnimationStart(Animation animation) {
				super.onAnimationStart(animation);
				if (target.getVisibility() != View.VISIBLE)
					target.setVisibility(View.VISIBLE);

				if (animatorListener != null) {
					animatorListener.onAnimationStart(null);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				if (isInVisibleAfter) {
					target.setVisibility(View.GONE);
				}

				if (animatorListener != null) {
					animatorListener.onAnimationEnd(null);
				}
			}
		});
		target.startAnimation(anim);
	}

	/**
	 * The vertical twin of TranslateRightProxy, with no start delay and no external listener;
	 * values are translationY keyframes.
	 */
	public static void TranslateDownProxy(final View target,
			final long duration, final boolean isInVisibleAfter,
			final float... value) {
		ValueAnimator animator = ObjectAnimator.ofFloat(value);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float y = (Float) animation.getAnimatedValue();
				ViewHelper.setTranslationY(target, y);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (target.getVisibility() != View.VISIBLE) {
					target.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (isInVisibleAfter) {
					target.setVisibility(View.GONE);
				}
			}
		});
		animator.start();
	}

	public static void TranslateUp(final View target, final long duration,
			final boolean isInVisibleAfter) {
		if (target == null) {
			return;
		}
		// Slides over the view's measured height, from 0 to its full height, applied upward by
		// TranslateUpProxy.
		TranslateUp(target, duration, isInVisibleAfter, 0,
				target.getMeasuredHeight());
	}

	public static void TranslateUp(final View target, final long duration,
			final boolean isInVisibleAfter, final float... value) {
		if (target == null) {
			return;
		}

		if (AnimatorProxy.NEEDS_PROXY) {
			// The XML bottom_in animation ignores the value range.
			TranslateUpAnim(target, duration, isInVisibleAfter);
		} else {
			TranslateUpProxy(target, duration, isInVisibleAfter, value);
		}
	}

	private static void TranslateUpProxy(final View target,
			final long duration, final boolean isInVisibleAfter,
			final float... value) {
		ValueAnimator animator = ObjectAnimator.ofFloat(value);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float y = (Float) animation.getAnimatedValue();
				// The value is negated so that positive input moves the view up. With values 0 and
				// 300, translationY goes from 0 to -300.
				ViewHelper.setTranslationY(target, -y);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (target.getVisibility() != View.VISIBLE)
					target.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (isInVisibleAfter) {
					target.setVisibility(View.GONE);
				}
			}
		});
		animator.start();
	}

	/**
	 * Always loads bottom_in, with no start offset and no listener forwarding.
	 */
	private static void TranslateUpAnim(final View target,
			final long duration, final boolean isInVisibleAfter) {
		Animation anim = AnimationUtils.loadAnimation(target.getContext(),
				R.anim.lock_a_bd_l_anim_bottom_in);
		anim.setDuration(duration);
		anim.setAnimationListener(new BaseAnimationAdapter() {
			@Override
			public void onAnimationStart(Animation animation) {
				super.onAnimationStart(animation);
				if (target.getVisibility() != View.VISIBLE)
					target.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				if (isInVisibleAfter) {
					target.setVisibility(View.GONE);
				}
			}
		});
		target.startAnimation(anim);
	}

	public static ValueAnimator AlphaIn(View view, final long duration,
			final int visibilityAfter) {
		// Fades alpha from 0 to 1, then applies visibilityAfter.
		return AlphaAnim(view, duration, visibilityAfter, 0, 1.0f);
	}

	public static ValueAnimator AlphaIn(final View view, final long duration) {
		return AlphaAnim(view, duration, View.VISIBLE, 0, 1.0f);
	}

	public static ValueAnimator AlphaOut(final View view, final long duration,
			final int visibilityAfter) {
		return AlphaAnim(view, duration, visibilityAfter, 1.0f, 0);
	}

	/**
	 * Only alpha changes per frame; visibility is set only at the end. A fade-in on a GONE or
	 * INVISIBLE view therefore stays hidden until that point. The end callback also runs after
	 * cancel(), so visibilityAfter is applied then too.
	 */
	public static ValueAnimator AlphaAnim(final View target,
			final long duration, final int visibilityAfter, final float... value) {
		ValueAnimator animator = ObjectAnimator.ofFloat(value);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				ViewHelper.setAlpha(target, (Float) a.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Replaces any visibility the caller set while the fade ran.
				target.setVisibility(visibilityAfter);
			}
		});
		animator.start();
		return animator;
	}

	/**
	 * 控件抖动动画
	 * 
	 * @param target
	 * @param duration
	 * @param vibrator
	 */
	public static void shakeHorizental(final View target, final long duration,
			final boolean vibrator) {
		if (target == null) {
			return;
		}

		// Keyframes use integer division of the current width. A 200 px wide view gives 0, -40, 0,
		// 40, 0, -40, 0. Before layout the width is 0, so nothing moves, but the vibration still
		// runs.
		int w = target.getWidth();
		ValueAnimator animator = ObjectAnimator.ofFloat(new float[] { 0,
				-w / 5, 0, w / 5, 0, -w / 5, 0 });
		// A repeat count of 1 plays the sequence twice, so the shake lasts twice the duration.
		animator.setDuration(duration).setRepeatCount(1);
		// A tension of 3 makes the interpolated fraction overshoot near the end, pushing the
		// offset past the final keyframe before it settles.
		animator.setInterpolator(new OvershootInterpolator(3));
		animator.setTarget(target);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewHelper.setTranslationX(target,
						(Float) animation.getAnimatedValue());
			}
		});
		animator.start();

		if (vibrator) {
			// A single short pulse at the start of the shake; the platform requires the VIBRATE
			// permission for this call.
			Vibrator vibratorService = (Vibrator) target.getContext()
					.getSystemService(Service.VIBRATOR_SERVICE);
			vibratorService.vibrate(VIBRATE_DURATION);
		}

	}

	/**
	 * 圆形展开动画
	 * 
	 * @param drawView
	 * @param parent
	 * @param x
	 * @param y
	 * @param animatorListener
	 */
	public static void materialRoundOpen(final View drawView,
			final ViewGroup parent, float x, float y,
			Animator.AnimatorListener animatorListener) {
		// Chooses x itself when x is past the parent's midline, else the distance to the right
		// edge, so dx is always the larger horizontal span. For a 1080 px wide parent, x = 200
		// gives 880 and x = 900 gives 900.
		float dx = x;
		if (x > parent.getWidth() / 2.0f) {
			dx = x;
		} else {
			dx = parent.getWidth() - x;
		}

		// Same choice vertically, as the larger of y and height minus y.
		float dy = y;
		if (y > parent.getHeight() / 2.0f) {
			dy = y;
		} else {
			dy = parent.getHeight() - y;
		}

		// Adds the height LockScreenUtil.getStatusBarHeight reports to the vertical span.
		dy = dy + LockScreenUtil.getStatusBarHeight(parent.getContext());

		// The final width and height are twice the diagonal of dx and dy. With dx = 880 and dy =
		// 1500, the diagonal is about 1739 and maxSize is about 3478 px.
		final float maxSize = (float) Math.sqrt(dx * dx + dy * dy) * 2;
		ValueAnimator animator = ObjectAnimator
				.ofFloat(new float[] { 0, 1.0f });
		// Both round animations run for a fixed 500 ms.
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams layoutParams = drawView
						.getLayoutParams();
				// Skips the frame when the view has no layout params or has been detached during
				// the animation.
				if (layoutParams != null && drawView.getParent() != null) {
					// Width and height grow linearly with the fraction, so the view stays square;
					// at fraction 0.5 with maxSize 3478, each side is 1739.
					layoutParams.width = (int) (animation.getAnimatedFraction() * maxSize);
					layoutParams.height = (int) (animation
							.getAnimatedFraction() * maxSize);
					drawView.requestLayout();
				}
			}

		});
		// Places the view's top-left corner at (x, y) before it starts growing from size 0.
		ViewHelper.setX(drawView, x);
		ViewHelper.setY(drawView, y);

		// The caller's listener is added only when not null; it is the only way to act on start or
		// end.
		if (animatorListener != null) {
			animator.addListener(animatorListener);
		}
		animator.start();
	}

	/**
	 * 
	 * 圆形关闭动画
	 * 
	 * @param drawView
	 * @param parent
	 * @param animatorListener
	 */
	public static void materialRoundCose(final View drawView,
			final ViewGroup parent, Animator.AnimatorListener animatorListener) {
		// Starts from the larger of the current width and height. A 300×500 view becomes 500×500
		// on the first frame and then shrinks to 0.
		final float maxSize = (float) Math.max(drawView.getWidth(),
				drawView.getHeight());

		ValueAnimator animator = ObjectAnimator
				.ofFloat(new float[] { 0, 1.0f });
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				ViewGroup.LayoutParams layoutParams = drawView
						.getLayoutParams();
				if (layoutParams != null && drawView.getParent() != null) {
					// At fraction 0.5 with maxSize 500, each side is 250; at the end both are 0,
					// and the view stays attached.
					layoutParams.width = (int) ((1.0f - animation
							.getAnimatedFraction()) * maxSize);
					layoutParams.height = (int) ((1.0f - animation
							.getAnimatedFraction()) * maxSize);
					drawView.requestLayout();
				}
			}

		});

		if (animatorListener != null) {
			animator.addListener(animatorListener);
		}
		animator.start();
	}
}

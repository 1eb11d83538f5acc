/*
 * Shows an expandable picture card: a large image that shrinks to the small image's height and
 * grows back. The change can come from an auto-close timer, a tap on the expand button or a
 * two-finger vertical drag. Heights are measured once, on the first layout where the large view
 * has a height, giving mDistance. Every later animation maps a fraction from 0 to 1 onto
 * smallHeight + fraction × mDistance. performExpand flips isExpand and animates from the current
 * height, so a partly dragged card covers only the remaining distance. isAnimating,
 * isPerformAutoClose and mIsMultiTouch coordinate the timer, the animator and touch handling.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.notification.LNotification;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class PictureNotificationView extends NotificationView {

    private static final String TAG = PictureNotificationView.class.getSimpleName();

    private ImageView mLargeView;
    private ImageView mSmallView;
    private View mExpandView;
    private int mLargeViewHeight;
    private int mSmallViewHeight;
    private int mDistance;
    /**
     * Holds the target state: performExpand flips it when an animation starts, not when it ends.
     */
    private boolean isExpand = true;
    private boolean isLargeViewLayout = false;
    private boolean isAnimating = false;
    private boolean showTitleWhenClosed = false;
    /**
     * Set once the timer has changed the state or the user has touched the card; it stops
     * onAttachedToWindow from scheduling the timer again.
     */
    private boolean isPerformAutoClose = false;
    /**
     * A delay of 0 skips the timer and snaps the large view to the small height without animating
     * and without changing isExpand.
     */
    private long mAutoCloseDelay = 2000;
    private static final long DEFAULT_AUTO_CLOSE = 2000;

    /**
     * The last Y of pointers 0 and 1, updated after each move so that each move uses only the
     * change since the previous event.
     */
    private float mFirstY;
    private float mSecondY;
    private boolean mIsMultiTouch;
    private ValueAnimator mAnimator;

    public PictureNotificationView(Context context) {
        super(context, R.layout.lock_l_bd_l_n_notification_expandable_layout);
        initView();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout where the large view has a
                // non-zero height, so the heights are captured once; for example, 300 and 100 give
                // mDistance 200.
                if (!isLargeViewLayout && mLargeView.getHeight() != 0) {
                    isLargeViewLayout = true;
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mLargeViewHeight = mLargeView.getHeight();
                    mSmallViewHeight = mSmallView.getHeight();
                    mDistance = mLargeViewHeight - mSmallViewHeight;
                    adjustExpandButton();
                }
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On a reattach the timer is scheduled again only if it has neither run nor been cancelled
        // and the card is still expanded.
        if (!isPerformAutoClose && isExpand) {
            performAutoClose();
        }
    }

    private void adjustExpandButton() {
        LayoutParams lp = (LayoutParams) mExpandView.getLayoutParams();
        if (lp != null && mSmallViewHeight != 0) {
            // Centers the button within the small height using its declared height: a small height
            // of 100 and a button 40 high give 30 for both the top and right margins.
            int m = (mSmallViewHeight - lp.height) / 2;
            lp.rightMargin = lp.topMargin = m;
            mExpandView.setLayoutParams(lp);
        }
    }

    private Runnable mAutoCloseRunnable = new Runnable() {

        @Override
        public void run() {
            // performExpand toggles the state, so if the card is already collapsed but still
            // attached, this call expands it; the result is true only when an animation started.
            if (isExpand || getParent() != null) {
                isPerformAutoClose = performExpand();
            }
        }
    };

    private void performAutoClose() {
        if (mAutoCloseDelay != 0) {
            // Removing the pending runnable first keeps repeated attaches from queuing it twice.
            removeCallbacks(mAutoCloseRunnable);
            postDelayed(mAutoCloseRunnable, mAutoCloseDelay);
        }

        else if (mSmallViewHeight != 0) {
            ViewGroup.LayoutParams lp = mLargeView.getLayoutParams();
            if (lp != null) {
                lp.height = mSmallViewHeight;
            }
            mLargeView.setLayoutParams(lp);
        }
    }

    @Override
    public void setNotification(LNotification notification) {
        super.setNotification(notification);
        // A null bitmap leaves whatever image the view already had.
        if (notification != null) {
            if (notification.largeBitmap != null) {
                mLargeView.setImageBitmap(notification.largeBitmap);
            }
            if (notification.smallBitmap != null) {
                mSmallView.setImageBitmap(notification.smallBitmap);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mLargeView = (ImageView) findViewById(R.id.zns_l_n_large_layout);
        mExpandView = findViewById(R.id.zns_l_n_expand_down);
        mSmallView = (ImageView) findViewById(R.id.zns_l_n_small_layout);
        mExpandView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The timer is cancelled first so that it cannot toggle the card back after the
                // tap.
                cancelAutoClose();
                performExpand();
            }
        });
        // Runs after the base constructor's adjustLayoutParams, so this 2dp padding replaces the
        // theme padding.
        if (getThemeLayout() != null) {
            int p = LockScreenUtil.dip2px(context, 2);
            setThemeLayoutPadding(p, p, p, p);
        }
    }

    private void cancelAutoClose() {
        isPerformAutoClose = true;
        removeCallbacks(mAutoCloseRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {

        // Every event is passed to super, but true is always returned, so this view claims every
        // gesture that reaches it.
        switch (ev.getActionMasked())
        {
        // A second finger cancels any running animation, fades the large image back in if the card
        // is collapsed, stops the timer and records the second pointer's starting Y.
        case MotionEvent.ACTION_POINTER_DOWN:
            mIsMultiTouch = true;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            if (mLargeView.getHeight() == mSmallViewHeight) {
                performExchangeBackground(true);
            }
            cancelAutoClose();
            if (ev.getPointerCount() >= 2) {
                mSecondY = ev.getY(1);
            }
            break;
        case MotionEvent.ACTION_DOWN:
            mFirstY = ev.getY(0);
            break;
        case MotionEvent.ACTION_POINTER_UP:
            break;
        // when finger up
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Only a gesture that used two fingers toggles on release. mIsMultiTouch is still true
            // during performExpand, so no toggle happens when the drag already reached the current
            // target end. It is reset afterwards.
            if (mIsMultiTouch) {
                performExpand();
                if (!isExpand && mLargeView.getHeight() == mSmallViewHeight) {
                    performExchangeBackground(false);
                }
                HiAnalytics.instance(getContext()).submitEvent(getContext(), 50010202);
            }
            mIsMultiTouch = false;
            break;
        case MotionEvent.ACTION_MOVE: {
            performMultiMove(ev);
            break;
        }
        default:
            break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Acts only while both fingers move the same way, taking the smaller movement: for deltas of
     * -10 and -4 it takes -4, so a height of 250 becomes 246. The result is clamped between the
     * small and large heights. Fingers moving in opposite directions change nothing.
     */
    private void performMultiMove(MotionEvent ev) {
        if (ev.getPointerCount() >= 2) {
            float firstDy = ev.getY(0) - mFirstY;
            float secondDy = ev.getY(1) - mSecondY;
            float retf = 0;
            if (firstDy < 0 && secondDy < 0) {
                retf = Math.max(firstDy, secondDy);
            }

            else if (firstDy > 0 && secondDy > 0) {
                retf = Math.min(firstDy, secondDy);
            }
            if (retf != 0) {
                ViewGroup.LayoutParams lp = mLargeView.getLayoutParams();
                if (lp != null) {
                    retf = retf + lp.height;
                    if (retf < mSmallViewHeight) {
                        retf = mSmallViewHeight;
                    } else if (retf > mLargeViewHeight) {
                        retf = mLargeViewHeight;
                    }
                    lp.height = (int) retf;
                }
                mLargeView.setLayoutParams(lp);
                mLargeView.requestLayout();
            }
            mFirstY = ev.getY(0);
            mSecondY = ev.getY(1);
        }
    }

    public void setShowTitleWhenClosed(boolean show) {
        this.showTitleWhenClosed = show;
    }

    public void setAutoCloseDelay(long delay) {
        this.mAutoCloseDelay = delay;
    }

    /**
     * Returns false without acting while animating, or during a two-finger gesture that already
     * sits at the target end. Otherwise it flips isExpand and returns true.
     */
    private boolean performExpand() {
        boolean changed = false;
        if (isAnimating) {
            return changed;
        }
        if (mIsMultiTouch) {
            if (isExpand && (mLargeView.getHeight() == mLargeViewHeight) || (!isExpand && mLargeView.getHeight() == mSmallViewHeight)) {
                return changed;
            }
        }

        // For a large height of 300, a small height of 100 and a current height of 200, the
        // fraction is 0.5. Collapsing then runs 0.5→0 over 250 ms and expanding runs 0.5→1 over
        // 250 ms; the full travel takes 500 ms.
        float fraction = (mLargeView.getHeight() - mSmallViewHeight) * 1.0f / mDistance;

        long duration = 0;
        if (isExpand) {
            // Animates a bare float with no target; the update listener turns each value into the
            // large view's height.
            mAnimator = ObjectAnimator.ofFloat(fraction, 0);
            duration = (long) (fraction * 500);
            isExpand = false;
        }

        else {
            mAnimator = ObjectAnimator.ofFloat(fraction, 1);
            duration = (long) ((1 - fraction) * 500);
            isExpand = true;
        }
        changed = true;
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A zero large height means the heights have not been measured yet, so only the
                // alpha changes are applied.
                if (mLargeViewHeight != 0) {
                    ViewGroup.LayoutParams lp = mLargeView.getLayoutParams();
                    if (lp != null) {
                        lp.height = (int) (((Float) animation.getAnimatedValue()) * mDistance + mSmallViewHeight);
                    }
                    mLargeView.setLayoutParams(lp);
                }
                // With showTitleWhenClosed the image's alpha follows the fraction, so it fades out
                // as it shrinks; otherwise it is kept fully opaque.
                if (showTitleWhenClosed) {
                    ViewHelper.setAlpha(mLargeView, (Float) animation.getAnimatedValue());
                }

                else if (ViewHelper.getAlpha(mLargeView) != 1) {
                    ViewHelper.setAlpha(mLargeView, 1);
                }
                // The button's alpha is |0.5 − f| × 2: 1 at the start, 0 halfway and 1 at the end.
                // This pairs with the rotation flip that is posted for 250 ms, the midpoint of a
                // full-length run.
                ViewHelper.setAlpha(mExpandView, (float) Math.abs((0.5 - animation.getAnimatedFraction()) * 2));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
                // Expanding from the fully collapsed height first fades the large image back in.
                if (isExpand && mLargeView.getHeight() == mSmallViewHeight) {
                    performExchangeBackground(isExpand);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
                // Once collapsing finishes, the large image is faded out.
                if (!isExpand) {
                    performExchangeBackground(isExpand);
                }
            };
        });
        mAnimator.start();
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // The button is flipped after a fixed 250 ms, whatever the actual duration of the
                // animation.
                ViewHelper.setRotationX(mExpandView, isExpand ? 0 : 180);
            }
        }, 250);

        return changed;
    }

    private void performExchangeBackground(boolean isExpand) {
        // true animates the large view's alpha from 0 to 1, and false from 1 to 0.
        ObjectAnimator.ofFloat(mLargeView, "alpha", isExpand ? 0 : 1, !isExpand ? 0 : 1).start();
    }
}

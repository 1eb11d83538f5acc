/*
 * Turns a stream of touch events into a one-axis slide of a panel between closed (distance 0) and
 * open (distance plus or minus getLimitDistance()), then animates it to one end. addMoveEvent
 * feeds screen-coordinate events to a VelocityTracker and passes the finger's movement to move(),
 * which clamps mMoveDistance and reports every new value through Callback.onMove. On release,
 * autoSlide chooses open or close from the fling velocity and, for vertical directions, from the
 * distance covered. open and close cancel any pending steps and start autoOpen or autoClose, which
 * repost themselves on mHandler until move() reports the boundary, then set isOpened and fire the
 * finished callback.
 */
package com.baidu.screenlock.core.lock.toolbox;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

public abstract class SlideController_New {
    /**
     * Measured in pixels per second, because autoSlide calls computeCurrentVelocity(1000); a
     * release faster than this snaps without looking at the distance.
     */
    int SNAP_VELOCITY = 1000;

    /**
     * Bound to the looper of the thread that constructs the controller, so every animation step
     * runs on that thread.
     */
    Handler mHandler = new Handler();

    /**
     * autoOpen reposts this to keep stepping; open() and close() remove both runnables so only one
     * animation chain is ever pending.
     */
    private final Runnable mAutoOpenRunnable = new Runnable() {
        @Override
        public void run() {
            autoOpen();
        }
    };

    private final Runnable mAutoCloseRunnable = new Runnable() {
        @Override
        public void run() {
            autoClose();
        }
    };

    public enum SlideDirection {
        DIRECTION_LEFT,DIRECTION_UP,DIRECTION_RIGHT,DIRECTION_DOWN, DIRECTION_SCROLL
    }
    /**
     * The sign follows the direction: move() keeps it in [0, limit] for DOWN and RIGHT and in
     * [-limit, 0] for UP and LEFT.
     */
    public int mMoveDistance;

    VelocityTracker mVelocityTracker; // 这个类是用来计量速度的
    float mDownX;
    float mDownY;
    float mLastActionX;
    float mLastActionY;
    int mTouchSlop; // 手指移动距离的最小值. 只有实际移动距离超过这个值,才算做真的Move.
    /**
     * Pixels moved per animation step, 30dp unless setStep changes it.
     */
    int mStep;

    Callback mCallback;

    /**
     * Used only by the DOWN and UP branches of autoSlide; horizontal directions ignore the
     * distance.
     */
    float mOpenRatio = 0.5f;

    /** 设置滑动curtain的方向 */
    public SlideDirection mDirection;

    /**
     * Changes only when an auto animation finishes or on reset(), never during a drag.
     */
    boolean isOpened = false;

    /**
     * 点击
     */
    boolean mClickable = false;

    /**
     * 是否是点击事件
     */
    boolean isClick = false;

    public SlideController_New(Context context, SlideDirection direction) {
        mStep = LockScreenUtil.dip2px(context, 30.0f);
        mDirection = direction;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isVertical() {
        if (mDirection == null)
            return false;
        else
            return (mDirection == SlideDirection.DIRECTION_UP || mDirection == SlideDirection.DIRECTION_DOWN);
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setStep(int step) {
        mStep = step;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setSnapVelocity(int moveVelocity) {
        this.SNAP_VELOCITY = moveVelocity;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Jumps straight to closed without animation and without the slide finished callbacks;
     * listeners get onMove(0) and then onReset.
     */
    public void reset() {
        mMoveDistance = 0;
        isOpened = false;

        if (mCallback != null) {
            mCallback.onMove(mMoveDistance);
        }

        if (mCallback != null) {
            mCallback.onReset();
        }
    }

    public abstract int getLimitDistance();

    public void layout() {
        if (mCallback != null) {
            mCallback.onMove(mMoveDistance);
        }
    }

    public void setMoveDistance(int distance) {
        mMoveDistance = distance;
        if (mCallback != null) {
            mCallback.onMove(mMoveDistance);
        }
    }

    public void addMoveEvent(MotionEvent mroginalEvent) {
        if (null == mroginalEvent) {
            return;
        }
        // Works on a copy so that setLocation does not alter the caller's event; the copy is
        // recycled at the end of the method.
        MotionEvent event = MotionEvent.obtain(mroginalEvent);
        if (null == event) {
            return;
        }
        event.setLocation(mroginalEvent.getRawX(), mroginalEvent.getRawY());

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);

        int action = event.getAction();
        float x = event.getRawX();
        float y = event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: // 按下事件
                mLastActionX = x;
                mLastActionY = y;
                mDownX = x;
                mDownY = y;
                isClick = true;
                if (null != mCallback)
                    mCallback.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement since the previous event, so successive MOVE events add up in move()
                // instead of being applied from the down point.
                int offsetActionY = (int) (y - mLastActionY);
                int offsetActionX = (int) (x - mLastActionX);

                // Once the finger leaves the touch-slop square around the down point, the gesture
                // stays a drag until the next ACTION_DOWN.
                if (isClick && (Math.abs(mDownY - y) > mTouchSlop || Math.abs(mDownX - x) > mTouchSlop))
                    isClick = false;

                if (isVertical())
                    move(offsetActionY);
                else
                    move(offsetActionX);

                break;
            case MotionEvent.ACTION_UP: /* 抬起时 */
            case MotionEvent.ACTION_CANCEL: /* 被覆盖的时候 */
                if (null != mCallback)
                    mCallback.onActionUpOrCancel();

                // A drag settles through autoSlide; a tap may toggle the panel only when
                // setClickable(true) was called.
                if (!isClick)
                    autoSlide();
                else {
                    if (mCallback != null)
                        mCallback.onClick();

                    if (mClickable) {
                        if (isOpened()) {
                            close();
                        } else {
                            open();
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Recorded after every action so that the next MOVE delta is measured from this event.
        mLastActionX = x;
        mLastActionY = y;
        event.recycle();
    }

    public void setOpenRatio(float openRatio) {
        this.mOpenRatio = openRatio;
    }

    /**
     * Needs a tracker filled by addMoveEvent. Example for DOWN with SNAP_VELOCITY 1000, a limit of
     * 600 and ratio 0.5: a velocity of 400 is below the snap speed, and a distance of 350 exceeds
     * 300, so it opens.
     */
    public void autoSlide() {
        final VelocityTracker tracker = mVelocityTracker;
        tracker.computeCurrentVelocity(1000);

        int eventVelocityX = (int) tracker.getXVelocity();
        int eventVelocityY = (int) tracker.getYVelocity();

        switch (mDirection) {
            case DIRECTION_DOWN:
                if (eventVelocityY > SNAP_VELOCITY) {
                    open();
                } else if (eventVelocityY <= -SNAP_VELOCITY) {
                    close();
                } else {
                    if (mMoveDistance > getLimitDistance() * mOpenRatio)
                        open();
                    else
                        close();
                }
                break;
            case DIRECTION_LEFT:
                if (eventVelocityX < -SNAP_VELOCITY) {
                    open();
                } else {
                    close();
                }
                break;
            case DIRECTION_RIGHT:
                if (eventVelocityX > SNAP_VELOCITY) {
                    open();
                } else {
                    close();
                }
                break;
            case DIRECTION_UP:
                if (eventVelocityY <= -SNAP_VELOCITY) {
                    open();
                } else if (eventVelocityY >= SNAP_VELOCITY) {
                    close();
                } else if (mMoveDistance < -getLimitDistance() * mOpenRatio) {
                    open();
                } else {
                    close();
                }
                break;
            default:
                break;
        }

        // The tracker is released here, so the next addMoveEvent obtains a fresh one.
        if (mVelocityTracker != null) {
            // Recycle when done.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 移动指定距离; 只有起点已在边界且本次又被限制在边界时返回false
     */
    public boolean move(int delta) {
        if (mDirection == null)
            return false;

        // A zero delta counts as blocked, so a step of 0 or the SCROLL direction ends autoOpen and
        // autoClose at once.
        if (delta == 0)
            return false;

        switch (mDirection) {
            case DIRECTION_DOWN:
                // One point for starting at either end and one for being clamped; only both
                // together return false. Example with a limit of 600: from 590 a step of +30
                // clamps to 600 and returns true, and the next step from 600 returns false, which
                // ends the animation.
                int limitCount = (mMoveDistance == getLimitDistance() || mMoveDistance == 0) ? 1 : 0;
                mMoveDistance += delta;
                if (mMoveDistance > getLimitDistance()) {
                    mMoveDistance = getLimitDistance();
                    limitCount++;
                } else if (mMoveDistance < 0) {
                    mMoveDistance = 0;
                    limitCount++;
                }

                if (mCallback != null)
                    mCallback.onMove(mMoveDistance);
                return limitCount != 2;

            case DIRECTION_UP:
                limitCount = (mMoveDistance == -getLimitDistance() || mMoveDistance == 0) ? 1 : 0;
                mMoveDistance += delta;
                if (mMoveDistance < -getLimitDistance()) {
                    mMoveDistance = -getLimitDistance();
                    limitCount++;
                } else if (mMoveDistance > 0) {
                    mMoveDistance = 0;
                    limitCount++;
                }

                if (mCallback != null)
                    mCallback.onMove(mMoveDistance);
                return limitCount != 2;

            case DIRECTION_LEFT:
                limitCount = (mMoveDistance == -getLimitDistance() || mMoveDistance == 0) ? 1 : 0;
                mMoveDistance += delta;
                if (mMoveDistance < -getLimitDistance()) {
                    mMoveDistance = -getLimitDistance();
                    limitCount++;
                } else if (mMoveDistance > 0) {
                    mMoveDistance = 0;
                    limitCount++;
                }
                if (mCallback != null)
                    mCallback.onMove(mMoveDistance);
                return limitCount != 2;

            case DIRECTION_RIGHT:
                limitCount = (mMoveDistance == getLimitDistance() || mMoveDistance == 0) ? 1 : 0;
                mMoveDistance += delta;
                if (mMoveDistance > getLimitDistance()) {
                    mMoveDistance = getLimitDistance();
                    limitCount++;
                } else if (mMoveDistance < 0) {
                    mMoveDistance = 0;
                    limitCount++;
                }

                if (mCallback != null)
                    mCallback.onMove(mMoveDistance);
                return limitCount != 2;

            default:
                break;
        }

        // Only reached for SCROLL, which is never moved.
        return true;
    }

    /**
     * The first step runs synchronously before any repost.
     */
    public void open() {
        if (null != mCallback)
            mCallback.preSlidUp();

        mHandler.removeCallbacks(mAutoOpenRunnable);
        mHandler.removeCallbacks(mAutoCloseRunnable);
        autoOpen();
    }

    public void autoOpen() {
        int unit = 0;
        switch (mDirection) {
            case DIRECTION_DOWN:
                unit = mStep;
                break;
            case DIRECTION_UP:
                unit = -mStep;
                break;

            case DIRECTION_LEFT:
                unit = -mStep;
                break;
            case DIRECTION_RIGHT:
                unit = mStep;
                break;
            default:
                break;
        }

        // flag is true only if the panel was closed before, so onSlidUpFinished can tell a real
        // state change from a repeated open.
        if (!move(unit)) {
            boolean flag = !isOpened;
            isOpened = true;
            if (null != mCallback)
                mCallback.onSlidUpFinished(flag);
        } else {
            // Each repost moves another mStep pixels after a 2 ms delay until move() returns
            // false.
            mHandler.postDelayed(mAutoOpenRunnable, 2);
        }
    }

    public void close() {
        if (mCallback != null) {
            mCallback.preSlideDown();
        }

        mHandler.removeCallbacks(mAutoOpenRunnable);
        mHandler.removeCallbacks(mAutoCloseRunnable);
        autoClose();
    }

    /**
     * Mirror of autoOpen with the opposite sign; flag is true only if the panel was open before.
     */
    private void autoClose() {
        int unit = 0;
        switch (mDirection) {
            case DIRECTION_DOWN:
                unit = -mStep;
                break;
            case DIRECTION_UP:
                unit = mStep;
                break;

            case DIRECTION_LEFT:
                unit = mStep;
                break;
            case DIRECTION_RIGHT:
                unit = -mStep;
                break;
            default:
                break;
        }
        if (!move(unit)) {
            boolean flag = isOpened;
            isOpened = false;
            if (null != mCallback)
                mCallback.onSlideDownFinished(flag);
        } else {
            mHandler.postDelayed(mAutoCloseRunnable, 2);
        }
    }

    /**
     * preSlidUp and onSlidUpFinished bracket every open, and preSlideDown and onSlideDownFinished
     * bracket every close, whatever the direction; onMove receives every new distance.
     */
    public interface Callback {
        void preSlidUp();

        void onSlidUpFinished(boolean actionFirst);

        void preSlideDown();

        void onSlideDownFinished(boolean actionFirst);

        void onMove(int distance);

        void onTouch();

        void onActionUpOrCancel();

        void onReset();

        /**
         * 点击后回调
         */
        void onClick();
    }
}

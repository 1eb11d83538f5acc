/*
 * Lays every child out side by side, each exactly as wide and high as the pager, and moves between
 * them by scrolling the pager's own content. A Scroller animates each snap: snapToScreen starts it
 * and computeScroll advances scrollX frame by frame until it finishes. onInterceptTouchEvent only
 * decides when a horizontal drag takes events away from the children. onTouchEvent then drags the
 * content and, on release, picks the target page from fling velocity or the nearest page before
 * snapping. mCurrentScreen is the page index shared by layout, touch handling and snapping.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每个子视图占满一屏，左右滑动或调用snapToScreen切换，切换完成页码后回调OnPageSelectedListener
 */
public class LockMyPhoneViewPager extends ViewGroup {

    /**
     * 页面切换监听
     */
    public interface OnPageSelectedListener {
        /**
         * @param next 切换到的页码
         */
        void onUpdate(int next);
    }

    /**
     * Snap animation length in milliseconds, passed to Scroller.startScroll.
     */
    private static final int SNAP_DURATION = 300;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;

    private int mCurrentScreen;
    private float mDownX;
    private float mDownY;
    private float mLastMotionX;
    private boolean mIsBeingDragged;

    private OnPageSelectedListener mOnPageSelectedListener;

    public LockMyPhoneViewPager(Context context) {
        this(context, null);
    }

    public LockMyPhoneViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is four times the system minimum, so only fast swipes jump a page by
        // velocity. Slower releases fall back to nearest-page rounding.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnPageSelectedListenner(OnPageSelectedListener listener) {
        mOnPageSelectedListener = listener;
    }

    /**
     * 当前页码，从0开始
     */
    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    /**
     * 滚动到指定页，页码超出范围时取最近的有效页；页码变化时回调onUpdate
     */
    public void snapToScreen(int whichScreen) {
        // Clamps into 0..childCount-1, e.g. 5 with 3 children becomes 2 and -1 becomes 0. With no
        // children, max wins and the result is 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        boolean changed = whichScreen != mCurrentScreen;
        mCurrentScreen = whichScreen;
        // Distance from the current scroll to the page's left edge, e.g. page 2 on a 1080-wide
        // pager at scrollX 1000 gives 2160-1000=1160.
        int delta = whichScreen * getWidth() - getScrollX();
        // Any running snap is stopped first so the new one starts from the real current position
        // rather than from the end of the old animation.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (delta != 0) {
            mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
            invalidate();
        }
        // The listener fires as soon as the index changes, before the scroll animation has run.
        if (changed && mOnPageSelectedListener != null) {
            mOnPageSelectedListener.onUpdate(whichScreen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to the pager's full measured size regardless of its own layout
        // params.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Child i sits at i*width. GONE children still keep their slot because left
                // advances anyway, so the page index always equals the child index.
                child.layout(left, 0, left + width, b - t);
            }
            left += width;
        }
        // When no snap is running, the scroll is realigned to the current page so that a size
        // change, such as a rotation, does not leave the view between two pages.
        if (mScroller.isFinished()) {
            scrollTo(mCurrentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs, and postInvalidate requests
        // another frame so this method is called again until the animation finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastMotionX = ev.getX();
                mDownY = ev.getY();
                // A touch that lands during a snap is intercepted at once, so the user can catch
                // the moving page.
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // The gesture is claimed only after the finger passes the touch slop and moves
                // more horizontally than vertically, so vertical moves stay with the children.
                // Resetting mLastMotionX here starts onTouchEvent's first delta at this point
                // instead of jumping by the slop distance.
                if (dx > mTouchSlop && dx > dy) {
                    mIsBeingDragged = true;
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                // A finger moving left gives a positive delta, which scrolls the content toward
                // the next page.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                int maxScroll = (getChildCount() - 1) * getWidth();
                // Clamped so that dragging cannot pass the first or the last page.
                int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                int whichScreen;
                // Velocity is in pixels per second because of computeCurrentVelocity(1000). A
                // positive X velocity is a swipe to the right and goes back one page; a negative
                // one goes forward.
                if (velocityX > mMinFlingVelocity && mCurrentScreen > 0) {
                    whichScreen = mCurrentScreen - 1;
                } else if (velocityX < -mMinFlingVelocity && mCurrentScreen < getChildCount() - 1) {
                    whichScreen = mCurrentScreen + 1;
                } else {
                    // Otherwise the release rounds to the nearest page, e.g. width 1080 and
                    // scrollX 1700 give (1700+540)/1080 = 2. max(1, width) avoids a division by
                    // zero before layout.
                    int width = Math.max(1, getWidth());
                    whichScreen = (getScrollX() + width / 2) / width;
                }
                snapToScreen(whichScreen);
                // The tracker is released after each gesture and obtained again on the next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mIsBeingDragged = false;
                break;
        }
        // Events are always consumed while there are children, so the pager receives the whole
        // gesture.
        return true;
    }
}

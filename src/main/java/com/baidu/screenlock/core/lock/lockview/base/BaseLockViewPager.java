/*
 * Paging container that lays its non-GONE children end to end, horizontally or vertically, and
 * follows the finger by scrolling. On release it settles on a page with a Scroller animation
 * chosen from fling velocity and distance. onInterceptTouchEvent and onTouchEvent track the drag
 * state and whether the gesture is still a click. On ACTION_UP or ACTION_CANCEL they hand off to
 * moveCtrl_X or moveCtrl_Y, which call snapToScreen, and computeScroll then drives the animation
 * frame by frame. PageSwitchListener receives every scroll offset and the end of each move. It is
 * also asked whether a swipe on an edge page should unlock instead of paging. setToScreen jumps
 * without animation and runs after size changes.
 */
package com.baidu.screenlock.core.lock.lockview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class BaseLockViewPager extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {

    private final String TAG = BaseLockViewPager.class.getSimpleName();

    public static final int INVALID_PAGE = -2;
    public static final int LAST_PAGE = -1;

    /**
     * Fling threshold in pixels per second, matching computeCurrentVelocity(1000) in onTouchEvent;
     * a release faster than 600 px/s counts as a fling toward the neighbouring page.
     */
    private static final int SNAP_VELOCITY = 600;
    // 背景页后滑速度
    private static final int SNAP_VELOCITY_BACK = -100;

    private int mCurrentPage;
    /**
     * Pending target page; computeScroll applies it only when no Scroller animation is running.
     * INVALID_PAGE means nothing is pending.
     */
    private int mNextPage = INVALID_PAGE;
    private final int INIT_PAGE = 0;
    private ScrollType mScrollType = ScrollType.HORIZONTAL;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Where the current gesture's ACTION_DOWN landed; used for click detection and the
     * quarter-width unlock check, and set back to 0 after each release.
     */
    private float actionDownX = 0;
    private float actionDownY = 0;
    /**
     * Last measured size; a change sets mFirstLayout so onMeasure re-aligns the scroll to
     * mCurrentPage.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    private PageSwitchListener mPageSwitchListener;

    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    protected static final int TOUCH_STATE_PREV_PAGE = 2;
    protected static final int TOUCH_STATE_NEXT_PAGE = 3;

    /**
     * Anything but REST means a drag or a running snap was detected, and onInterceptTouchEvent
     * then takes the events from children.
     */
    protected int mTouchState = TOUCH_STATE_REST;
    private int mTouchSlop;

    /**
     * Bit mask of LIMIT_BOUNDARY_SCROLL_START and LIMIT_BOUNDARY_SCROLL_END read by scrollTo; 0
     * disables clamping, 3 clamps both ends.
     */
    private int mLimitBoundaryScroll = 0;
    public static final int LIMIT_BOUNDARY_SCROLL_START = 1;
    public static final int LIMIT_BOUNDARY_SCROLL_END = 2;

    private boolean mFirstLayout = true;
    /**
     * False from the start of a snap animation until computeScroll sees it finish; isScrolling
     * reports the inverse.
     */
    boolean isEndMoving = true;

    public enum ScrollType {
        HORIZONTAL, VERTICAL
    }

    public BaseLockViewPager(Context context) {
        this(context, null);
    }

    public BaseLockViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLockViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
    

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Running offset along the paging axis. GONE children take no space, so visible pages pack
        // without gaps; three visible 1080-wide pages land at 0, 1080 and 2160.
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                switch (mScrollType) {
                    case HORIZONTAL:
                        final int childWidth = child.getMeasuredWidth();
                        // On the cross axis each child keeps its existing top, or its existing
                        // left in the vertical case.
                        child.layout(childLeft, child.getTop(), childLeft + childWidth, child.getTop()
                                + child.getMeasuredHeight());
                        childLeft += childWidth;
                        break;
                    case VERTICAL:
                        final int childHeight = child.getMeasuredHeight();
                        child.layout(child.getLeft(), childLeft, child.getLeft() + child.getMeasuredWidth(), childLeft
                                + childHeight);
                        childLeft += childHeight;
                        break;
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-aligns to the current page for the new width or height without animation.
        setToScreen(mCurrentPage);
    }

    @Override
    public void scrollTo(int x, int y) {
        // START turns negative offsets into 0, so the first page cannot be dragged past its
        // leading edge.
        if ((mLimitBoundaryScroll & LIMIT_BOUNDARY_SCROLL_START) > 0) {
            if (x < 0)
                x = 0;
            if (y < 0)
                y = 0;
        }
        if ((mLimitBoundaryScroll & LIMIT_BOUNDARY_SCROLL_END) > 0) {
            // END clamps to the start of the last visible page. With 3 visible pages 1080 wide the
            // limit is 2160. With one visible child or none the limit is 0 and no end clamp
            // applies.
            if (getLimitX() != 0 && x > getLimitX()) {
                x = getLimitX();
            }
            if (getLimitY() != 0 && y > getLimitY()) {
                y = getLimitY();
            }
        }

        super.scrollTo(x, y);
        // Finger drags reach this method too, because View.scrollBy delegates to scrollTo, so the
        // clamping and the onPageSliding report cover drags and animation frames alike.
        if (mPageSwitchListener != null) {
            mPageSwitchListener.onPageSliding(getScrollX(), getScrollY());
        }
    }

    public void setScrollLimit(int limit) {
        mLimitBoundaryScroll = limit;
    }

    private int getLimitY() {
        int limit = 0;
        if (getVisibleChildCount() > 1) {
            limit = (getVisibleChildCount() - 1) * getHeight();
        }
        return limit;
    }

    private int getLimitX() {
        int limit = 0;
        if (getVisibleChildCount() > 1) {
            limit = (getVisibleChildCount() - 1) * getWidth();
        }
        return limit;
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        if (mPageSwitchListener != null) {
            mPageSwitchListener.onPageSliding(getScrollX(), getScrollY());
        }
    }

    public void setScrollType(ScrollType scrollType) {
        this.mScrollType = scrollType;
    }

    public ScrollType getScrollType() {
        return mScrollType;
    }

    public void setCurrentPage(int currentPage) {
        // Stores the raw value, then setToScreen clamps it into range and overwrites mCurrentPage.
        this.mCurrentPage = currentPage;
        setToScreen(mCurrentPage);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Each page is sized from this width, so any width mode other than EXACTLY throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        // On a zero-size pass no child is measured and the super.onMeasure result stands.
        if (width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int paddingVertical = getPaddingTop() + getPaddingBottom();
        final int paddingHorizontal = getPaddingLeft() + getPaddingRight();

        // measurement
        int childWidth = width - paddingHorizontal;
        int childHeight = height - paddingVertical;

        final int count = getChildCount();
        int maxSize = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childWidthMode;
            int childHeightMode;
            // Only WRAP_CONTENT gets AT_MOST. MATCH_PARENT and fixed sizes are both measured as
            // exactly the padded page size.
            if (lp.width == LayoutParams.WRAP_CONTENT) {
                childWidthMode = MeasureSpec.AT_MOST;
            } else {
                childWidthMode = MeasureSpec.EXACTLY;
            }
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightMode = MeasureSpec.AT_MOST;
            } else {
                childHeightMode = MeasureSpec.EXACTLY;
            }
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, childWidthMode);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, childHeightMode);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // Tallest child height. It is used only when the height mode is AT_MOST, so a
            // wrap-content pager becomes as tall as its tallest page plus padding.
            maxSize = Math.max(maxSize, child.getMeasuredHeight());
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            height = maxSize + paddingVertical;
        }

        if (mWidth != width) {
            mFirstLayout = true;
            mWidth = width;
        }

        if (mHeight != height) {
            mFirstLayout = true;
            mHeight = height;
        }

        // Maintain our current screen position if needed
        setMeasuredDimension(width, height);
        // After a size change, scroll to mCurrentPage's offset in the new size; page 2 at width
        // 1080 scrolls to x=2160.
        if (mFirstLayout) {
            setHorizontalScrollBarEnabled(false);
            switch (mScrollType) {
                case HORIZONTAL:
                    scrollTo(mCurrentPage * width, 0);
                    break;
                case VERTICAL:
                    scrollTo(0, mCurrentPage * height);
                    break;
            }
            setHorizontalScrollBarEnabled(true);
            mFirstLayout = false;
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this during drawing. While the Scroller runs, each frame moves to
        // its current position and invalidate() asks for the next frame.
        if (mScroller.computeScrollOffset()) {
            if (getScrollX() != mScroller.getCurrX() || getScrollY() != mScroller.getCurrY()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            invalidate();

            // On the last frame the listener hears that movement ended on mCurrentPage, which
            // snapToScreen already set when the animation began.
            if (mScroller.isFinished()) {
                if (mPageSwitchListener != null) {
                    mPageSwitchListener.onPageEndMoving(getChildAt(mCurrentPage), mCurrentPage);
                }
                isEndMoving = true;
                pageEndMoving();
            }
        } else if (mNextPage != INVALID_PAGE) {
            // Reached only when no animation is running and a target is pending; the target is
            // clamped to a valid child index before it becomes current.
            mCurrentPage = Math.max(0, Math.min(mNextPage, getChildCount() - 1));
            mNextPage = INVALID_PAGE;
            notifyPageSwitchListener();
            if (mTouchState == TOUCH_STATE_REST) {
                pageEndMoving();
            }
        }
    }

    /**
     * Cleared once the finger moves more than touch slop from the down point, or when a down lands
     * during a running animation. ACTION_UP calls mListener only while it is still true.
     */
    boolean isClick = true;

    public static interface ViewPagerClickListener {
        public void onClick(View v);
    }

    ViewPagerClickListener mListener;

    public void setOnViewPagerClickListener(ViewPagerClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean intercept = false;

        // Once a drag is recognised, later moves go straight to this view without checking the
        // distance again.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isClick = true;
                actionDownX = x;
                actionDownY = y;
                mLastMotionX = x;
                mLastMotionY = y;
                // A down while a snap is still animating counts as grabbing the page: the state
                // becomes scrolling, so the gesture is intercepted and is not a click.
                if (mScroller.isFinished()) {
                    mTouchState = TOUCH_STATE_REST;
                    mScroller.abortAnimation();
                } else {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    isClick = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves here do not update mLastMotionX/Y, so these measure total travel since the
                // down. With a slop of 16, a move 20 px sideways and 5 px down starts a horizontal
                // drag.
                final int xDiff = (int) Math.abs(mLastMotionX - x);
                final int yDiff = (int) Math.abs(mLastMotionY - y);
                switch (mScrollType) {
                    case HORIZONTAL:
                        if (xDiff > mTouchSlop && yDiff < xDiff) {
                            mTouchState = TOUCH_STATE_SCROLLING;
                        }
                        break;
                    case VERTICAL:
                        if (yDiff > mTouchSlop && yDiff > xDiff) {
                            mTouchState = TOUCH_STATE_SCROLLING;
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        // For a VERTICAL pager this always ends up false, so children keep their touch streams.
        intercept = mTouchState != TOUCH_STATE_REST;
        // 只允许左右方向滑动
        if (mScrollType != ScrollType.HORIZONTAL) {
            intercept = false;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker lives from the first event of a gesture until ACTION_UP or ACTION_CANCEL
        // recycles it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        int velocityX;
        int velocityY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                actionDownX = x;
                actionDownY = y;
                mLastMotionX = x;
                mLastMotionY = y;
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved left or up, so the content scrolls
                // toward later pages.
                final int deltaX = (int) (mLastMotionX - x);
                final int deltaY = (int) (mLastMotionY - y);
                mLastMotionX = x;
                mLastMotionY = y;
                // Distance from the down point, not from the last step, decides whether the
                // gesture is still a click.
                int distanceX = (int) Math.abs(actionDownX - x);
                int distanceY = (int) Math.abs(actionDownY - y);
                switch (mScrollType) {
                    case HORIZONTAL:
                        if (deltaX != 0) {
                            scrollBy(deltaX, 0);
                        }
                        break;
                    case VERTICAL:
                        if (deltaY != 0) {
                            scrollBy(0, deltaY);
                        }
                        break;
                }
                if (distanceX > mTouchSlop || distanceY > mTouchSlop) {
                    isClick = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // clicky
                if (isClick) {
                    if (mListener != null) {
                        mListener.onClick(this);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // 快速滑动
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity in pixels per second, the same unit as SNAP_VELOCITY.
                velocityTracker.computeCurrentVelocity(1000);
                velocityX = (int) velocityTracker.getXVelocity();
                velocityY = (int) velocityTracker.getYVelocity();
                try {
                    switch (mScrollType) {
                        case HORIZONTAL:
                            moveCtrl_X(x, velocityX);
                            break;
                        case VERTICAL:
                            moveCtrl_Y(y, velocityY);
                            break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Recycled and nulled so the next gesture obtains a fresh tracker.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTouchState = TOUCH_STATE_REST;
                isClick = true;
                break;
        }
        return true;
    }

    /**
     * x方向移动控制
     * 
     * @param x
     * @param mVelocityX
     */
    private void moveCtrl_X(final float x, int mVelocityX) {
        // Becomes true when the listener accepts an unlock; no snap is then started, and the pager
        // stays where the finger left it.
        boolean keyguard = false;
        // 右滑
        if (mVelocityX > SNAP_VELOCITY && mCurrentPage > 0) {
            if (mCurrentPage == 0 && (x - actionDownX > getChildAt(mCurrentPage).getWidth() / 4) && mPageSwitchListener != null) {
                keyguard = mPageSwitchListener.tryToUnlock(mCurrentPage);
            }
            if (!keyguard) {
                // Snap back only if the previous page is within one width. Example: width 1080,
                // page 2, scrollX 1500 gives |1080-1500| = 420 < 1080, so it snaps to page 1.
                if (Math.abs((mCurrentPage - 1) * getWidth() - getScrollX()) < getWidth()) {
                    snapToScreen(mCurrentPage - 1);
                } else {
                    snapToScreen(mCurrentPage);
                }
            }
            // 左滑
        } else if (mVelocityX < -SNAP_VELOCITY && mCurrentPage < getVisibleChildCount() - 1) {
            // Leftward fling, the mirror case, bounded by the number of visible children.
            if (Math.abs((mCurrentPage + 1) * getWidth() - getScrollX()) < getWidth()) {
                snapToScreen(mCurrentPage + 1);
            } else {
                snapToScreen(mCurrentPage);
            }
            // 左右快速滑动判断失效,由坐标系的控制
        } else {
            // Slow release: snap to whichever neighbour lies within half a width, else stay. On
            // page 1 with width 1080 and scrollX 1700, the distance to page 2 is 460 < 540, so it
            // goes to page 2. At scrollX 1400 the distances are 760 and 1400, so it stays on page
            // 1.
            int distance = (mCurrentPage + 1) * getWidth() - getScrollX();
            int distance_pre = (mCurrentPage - 1) * getWidth() - getScrollX();

            // On the first page, once the finger ends more than a quarter of that page's width
            // right of its down point, the listener may unlock instead of paging.
            if (mCurrentPage == 0 && (x - actionDownX > getChildAt(mCurrentPage).getWidth() / 4) && mPageSwitchListener != null) {
                keyguard = mPageSwitchListener.tryToUnlock(mCurrentPage);
            }

            if (!keyguard) {
                if (Math.abs(distance) < getWidth() / 2) {
                    snapToScreen(mCurrentPage + 1);
                } else {
                    if (Math.abs(distance_pre) < getWidth() / 2) {
                        snapToScreen(mCurrentPage - 1);
                    } else {
                        snapToScreen(mCurrentPage);
                    }
                }
            }
        }
        actionDownX = 0;
    }

    /**
     * y方向移动控制
     * 
     * @param y
     * @param mVelocityY
     */
    private void moveCtrl_Y(final float y, int mVelocityY) {
        boolean keyguard = false;

        // 下滑
        if (mVelocityY > SNAP_VELOCITY && mCurrentPage > 0) {
            // A downward fling goes to the previous page with no distance check, unlike the
            // horizontal case.
            snapToScreen(mCurrentPage - 1);
            // 上滑
        } else if (mVelocityY < -SNAP_VELOCITY && mCurrentPage < getVisibleChildCount() - 1) {
            if (mCurrentPage == getVisibleChildCount() - 1 && (getScrollY() > getChildAt(mCurrentPage).getHeight() / 10)
                    && mPageSwitchListener != null) {
                keyguard = mPageSwitchListener.tryToUnlock(mCurrentPage);
            }
            if (!keyguard) {
                snapToScreen(mCurrentPage + 1);
            }
            // 上下快速滑动判断失效,由坐标系的控制
        } else {
            int distance = (mCurrentPage + 1) * getHeight() - getScrollY();
            int distance_pre = (mCurrentPage - 1) * getHeight() - getScrollY();
            // On the last visible page, once the absolute scrollY exceeds a tenth of that page's
            // height, the listener is asked to unlock before any snap.
            if (mCurrentPage == getVisibleChildCount() - 1 && (getScrollY() > getChildAt(mCurrentPage).getHeight() / 10)
                    && mPageSwitchListener != null) {
                keyguard = mPageSwitchListener.tryToUnlock(mCurrentPage);
            }
            if (!keyguard) {
                if (Math.abs(distance) < getHeight() / 2) {
                    snapToScreen(mCurrentPage + 1);
                } else {
                    if (Math.abs(distance_pre) < getHeight() / 2) {
                        snapToScreen(mCurrentPage - 1);
                    } else {
                        snapToScreen(mCurrentPage);
                    }
                }
            }
        }
        actionDownY = 0;
    }

    // 获取实际有效个数
    public int getVisibleChildCount() {
        // Subtracts only GONE children; INVISIBLE ones still count and still take a page in
        // onLayout.
        int visibleChildCount = getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE) {
                visibleChildCount--;
            }
        }
        return visibleChildCount >= 0 ? visibleChildCount : 0;
    }

    private void init() {
        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Platform touch slop in pixels for this display; movement below it is treated as a tap or
        // jitter.
        mTouchSlop = configuration.getScaledTouchSlop();
        mCurrentPage = INIT_PAGE;
    }

    private void notifyPageSwitchListener() {
        if (mPageSwitchListener != null) {
            // getChildAt returns null for an index out of range, so with no children the listener
            // receives a null page.
            mPageSwitchListener.onPageSwitch(getChildAt(mCurrentPage), mCurrentPage);
        }
    }

    public void setPagerSwitchListener(PageSwitchListener listener) {
        this.mPageSwitchListener = listener;
    }

    /**
     * onPageSliding fires on every scroll change and onPageEndMoving when a snap or jump settles.
     * onPageSwitch fires when a pending mNextPage is applied, and tryToUnlock on an edge swipe.
     * Returning true from tryToUnlock stops the snap.
     */
    public static interface PageSwitchListener {
        public void onPageSwitch(View newPage, int newScreen);

        public void onPageSliding(int offsetX, int offsetY);

        public void onPageEndMoving(View newPage, int newScreen);

        public boolean tryToUnlock(int newScreen);
    }

    private void pageEndMoving() {
    }

    public void snapToScreen(int whichScreen) {
        // Clamped against all children, GONE ones included, while the fling paths bound themselves
        // by the visible count.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        switch (mScrollType) {
            case HORIZONTAL:
                if (getScrollX() != (whichScreen * getWidth())) {
                    int delta = whichScreen * getWidth() - getScrollX();
                    // Duration is 2 ms per pixel, capped at 500 ms; a 180 px delta takes 360 ms,
                    // while a full 1080 px page is capped at 500.
                    int duration = Math.abs(delta) * 2;
                    if (duration > 500) {
                        duration = 500;
                    }
                    mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
                    isEndMoving = false;
                    // Set as the animation starts, so getCurrentPage already reports the target
                    // during the scroll.
                    mCurrentPage = whichScreen;
                    invalidate();
                } else {
                    // Already aligned: nothing animates, so the end-of-move notice goes out at
                    // once instead of from computeScroll.
                    isEndMoving = true;
                    if (mPageSwitchListener != null) {
                        mPageSwitchListener.onPageEndMoving(getChildAt(mCurrentPage), mCurrentPage);
                    }
                }
                break;
            case VERTICAL:
                if (getScrollY() != (whichScreen * getHeight())) {
                    int delta = whichScreen * getHeight() - getScrollY();
                    int duration = Math.abs(delta) * 2;
                    if (duration > 500) {
                        duration = 500;
                    }
                    mScroller.startScroll(0, getScrollY(), 0, delta, duration);
                    isEndMoving = false;
                    mCurrentPage = whichScreen;
                    invalidate();
                } else {
                    isEndMoving = true;
                    if (mPageSwitchListener != null) {
                        mPageSwitchListener.onPageEndMoving(getChildAt(mCurrentPage), mCurrentPage);
                    }
                }
                break;
        }
    }

    /*
     * 不会执行动画，直接跳到whichScreen屏
     */
    public void setToScreen(int whichScreen) {
        // Clamps, sets mCurrentPage and scrolls directly, still through scrollTo so the limits and
        // onPageSliding apply. It then reports the end of movement at once.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mCurrentPage = whichScreen;
        switch (mScrollType) {
            case HORIZONTAL:
                scrollTo(whichScreen * getWidth(), 0);
                if (mPageSwitchListener != null) {
                    mPageSwitchListener.onPageEndMoving(getChildAt(mCurrentPage), mCurrentPage);
                }
                isEndMoving = true;
                break;
            case VERTICAL:
                scrollTo(0, whichScreen * getHeight());
                if (mPageSwitchListener != null) {
                    mPageSwitchListener.onPageEndMoving(getChildAt(mCurrentPage), mCurrentPage);
                }
                isEndMoving = true;
                break;
        }
    }

    protected View getCurrentPageView() {
        // Null when mCurrentPage lies past the last child.
        return mCurrentPage < getChildCount() ? getChildAt(mCurrentPage) : null;
    }

    /**
     * 获取当前是否正处于滑动中
     * 
     * @return
     */
    public boolean isScrolling() {
        return !isEndMoving;
    }

}

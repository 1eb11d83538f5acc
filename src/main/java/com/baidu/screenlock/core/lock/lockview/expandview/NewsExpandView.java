/*
 * Hosts a NewsListView and passes lock, unlock, back-key, paging, status-bar, padding, callback
 * and reset calls on to it. Touch handling sorts each gesture into a direction once its first
 * movement passes the touch slop. On ACTION_DOWN the parent is told not to intercept, so the list
 * keeps the gesture. If the list is on its first page and the gesture is a rightward swipe, the
 * parent may intercept again and this view's onInterceptTouchEvent returns true. onTouchEvent
 * always returns false, so this view never consumes touches itself.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.nineoldandroids.view.news.NewsListView;

/**
 * 新闻扩展页View
 */
public class NewsExpandView extends BaseLockChildView {
    public NewsExpandView(Context context) {
        this(context, null);
    }

    public NewsExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initData();
        initView();
        initSet();
    }

    private void initData() {
        // System touch slop in pixels for this display; movement below it is not yet a direction.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    NewsListView newsListView;

    private void initView() {
        newsListView = new NewsListView(getContext());
        addView(newsListView);
    }

    @Override
    public void setCallback(Callback callBack) {
        super.setCallback(callBack);
        newsListView.setCallback(callBack);
    }

    @TargetApi(9)
    private void initSet() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onLock(boolean isAnim) {
        super.onLock(isAnim);
        newsListView.Lock();
    }

    @Override
    public void onUnLock(boolean isAnim) {
        super.onUnLock(isAnim);
        newsListView.UnLock();
    }

    @Override
    public boolean onKeyBack() {
        return newsListView.onKeyBack();
    }

    @Override
    public void setRootView(ViewGroup root) {
    }

    @Override
    public void onPageEndMoving(View childView, int height) {
        super.onPageEndMoving(childView, height);
        newsListView.onPageEndMoving(childView, height);
    }

    @Override
    public void setStatusBarHeight(int h, boolean isinit) {
        newsListView.setStatusBarHeight(h, isinit);
    }

    @Override
    public void setPaddingBottom(int e) {
        super.setPaddingBottom(e);
        newsListView.setPaddingBottom(e);
    }

    @Override
    public void reset() {
        newsListView.reset();
    }

    /**
     * Codes for the gesture direction; mDirection stays 0 until one is decided.
     */
    final int DIRECTION_LEFT = 0x000001;
    final int DIRECTION_RIGHT = 0x000002;
    final int DIRECTION_UP = 0x000003;
    final int DIRECTION_DOWN = 0x000004;
    /**
     * 0 means no direction decided yet; it is reset on down, up and cancel.
     */
    int mDirection = 0;
    protected int mTouchSlop;
    float mLastMotionX, mLastMotionY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children see the event first, and the value returned below is always theirs; the code
        // after this only updates direction and parent-intercept state.
        boolean offer = super.dispatchTouchEvent(event);
        try {
            final int action = event.getAction();
            final float x = event.getX();
            final float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mDirection = 0;
                    // Every new gesture starts by taking the touch stream away from the parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A direction is decided once per gesture; later moves do not change it.
                    if (mDirection == 0) {
                        // Both coordinates are zero only after an up or cancel reset or at start.
                        // Re-anchoring here covers a move that arrives without a preceding down.
                        if (mLastMotionX == mLastMotionY && mLastMotionX == 0) {
                            mLastMotionX = x;
                            mLastMotionY = y;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        int deltaX = (int) (x - mLastMotionX);
                        int deltaY = (int) (y - mLastMotionY);
                        int absDeltaX = Math.abs(deltaX);
                        int absDeltaY = Math.abs(deltaY);
                        // The gesture counts as horizontal only if X passes the slop and is
                        // strictly greater than Y. For example, with a slop of 16, dx=20 and dy=5
                        // gives RIGHT, and dx=10 with dy=-30 gives UP. If |dx| equals |dy|, the
                        // vertical branch is used.
                        boolean moved = absDeltaX > mTouchSlop
                                && absDeltaY < absDeltaX;
                        if (moved) {
                            if (deltaX > 0) {
                                mDirection = DIRECTION_RIGHT;
                            } else {
                                mDirection = DIRECTION_LEFT;
                            }
                        } else {
                            if (absDeltaY > mTouchSlop) {
                                if (deltaY > 0) {
                                    mDirection = DIRECTION_DOWN;
                                } else {
                                    mDirection = DIRECTION_UP;
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // At the end of the gesture the parent may intercept again, and the state is
                    // cleared for the next gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    mDirection = 0;
                    mLastMotionX = mLastMotionY = 0;
                    break;
            }
            // On the first news page a rightward swipe is handed back to the parent
            if (newsListView.isFirstPage() && mDirection == DIRECTION_RIGHT) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } catch (Exception e) {
            // Any failure is printed, and the children's result is still returned.
            e.printStackTrace();
        }
        return offer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base result is ignored; only the first-page, rightward case makes this view
        // intercept.
        super.onInterceptTouchEvent(ev);
        boolean isMove = false;
        if (newsListView.isFirstPage() && mDirection == DIRECTION_RIGHT) {
            isMove = true;
        }
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Gives interception back to the parent at the end of the gesture, as
                    // dispatchTouchEvent also does.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false lets unconsumed touches go back up to the parent.
        return false;
    }

}

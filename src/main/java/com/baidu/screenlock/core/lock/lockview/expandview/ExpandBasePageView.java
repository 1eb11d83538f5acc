/*
 * A horizontally paged lock-screen container that builds its pages from an ExpandViewBaseType and
 * keeps the page holding the main view as its default page. It relays lifecycle, screen, key and
 * paging calls to its BaseLockChildView children. setExpandViewType builds the pages; onLock
 * compares the children's class names with the type's current list, rebuilds on any difference,
 * and then tells the main view its index among the visible pages. Paging events from the base
 * pager reach an internal listener, which sends show or hide broadcasts through ExpandViewManager
 * and fans each event out to the children and to registered PageSwitchListeners.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockViewPager;
import com.baidu.screenlock.core.lock.lockview.base.LockChildViewInterface;

import java.util.ArrayList;

public class ExpandBasePageView extends BaseLockViewPager implements LockChildViewInterface {

    /**
     * Index of the page holding the main view; back key, screen off, reset and shortcut launches
     * return the pager to this page.
     */
    int mDefaultScreen = 0;

    ExpandViewBaseType mExpandViewType;

    BaseLockChildView mainView;


    private Handler handler = new Handler();

    /**
     * Set once a gesture that began on the default page makes its first move; dispatchTouchEvent
     * consumes it right away to send a single hide broadcast.
     */
    boolean isMainViewFirstMove = true;

    /**
     * True between an ACTION_DOWN on the default page and the first ACTION_MOVE that follows it.
     */
    boolean mTouchFlag = false;

    private BaseLockChildView.Callback mCallback;

    /**
     * Created lazily by addPagerSwitchListener; it stays null until the first registration, so
     * every fan-out loop checks for null.
     */
    ArrayList<PageSwitchListener> pageSwitchListeners;

    PendulumSlideCallback mPendulumCallback;

    public interface PendulumSlideCallback {
        void onMoveToMainView();

        void onMainViewFirstMove();
    }

    public ExpandBasePageView(Context context) {
        super(context);
        init();
    }

    public ExpandBasePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Listeners are appended and can be added more than once; mPageSwitchListener forwards each
     * paging event to all of them in insertion order.
     */
    public void addPagerSwitchListener(PageSwitchListener pageSwitchListener) {
        if (pageSwitchListeners == null) {
            pageSwitchListeners = new ArrayList<PageSwitchListener>();
        }
        pageSwitchListeners.add(pageSwitchListener);
    }

    /**
     * Runs from both constructors, so the internal listener is installed before any paging event
     * can occur.
     */
    private void init() {
        setScrollLimit(3);
        setPagerSwitchListener(mPageSwitchListener);
    }


    /**
     * Builds the pages once from the current type and does nothing until a type is set. A null
     * list leaves the existing children in place.
     */
    protected void initView() {
        if (mExpandViewType == null) {
            return;
        }
        ArrayList<BaseLockChildView> views = mExpandViewType.getExpandViewArray(getContext());
        if (views != null) {
            // Clears old pages and the main-view reference so that a main view from a previous
            // build cannot survive.
            removeAllViews();
            mainView = null;
            int count = 0;
            for (BaseLockChildView view : views) {
                if (view != null) {
                    setChildCallback(view);
                    addView(view);
                    // count counts only the non-null views actually added, so it equals the child
                    // index. For LEFT, MAIN, RIGHT, the main view is at count 1, and 1 becomes the
                    // default page.
                    if (mExpandViewType.isMainView(view)) {
                        mainView = view;
                        setDefaultPage(count);
                    }
                    count++;
                }
            }
            // Passes the default index and the total child count, including hidden children;
            // onLock later recomputes both from visible children only.
            if (mainView != null) {
                mainView.setCurrentViewIndex(mDefaultScreen, getChildCount());
            }
        }
    }

    /**
     * Wraps each child's callback so that launching a shortcut first snaps the pager back to the
     * default page before the outer callback is told.
     */
    private void setChildCallback(BaseLockChildView view) {
        if (view != null) {
            view.setCallback(new BaseLockChildView.Callback() {
                @Override
                public void onStartShortCutApplication(boolean remove,
                                                       boolean finishLock, ShortCutApplicationManager.ShortCutType type, int scrollx, Bundle args) {
                    snapToScreen(mDefaultScreen);
                    if (mCallback != null) {
                        mCallback.onStartShortCutApplication(remove, finishLock, type, scrollx, args);
                    }
                }

                @Override
                public void tryToUnlock() {
                    if (mCallback != null) {
                        mCallback.tryToUnlock();
                    }
                }
            });
        }
    }

    /**
     * Replaces the type and rebuilds the pages immediately.
     */
    protected void setExpandViewType(ExpandViewBaseType type) {
        this.mExpandViewType = type;
        initView();
    }


    public void setPendulumCallback(PendulumSlideCallback callback) {
        this.mPendulumCallback = callback;
    }

    public void setCallback(BaseLockChildView.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Stores the page as the default and also moves the pager to it.
     */
    public void setDefaultPage(int page) {
        mDefaultScreen = page;
        setCurrentPage(mDefaultScreen);
    }

    public int getDefaultPage() {
        return mDefaultScreen;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the four basic actions are handled, and they are compared to getAction() unmasked.
        // ACTION_DOWN records whether the gesture started on the default page.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMainViewFirstMove = false;
                if (getCurrentPage() != mDefaultScreen) {
                    mTouchFlag = false;
                } else {
                    mTouchFlag = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isMainViewFirstMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after a down on the default page turns mTouchFlag into
                // isMainViewFirstMove, so at most one move per gesture can trigger the broadcast.
                if (mTouchFlag) {
                    mTouchFlag = false;
                    isMainViewFirstMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isMainViewFirstMove = false;
                break;
        }
        // Sends the hide broadcast once and clears the flag before the event reaches the base
        // pager. A true value set by onPageEndMoving is cleared by the next ACTION_DOWN before
        // this check.
        if (isMainViewFirstMove) {
            Log.e("Test", "onPageSliding  isMainViewFirstMove");
            isMainViewFirstMove = false;
            ExpandViewManager.sendHideExpandViewBroadcast(getContext());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the current page's child has touch disabled, every event returns false and the
        // base pager never scrolls.
        if (getCurrentPageView() != null && getCurrentPageView() instanceof BaseLockChildView) {
            BaseLockChildView view = (BaseLockChildView) getCurrentPageView();
            if (view.isDisableTouchEvent()) {
                return false;
            }
            // UP and CANCEL re-enable the child's touch only on events that got past the disable
            // check above.
            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                view.resetDisableTouchEvent();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Subtracts each child whose visibility is not VISIBLE. For example, three children with one
     * GONE give 2.
     */
    public int getVisibleExpandViewCount() {
        int count = getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.VISIBLE) {
                count--;
            }
        }
        return count >= 0 ? count : 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLock(boolean isinit) {
        if (mExpandViewType != null) {
            int childChangeCount = 0;
            // The class names let onLock detect a changed settings choice without building new
            // views first.
            final ArrayList<String> typeClassName = mExpandViewType.getExpandViewClassNameArray(getContext());
            // With no configured pages, all children are removed and no rebuild follows.
            if (typeClassName == null || typeClassName.size() == 0) {
                removeAllViews();
            } else if (typeClassName.size() != getChildCount()) {
                childChangeCount = 1;
            } else {
                // Compares the names position by position; a null configured name forces a
                // rebuild, while a null child is not counted as a mismatch.
                for (int i = 0; i < typeClassName.size(); i++) {
                    View view = getChildAt(i);
                    String className = typeClassName.get(i);
                    if (className == null) {
                        childChangeCount = 1;
                        break;
                    }
                    String vClassName = null;
                    if (view != null) {
                        vClassName = view.getClass().getName();
                    }
                    // For example, a right page switched from NewsExpandView to Ios8ExpandedView
                    // fails here at index 2 and triggers a rebuild.
                    if (vClassName != null && !className.equals(vClassName)) {
                        childChangeCount = 1;
                        break;
                    }
                }
            }
            // Rebuilds exactly as initView does, including the callback wrapping and the default
            // page selection.
            if (childChangeCount == 1) {
                removeAllViews();
                mainView = null;
                ArrayList<BaseLockChildView> views = mExpandViewType.getExpandViewArray(getContext());
                int count = 0;
                for (BaseLockChildView view : views) {
                    if (view != null) {
                        setChildCallback(view);
                        addView(view);
                        if (mExpandViewType.isMainView(view)) {
                            mainView = view;
                            setDefaultPage(count);
                        }
                        count++;
                    }
                }
            }
        }
        // Children receive onLock after any rebuild, so new pages are locked too.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onLock(isinit);
                }

            }
        }
        // index is the main view's position among visible children only. With LEFT gone and MAIN,
        // RIGHT visible, index is 0 and count is 2.
        int index = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof BaseLockChildView) {
                if (view.getVisibility() == View.VISIBLE) {
                    if (mExpandViewType.isMainView((BaseLockChildView) view)) {
                        index = count;
                    }
                    count++;
                }
            }
        }
        // Skipped when no main view exists, for example after every child was removed above.
        if (mainView != null) {
            mainView.setCurrentViewIndex(index, count);
        }
    }

    @Override
    public void onUnLock(boolean isinit) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onUnLock(isinit);
                }

            }
        }
    }

    @Override
    public void onResume() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onResume();
                }

            }
        }
    }

    @Override
    public void onPause() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onPause();
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onDestroy();
                }

            }
        }
        // Children are destroyed first and then detached, leaving the pager empty until the next
        // build.
        removeAllViews();
    }

    @Override
    public void onScreenOn() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onScreenOn();
                }

            }
        }
    }

    @Override
    public void onScreenOff() {
        // Returns to the default page when the screen turns off, then forwards the call to the
        // children.
        snapToScreen(mDefaultScreen);
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onScreenOff();
                }

            }
        }
    }

    @Override
    public boolean onKeyBack() {
        // Each child gets the back key in order, and the first one that returns true stops the
        // loop.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    if (((BaseLockChildView) child).onKeyBack()) {
                        return true;
                    }
                }

            }
        }
        // If no child handles the key, a pager away from the default page snaps back and consumes
        // it. Returning false means the key was not used.
        int CurrentPage = getCurrentPage();
        if (CurrentPage != mDefaultScreen) {
            snapToScreen(mDefaultScreen);
            return true;
        }
        return false;
    }

    @Override
    public void setRootView(ViewGroup rootView) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).setRootView(rootView);
                }
            }
        }
    }

    @Override
    public void setPaddingBottom(int paddingBottom) {

    }

    @Override
    public void onPageSliding(int page, int move) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onPageSliding(page, move);
                }
            }
        }
    }

    @Override
    public void onPageEndMoving(View oldView, int currentPage) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onPageEndMoving(oldView, currentPage);
                }
            }
        }
    }

    @Override
    public void setStatusBarHeight(int statusbarheight, boolean tintEnabled) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).setStatusBarHeight(statusbarheight, tintEnabled);
                }
            }
        }
    }

    @Override
    public void onParentBackgroundChange(Bitmap oldBackground, Bitmap currentBackground, final int duration) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).onParentBackgroundChange(oldBackground, currentBackground, duration);
                }
            }
        }
    }

    @Override
    public void reset() {
        // Uses setToScreen for the default page, whereas onScreenOff and onKeyBack use
        // snapToScreen.
        setToScreen(mDefaultScreen);
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof BaseLockChildView) {
                    ((BaseLockChildView) child).reset();
                }

            }
        }
    }

    /**
     * The single listener registered with the base pager; it turns paging events into broadcasts
     * and fans them out to children and registered listeners.
     */
    private PageSwitchListener mPageSwitchListener = new PageSwitchListener() {

        @Override
        public void onPageSwitch(View oldView, int newPage) {
            if (pageSwitchListeners != null) {
                for (PageSwitchListener pageSwitchListener : pageSwitchListeners) {
                    if (pageSwitchListener != null) {
                        pageSwitchListener.onPageSwitch(oldView, newPage);
                    }
                }
            }
        }

        @Override
        public void onPageEndMoving(View oldView, int newPage) {
            Log.e("Test", "onPageEndMoving");
            // Settling on the default page sends the show broadcast; settling on any other page
            // sends the hide-main-view broadcast.
            if (newPage == mDefaultScreen) {
                isMainViewFirstMove = true;
                ExpandViewManager.sendShowExpandViewBroadcast(getContext());
            } else {
                ExpandViewManager.sendHideExpandMainViewBroadcast(getContext());
            }
            // Children hear about the end of the move before the external listeners do.
            if (getChildCount() > 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof BaseLockChildView) {
                        ((BaseLockChildView) child).onPageEndMoving(oldView, newPage);
                    }
                }
            }
            if (pageSwitchListeners != null) {
                for (PageSwitchListener pageSwitchListener : pageSwitchListeners) {
                    if (pageSwitchListener != null) {
                        pageSwitchListener.onPageEndMoving(oldView, newPage);
                    }
                }
            }
        }

        // Each registered listener is asked, but their results are ignored, and this always
        // returns false.
        @Override
        public boolean tryToUnlock(int mScrollX) {

            if (pageSwitchListeners != null) {
                for (PageSwitchListener pageSwitchListener : pageSwitchListeners) {
                    if (pageSwitchListener != null) {
                        pageSwitchListener.tryToUnlock(mScrollX);
                    }
                }
            }

            return false;
        }

        @Override
        public void onPageSliding(int page, int move) {
            // Forwards each slide step to the children first, then to the listeners.
            if (getChildCount() > 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof BaseLockChildView) {
                        ((BaseLockChildView) child).onPageSliding(page, move);
                    }
                }
            }
            if (pageSwitchListeners != null) {
                for (PageSwitchListener pageSwitchListener : pageSwitchListeners) {
                    if (pageSwitchListener != null) {
                        pageSwitchListener.onPageSliding(page, move);
                    }
                }
            }
        }
    };
}

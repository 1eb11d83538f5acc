/*
 * Shows a full-size LeftFloatExpandPageView behind a narrow touch strip on the left edge, with
 * exactly one of the two visible at a time after setup. When isShowEnable() holds, touching the
 * strip opens the expand view, hides the strip and forwards the gesture so the pager can follow
 * the finger. The view closes again when the gesture ends or the pager settles on the default
 * page, or when the screen turns on. Navigation-bar hiding and showing is tied to opening and page
 * changes through systemUiShowFlag. Lock, screen and destroy events are passed straight to the
 * expand view.
 */
package com.baidu.screenlock.lockcore.lockview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockViewPager;
import com.baidu.screenlock.core.lock.lockview.expandview.LeftFloatExpandPageView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.activity.DissActivity;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockSystemUtil;

public class LeftFloatView extends RelativeLayout implements BaseLockViewPager.PageSwitchListener {
    /**
     * Created in the constructor, so it is non-null after construction; VISIBLE means open and
     * INVISIBLE means closed (see isOpened).
     */
    LeftFloatExpandPageView soExpandView;
    /**
     * Left-edge strip that catches the opening gesture; it is VISIBLE exactly while soExpandView
     * is not.
     */
    View mTouchView;
    ExpandViewSwitchListener mExpandViewSwitchListener;
    /**
     * Set to false on each opening and to true once the navigation bar has been shown again, so
     * onPageEndMoving shows it at most once per opening.
     */
    boolean systemUiShowFlag = false;

    public LeftFloatView(Context context) {
        this(context, null);
    }


    public LeftFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 仅华为机型且配置开启时生效
     */
    public boolean isShowEnable() {
        // All four conditions must hold; with one or no visible expand page there is nothing to
        // swipe to, so the strip stays inert.
        return ((LockAPI.isHuaWei() && SettingsConfig.getInstance(getContext()).isShowEnableLeftCardForSysPwd()) &&
                !SettingsConfig.getInstance(getContext()).isDisableAdView() && soExpandView.getVisibleExpandViewCount() > 1) ;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (soExpandView != null) {
            // Passes false as the argument, the same value onLock() uses.
            soExpandView.onLock(false);
        }
        //dismiss 导航条
        if (Build.VERSION.SDK_INT >= 11) {
            // Hiding the navigation bar on attach needs API 11 or higher for
            // setSystemUiVisibility.
            setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public interface ExpandViewSwitchListener {
        public void onOpen();
        public void onClose();
    }

    public void setCallback(ExpandViewSwitchListener callback) {
        mExpandViewSwitchListener = callback;
    }

    private void init() {
        initView();
        initSet();
    }

    private void initView() {
        soExpandView = new LeftFloatExpandPageView(getContext());
        soExpandView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added before mTouchView, so the strip lies on top in the RelativeLayout and gets first
        // chance at touches in its area.
        addView(soExpandView);
        soExpandView.setRootView(this);
        int statusHeight = LockScreenUtil.getStatusBarHeight(getContext());
        soExpandView.setStatusBarHeight(statusHeight, true);
        soExpandView.addPagerSwitchListener(this);

        mTouchView = new View(getContext());
        int width = SettingsConfig.getInstance(getContext()).getCardLeftWidthPwd();
        int height = SettingsConfig.getInstance(getContext()).getCardLeftRightHeightPwd();


        // The configured width and height are in dp and are turned into pixels with dip2px; the
        // strip is pinned to the parent's left edge.
        LayoutParams touchViewLp = new LayoutParams(LockScreenUtil.dip2px(getContext(), width), LockScreenUtil.dip2px(getContext(), height));
        touchViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mTouchView.setLayoutParams(touchViewLp);
        addView(mTouchView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int w1, int h1) {
        super.onSizeChanged(w, h, w1, h1);
        // Rereads the configured size on every size change, so a changed setting takes effect the
        // next time the layout is resized.
        int width = SettingsConfig.getInstance(getContext()).getCardLeftWidthPwd();
        int height = SettingsConfig.getInstance(getContext()).getCardLeftRightHeightPwd();
        LayoutParams touchViewLp = new LayoutParams(LockScreenUtil.dip2px(getContext(), width),
                LockScreenUtil.dip2px(getContext(), height));
        touchViewLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mTouchView.setLayoutParams(touchViewLp);
    }

    private void initSet() {
        soExpandView.setCallback(new BaseLockChildView.Callback() {
            // Unlock requests coming from the expand view are ignored here.
            @Override
            public void tryToUnlock() {
            }

            @Override
            public void onStartShortCutApplication(boolean unlock, boolean playVibrate, ShortCutApplicationManager.ShortCutType shortCutType,
                                                   int lockActivityType, Bundle params) {
                try {
                    // The snap comes first so the next opening starts on the default page; an
                    // exception from either call is logged, and DissActivity is still started
                    // afterwards.
                    soExpandView.snapToScreen(soExpandView.getDefaultPage());//回到默认页
                    ShortCutApplicationManager.startShortCutApplication(getContext(), shortCutType, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startDissActivity();
            }
        });
        mTouchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (soExpandView != null && isShowEnable()) {
                    // Replaces the strip-local coordinates with raw screen coordinates before the
                    // same event is handed to the expand view.
                    event.setLocation(event.getRawX(), event.getRawY());
                    openExpandView();
                    soExpandView.dispatchTouchEvent(event);
                    // Closes only on UP or CANCEL, and only if the drag left the pager on the
                    // default page; a gesture that reached another page leaves the view open.
                    if ((event.getAction() == MotionEvent.ACTION_CANCEL ||
                            event.getAction() == MotionEvent.ACTION_UP) &&
                            soExpandView.getCurrentPage() == soExpandView.getDefaultPage())
                        closeExpandView();
                } else
                    closeExpandView();
                // The strip consumes every event, including those when the feature is disabled and
                // the view is only closed.
                return true;
            }
        });

        // Starts closed; no callback can be set yet, so onClose is not fired for this call.
        closeExpandView();
    }

    public boolean isOpened() {
        return soExpandView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A result that super reports handled is kept; otherwise ACTION_DOWN and ACTION_UP go to
        // the key handlers.
        boolean result = super.dispatchKeyEvent(event);
        if (result)
            return true;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                result = onKeyDown(event.getKeyCode(), event);
                break;
            case KeyEvent.ACTION_UP:
                result = onKeyUp(event.getKeyCode(), event);
                break;
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handed to soExpandView, which reports whether it consumed it.
                return onKeyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the strip is hidden, touches on this layout are handed to the expand view's own
        // handler.
        if (soExpandView != null)
            return soExpandView.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public boolean onKeyBack() {
        if (soExpandView != null)
            return soExpandView.onKeyBack();
        return false;
    }

    @Override
    public void onPageSwitch(View v, int default_page) {
    }

    @Override
    public void onPageSliding(int state, int position) {

    }

    @Override
    public void onPageEndMoving(View cur_obj, int new_pos) {
        // Returning to the default page by any means (fling, back, snap) closes the view.
        if (soExpandView != null && new_pos == soExpandView.getDefaultPage()) {
            closeExpandView();
        }
        // Landing on any page other than index 0 re-shows the navigation bar once, undoing the
        // dismissal done in openExpandView.
        if (new_pos != 0 && !systemUiShowFlag) {
            LockSystemUtil.showNavigationBar(this);
            systemUiShowFlag = true;
        }
    }

    @Override
    public boolean tryToUnlock(int pageIndex) {
        return false;
    }

    private void openExpandView() {
        // The listener and the navigation-bar dismissal fire only on a hidden-to-visible
        // transition with a callback set; the visibility swap below always runs.
        if (mExpandViewSwitchListener != null && soExpandView.getVisibility() != VISIBLE) {
            mExpandViewSwitchListener.onOpen();
            LockSystemUtil.dismissNavigationBar(this);
            systemUiShowFlag = false;
        }
        soExpandView.setVisibility(VISIBLE);
        mTouchView.setVisibility(GONE);
    }

    private void closeExpandView() {
        // onClose fires only if the view was actually open, so repeated closes are silent.
        if (mExpandViewSwitchListener != null && soExpandView.getVisibility() == VISIBLE) {
            mExpandViewSwitchListener.onClose();
        }
        soExpandView.setVisibility(INVISIBLE);
        mTouchView.setVisibility(VISIBLE);
    }


    public void onDestroy() {
        if (soExpandView != null)
            soExpandView.onDestroy();
    }

    public void onScreenOn() {
        // Closing first makes sure the screen turns on showing the strip, not an expand page.
        closeExpandView();
        if (soExpandView != null)
            soExpandView.onScreenOn();
    }

    public void onScreenOff() {
        if (soExpandView != null)
            soExpandView.onScreenOff();
    }

    public void onLock() {
        if (soExpandView != null)
            soExpandView.onLock(false);
    }

    public void onUnLock() {
        if (soExpandView != null)
            soExpandView.onUnLock(false);
    }


    private void startDissActivity() {
        try {
            Intent intent = new Intent(getContext(), DissActivity.class);
            // NEW_TASK lets the activity start from this view's context even when that context is
            // not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

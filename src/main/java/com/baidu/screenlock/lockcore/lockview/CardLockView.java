/*
 * Wraps a full-size LockCardExpandPageView together with a small touch strip pinned to the top
 * right corner, and shows exactly one of the two at a time. A touch on the strip, when
 * isShowEnable allows it, is handed to the pager in screen coordinates and opens the pager. The
 * pager closes again when it settles on its default page, when a touch is released there, or when
 * the screen turns on. Opening and closing tell an optional ExpandViewSwitchListener, and also
 * hide or restore the navigation bar. A shortcut launched from a card first snaps the pager back,
 * then starts the app, then starts DissActivity.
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
import com.baidu.screenlock.core.lock.lockview.expandview.LockCardExpandPageView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.activity.DissActivity;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;
import com.nd.hilauncherdev.kitset.util.LockSystemUtil;

public class CardLockView extends RelativeLayout implements BaseLockViewPager.PageSwitchListener {

    /**
     * Card pager created in the constructor. Its visibility is the open or closed state: VISIBLE
     * means opened, as isOpened reports.
     */
    LockCardExpandPageView soExpandView;

    /**
     * May be null. When set, it is told only about real state changes, because openExpandView and
     * closeExpandView check the pager's current visibility first.
     */
    ExpandViewSwitchListener mExpandViewSwitchListener;
    /**
     * Strip sized from settings values in dp and aligned to the right edge. It is visible only
     * while the pager is closed.
     */
    View mTouchView;
    
    /**
     * 标记导航栏是否已重新显示
     */
    boolean systemUiShowFlag = false;

    public CardLockView(Context context) {
        this(context, null);
    }

    public CardLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before initSet, since initSet attaches callbacks to the pager and
        // strip that initView creates.
        init();
    }
    
    /** 满足配置条件且可见卡片多于一个时才能打开 */
    public boolean isShowEnable(){
    	// All three setting checks must pass before the card count is looked at; a count of 1
    	// still gives false, so a single card can never be opened.
    	if (LockAPI.isHuaWei() && SettingsConfig.getInstance(getContext()).
    	        isShowEnableRightCardForSysPwd() && !SettingsConfig.getInstance(getContext()).isDisableAdView()) {
            return soExpandView.getVisibleExpandViewCount() > 1;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();

        if(soExpandView != null)
            soExpandView.onLock(false);

        // setSystemUiVisibility only exists from API 11, so older devices skip it. Here the
        // navigation bar is hidden on every attach.
        if (Build.VERSION.SDK_INT >= 11) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
    
    public void setCallback(ExpandViewSwitchListener callback) {
        mExpandViewSwitchListener = callback;
    }

    private void init() {
        initView();
        initSet();
    }

    private void initView() {
        soExpandView = new LockCardExpandPageView(getContext());
        soExpandView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(soExpandView);
        soExpandView.setRootView(this);
        int statusbar_height = LockScreenUtil.getStatusBarHeight(getContext());
        soExpandView.setStatusBarHeight(statusbar_height, true);
        // Registering as page listener is what lets onPageEndMoving close the pager once it
        // settles.
        soExpandView.addPagerSwitchListener(this);

        mTouchView = new View(getContext());
        int rightWidthPwd = SettingsConfig.getInstance(getContext()).getCardRightWidthPwd();
        int rightHeightPwd = SettingsConfig.getInstance(getContext()).getCardLeftRightHeightPwd();
        // Settings hold the size in dp, so it is converted to pixels before building the params.
        LayoutParams params = new LayoutParams(LockScreenUtil.dip2px(getContext(),rightWidthPwd), LockScreenUtil.dip2px(getContext(),rightHeightPwd));
        // Only a right-edge rule is set, so the strip also sits at the top of this layout.
        params.addRule(ALIGN_PARENT_RIGHT);
        mTouchView.setLayoutParams(params);

        addView(mTouchView);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Settings are read again on each resize, so a changed strip size takes effect at the next
        // size change.
        int rightWidthPwd = SettingsConfig.getInstance(getContext()).getCardRightWidthPwd();
        int rightHeightPwd = SettingsConfig.getInstance(getContext()).getCardLeftRightHeightPwd();
        LayoutParams params = new LayoutParams(LockScreenUtil.dip2px(getContext(),rightWidthPwd), LockScreenUtil.dip2px(getContext(),rightHeightPwd));
        params.addRule(ALIGN_PARENT_RIGHT);
        mTouchView.setLayoutParams(params);
    }

    private void initSet() {
        soExpandView.setCallback(new BaseLockChildView.Callback() {

            @Override
            public void onStartShortCutApplication(final boolean beforeExpandContent, final boolean unLockAfterStart, final ShortCutApplicationManager.ShortCutType shorcutType,
                    final int cardId, final Bundle bundle) {
                try {
                    // The pager snaps back to its default page before the app starts, so it is at
                    // rest when the lock screen is seen again.
                    soExpandView.snapToScreen(soExpandView.getDefaultPage());
                    ShortCutApplicationManager.startShortCutApplication(getContext(), shorcutType, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs even when snapping or launching threw, because the exception is caught
                // just above.
                startDissActivity();
            }

            @Override
            public void tryToUnlock() {

            }
        });

        mTouchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(soExpandView != null && isShowEnable()){
                    // The event arrives in the strip's own coordinates. Switching to raw screen
                    // coordinates lets the full-size pager see where the finger really is, at the
                    // right edge.
                    event.setLocation(event.getRawX(), event.getRawY());
                    soExpandView.dispatchTouchEvent(event);

                    // This is called on every forwarded event, but the listener is told only on
                    // the first one, while the pager is still not visible.
                    openExpandView();

                    // On release or cancel, if the drag did not move the pager off its default
                    // page, the pager is closed again.
                    if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
                        boolean defaultPage = soExpandView.getCurrentPage() == soExpandView.getDefaultPage();
                        if(defaultPage)
                            closeExpandView();
                    }
                } else {
                    closeExpandView();
                }
                // The event is always consumed, whether it was forwarded or the pager was just
                // closed.
                return true;
            }
        });
        // Starts closed: pager INVISIBLE, strip VISIBLE. No listener is set yet, so nobody is
        // told.
        closeExpandView();
    }

    public boolean isOpened() {
        return soExpandView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events that child views leave unhandled go to this view's own onKeyDown/onKeyUp, so
        // the back key can reach the pager.
        boolean handled = super.dispatchKeyEvent(event);
        if (handled)
            return true;
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            handled = onKeyDown(event.getKeyCode(), event);
            break;
        case KeyEvent.ACTION_UP:
            handled = onKeyUp(event.getKeyCode(), event);
            break;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean handled = false;
        // Back goes to the pager's own back handling; every other key falls through to the default
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (soExpandView != null) {
                handled = onKeyBack();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this layout directly are all passed to the pager.
        if (soExpandView != null) {
            return soExpandView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public boolean onKeyBack() {
        if (soExpandView != null) {
            return soExpandView.onKeyBack();
        }
        return false;
    }

    @Override
    public void onPageSwitch(View v, int position) {

    }

    @Override
    public boolean tryToUnlock(int page) {
        return false;
    }

    @Override
    public void onPageEndMoving(View v, int position) {
        if (soExpandView != null && (position == soExpandView.getDefaultPage())) {
            closeExpandView();
        }
        // The first settle on any page other than 0 shows the navigation bar again. The flag stops
        // this from repeating until openExpandView hides the bar and clears the flag.
        if (position != 0 && !systemUiShowFlag) {
            LockSystemUtil.showNavigationBar(this);
            systemUiShowFlag = true;
        }
    }

    @Override
    public void onPageSliding(int v, int position) {

    }

    public interface ExpandViewSwitchListener {
        public void onOpen();

        public void onClose();
    }

    private void openExpandView() {
        if (mExpandViewSwitchListener != null && soExpandView.getVisibility() != View.VISIBLE) {
            mExpandViewSwitchListener.onOpen();
            LockSystemUtil.dismissNavigationBar(this);
            systemUiShowFlag = false;
        }
        soExpandView.setVisibility(View.VISIBLE);
        mTouchView.setVisibility(View.GONE);
    }

    private void closeExpandView() {
        if (mExpandViewSwitchListener != null && soExpandView.getVisibility() == View.VISIBLE) {
            mExpandViewSwitchListener.onClose();
        }
        // INVISIBLE rather than GONE keeps the pager laid out at full size while it is hidden.
        soExpandView.setVisibility(View.INVISIBLE);
        mTouchView.setVisibility(View.VISIBLE);
    }

    public void onDestroy(){
        if(soExpandView != null)
            soExpandView.onDestroy();
    }

    public void onScreenOn(){
        // Each screen-on resets to the closed state before the pager gets its own notice.
        closeExpandView();
        if(soExpandView != null)
            soExpandView.onScreenOn();
    }

    public void onScreenOff(){
        if(soExpandView != null)
            soExpandView.onScreenOff();
    }

    public void onLock() {
        if (soExpandView != null) {
            soExpandView.onLock(false);
        }
    }

    public void onUnLock() {
        if (soExpandView != null) {
            soExpandView.onUnLock(false);
        }
    }
    
    /** 启动dissactivity  */
    private void startDissActivity(){
        try {
            Intent intent = new Intent(getContext(), DissActivity.class);
            // NEW_TASK lets this start work when the view's context is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

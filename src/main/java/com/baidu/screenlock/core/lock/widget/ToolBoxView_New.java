/*
 * Builds the lock-screen toolbox panel: a row of shortcut icons, a clean-up entry, an advert strip
 * and a list of pages. The pages hold the switch page and, for some lock types and wallpaper
 * modes, a background-changing page. Clicks and child-view callbacks are forwarded to one
 * ToolBoxCallBack set by the host. With no host set, callback-bound actions are skipped, but
 * shortcuts start their application directly and the clean-up broadcast still goes out. Call
 * setFrom after construction, because the constructor shows the clean-up entry and setFrom hides
 * it again for the left card. reset, onLock, onOpen and onClose refresh the state each time the
 * panel is reused.
 */
package com.baidu.screenlock.core.lock.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.util.CharLockShareUtils;
import com.baidu.screenlock.analytics.AnalyticsManager;
import com.baidu.screenlock.analytics.BaseAnalyticsManager.AnalyticsType;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.core.common.toolbox.ToolBoxChangeBackgroundView;
import com.baidu.screenlock.core.common.toolbox.ToolBoxSwitchView;
import com.baidu.screenlock.core.common.widget.CommonPageControlView;
import com.baidu.screenlock.core.lock.activity.FlashLightMgr;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager.ShortCutType;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the four shortcut icons and the clean-up entry, which
 * initView registers.
 */
public class ToolBoxView_New extends LinearLayout implements View.OnClickListener
{
    ToolboxAdvertView mAdvertView;
    CommonPageControlView mPageControlView;
    ToolBoxChangeBackgroundView mChangeBackgroundView;
    ToolBoxSwitchView mToolBoxSwitchView;
    View mToolTopLayout;
    FrameLayout mAdvertContentLayout;
    /**
     * Bound to the looper of the thread that builds the view, and used to bring the flashlight
     * result back from the worker thread.
     */
    Handler mHandler = new Handler();
    ToolBoxCallBack mToolBoxCallBack;
    /**
     * The switch page is always present. reset inserts the background page at index 0 when it is
     * needed.
     */
    ArrayList<View> listData = new ArrayList<View>();// 功能列表
    /**
     * Set back to 0 whenever reset adds or removes the background page, so it never points past
     * the changed list.
     */
    int mCurPageIndex = 0;
    /**
     * 0 by default. FROME_LEFT_CARD hides the top bar and clean-up entry, turns off the intercept
     * guard in onInterceptTouchEvent and adds a suffix to the analytics label.
     */
    int mFromPosition = 0;
    /**
     * Running total of all padding added through addBottomPadding.
     */
    int mBottomPadding = 0;
    private final int MIN_BRIGHTNESS = 10;
    private final String Baidu_Protect_PackageName = "cn.opda.a.phonoalbumshoushou";

    ImageView mToolTop;
    ImageView mShortCut_Flashlight;
    ImageView mShortCut_Calculator;
    ImageView mShortCut_Alarm;
    ImageView mShortCut_Settings;

    View mCleanUpLayout;
    ImageView mCleanUpImage;
    public static final int FROME_LEFT_CARD = 1;
    // 未选中颜色
    public static final int COLOR_NORMAL = 0xff7d7d7d;
    // 选中颜色
    public static final int COLOR_SELECTED = 0xff40bff5;

    /**
     * Host-side contract. In ShortCutOnClick a true result from onOpenShortApplication makes this
     * view start the shortcut itself. previous, play, pause, next and collect are relayed from the
     * background-changing page.
     */
    public interface ToolBoxCallBack {
        boolean onOpenShortApplication(boolean closeLock, boolean needResult, ShortCutType type, Bundle params);

        void dismissView(View view);

        void showView(View view);

        void closeToolbox();

        void previous();

        void play();

        void pause();

        void next();

        void collect();
    }

    public ToolBoxView_New(Context context) {
        this(context, null);
    }

    /**
     * Only the left-card value hides anything, and only once initView has set mToolTopLayout. Any
     * value is still passed on to the switch page.
     */
    public void setFrom(int from) {
        mFromPosition = from;
        if (mFromPosition == FROME_LEFT_CARD) {
            if (mToolTopLayout != null) {
                mToolTopLayout.setVisibility(View.GONE);
                mCleanUpLayout.setVisibility(View.GONE);
            }
        }
        if (mToolBoxSwitchView != null) {
            mToolBoxSwitchView.setFrom(mFromPosition);
        }
    }

    public ToolBoxView_New(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initView();
    }

    /**
     * Inflates the layout into this view, then builds the page list. The background page goes
     * first, and only when isSupportType holds and the wallpaper type is the changing-background
     * setting; the switch page follows. Listeners are attached last, after every view has been
     * looked up.
     */
    private void initView() {
        setClickable(true);
        inflate(getContext(), R.layout.lock_l_layout_toolbox_new, this);

        mToolTopLayout = findViewById(R.id.toolbox_top_layout);
        mToolTop = (ImageView) findViewById(R.id.toolbox_top_button);
        mChangeBackgroundView = new ToolBoxChangeBackgroundView(getContext());
        mChangeBackgroundView.setCallBack(mToolBoxChangeBackgroundCallBack);
        String lockWally = SettingsConfig.getInstance(this.getContext()).getLockWallpaperType();
        int lockType = SettingsConfig.getInstance(this.getContext()).getInt("themeSkinType",
                LockType.LOCKTYPE_DEFAULT.getId());
        boolean isShowChangeWall = (isSupportType()  && lockWally
                .equals("settings_changing_background"));
        if (isShowChangeWall) {
            listData.add(mChangeBackgroundView);
        }

        mToolBoxSwitchView = new ToolBoxSwitchView(getContext());
        mToolBoxSwitchView.setToolBoxCallBack(mToolBoxSwitchCallBack);
        listData.add(mToolBoxSwitchView);

        mPageControlView = (CommonPageControlView) findViewById(R.id.toolboxViewPagerControl);
        // The indicator gets the page count and current index, but the next lines hide it whatever
        // the count.
        mPageControlView.setCount(listData.size(), mCurPageIndex);
        if (listData.size() == 0) {
        }
        mPageControlView.setVisibility(View.GONE);

        // 捷径
        mShortCut_Flashlight = (ImageView) findViewById(R.id.shortcut_flashlight);
        mShortCut_Calculator = (ImageView) findViewById(R.id.shortcut_calculator);
        mShortCut_Alarm = (ImageView) findViewById(R.id.shortcut_alarm);
        mShortCut_Settings = (ImageView) findViewById(R.id.shortcut_settings);
        // 优化垃圾
        mCleanUpLayout = findViewById(R.id.clean_up_layout);
        mCleanUpImage = (ImageView) findViewById(R.id.clean_up_img);
        // 广告
        initAdvertView();
        // The clean-up entry is shown only from API 14. setFrom can still hide it again for the
        // left card.
        if (VERSION.SDK_INT >= 14) {
            mCleanUpLayout.setVisibility(View.VISIBLE);
        }
        mShortCut_Flashlight.setOnClickListener(this);
        mShortCut_Calculator.setOnClickListener(this);

        mShortCut_Alarm.setOnClickListener(this);
        mShortCut_Settings.setOnClickListener(this);
        mCleanUpLayout.setOnClickListener(this);
    }

    private void initAdvertView() {
        // The advert strip reaches the host only through this adapter. It forwards
        // onOpenShortApplication and returns false while no ToolBoxCallBack is set.
        mAdvertContentLayout = (FrameLayout) findViewById(R.id.advertContentLayout);
        mAdvertView = new ToolboxAdvertView(getContext());
        mAdvertContentLayout.addView(mAdvertView);
        mAdvertView.setCallback(new ToolboxAdvertView.Callback() {

            @Override
            public boolean onOpenShortApplication(boolean closeLock, boolean needResult, ShortCutType type,
                    Bundle params) {
                return mToolBoxCallBack != null ? mToolBoxCallBack.onOpenShortApplication(closeLock, needResult, type,
                        params) : false;
            }
        });
    }


    private boolean isSupportType() {
        // Reads the theme skin id on every call, falling back to the default type. Five types
        // pass: default, IOS8, picture flow and the two DIY types.
        LockType lockType = LockType.fromId(SettingsConfig.getInstance(this.getContext()).getInt(
                "themeSkinType", LockType.LOCKTYPE_DEFAULT.getId()));
        return lockType == LockType.LOCKTYPE_DEFAULT || lockType == LockType.LOCKTYPE_IOS8
                || lockType == LockType.LOCKTYPE_PICFLOW || lockType == LockType.LOCKTYPE_DIY
                || lockType == LockType.LOCKTYPE_DIY_UP_SLIDE;
    }




    public void reset() {
        // Re-reads the settings so the pages match the current lock type and wallpaper mode. The
        // background page is inserted at index 0 or removed, and only an actual change resets the
        // page index. Because contains guards both branches, repeated calls with unchanged
        // settings leave the list as it is.
        mToolBoxSwitchView.initSetData();
        LockType skinType = LockType.fromId(SettingsConfig.getInstance(this.getContext()).getInt(
                "themeSkinType", LockType.LOCKTYPE_DEFAULT.getId()));
        String lockWally = SettingsConfig.getInstance(this.getContext()).getLockWallpaperType();
        if (isSupportType() && lockWally
                .equals("settings_changing_background")) {
            if (!listData.contains(mChangeBackgroundView)) {
                listData.add(0, mChangeBackgroundView);
                mCurPageIndex = 0;
            }
        } else {
            if (listData.contains(mChangeBackgroundView)) {
                listData.remove(mChangeBackgroundView);
                mCurPageIndex = 0;
            }
        }
        mPageControlView.setCount(listData.size(), mCurPageIndex);
        if (listData.size() < 2) {
        }
        mPageControlView.setVisibility(View.GONE);
    }

    public void onLock() {
        // Refreshes the advert strip from the push store each time the screen locks.
        if (mAdvertView != null) {
            mAdvertView.onLock();
        }
    }

    public void onOpen() {

        // Turns the top arrow to point down and clears the stored red-dot flag once the panel is
        // opened.
        mToolTop.setImageResource(R.drawable.lock_m_ios7_float_view_btn_down);

        SettingsConfig.getInstance(this.getContext()).setIsShowToolBoxRedDot(false);
    }

    public void onClose() {

        // Turns the arrow back to point up, the reverse of onOpen.
        mToolTop.setImageResource(R.drawable.lock_m_ios7_float_view_btn_up);
    }

    public void addBottomPadding(int h) {
        // Adds to the current bottom padding rather than replacing it, so calls accumulate. For
        // example, calls with 20 and then 30 raise it by 50, and mBottomPadding holds the same
        // sum.
        mBottomPadding += h;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + h);
    }

    /**
     * 功能条目点击接口回调
     * 
     * @param toolBoxCallBack
     */
    public void setToolBoxCallBack(ToolBoxCallBack toolBoxCallBack) {
        mToolBoxCallBack = toolBoxCallBack;
    }

    /**
     * 设置顶部开关可触摸范围
     * 
     * @param onTouchListener
     */
    public void setOnTopTouchListener(OnTouchListener onTouchListener) {
        // The same listener goes to both the top layout and its button, so a touch on either is
        // handled. Call this after construction, because initView fills these fields.
        mToolTopLayout.setOnTouchListener(onTouchListener);
        mToolTop.setOnTouchListener(onTouchListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only at the default position (0). On ACTION_DOWN it asks the parents not to intercept
        // the gesture, and on ACTION_UP it lets them intercept again, so an ancestor does not take
        // touches inside the panel. The event is still dispatched normally through super.
        if (mFromPosition == 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Relays the background page's controls to the host. Each relay does nothing while no
     * ToolBoxCallBack is set.
     */
    ToolBoxChangeBackgroundView.ToolBoxChangeBackgroundCallBack mToolBoxChangeBackgroundCallBack = new ToolBoxChangeBackgroundView.ToolBoxChangeBackgroundCallBack() {

        @Override
        public void previous() {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.previous();
            }

        }

        @Override
        public void play() {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.play();
            }
        }

        @Override
        public void pause() {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.pause();
            }

        }

        @Override
        public void next() {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.next();
            }
        }

        @Override
        public void collect() {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.collect();
            }
        }

        @Override
        public void share() {
            // Without an installed app that can share, a toast is shown and the host is not
            // called.
            if (!CharLockShareUtils.isShareApplicationInstalled(getContext())) {
                Toast.makeText(getContext(), R.string.lock_s_zns_share_fail_tips, Toast.LENGTH_SHORT).show();
            } else {
                if (mToolBoxCallBack != null) {
                    // The share, set-wallpaper and wallpaper-settings actions all pass true for
                    // both closeLock and needResult, with no params.
                    mToolBoxCallBack.onOpenShortApplication(true, true, ShortCutType.SHARE_WALLPAPER, null);
                }
            }

        }

        @Override
        public void onSetDesWallpaper() {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.onOpenShortApplication(true, true, ShortCutType.SET_DES_WALLPAPER, null);
            }

        }

        @Override
        public void openSetting() {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.onOpenShortApplication(true, true, ShortCutType.WALLPAPER_SETTING, null);
            }

        }

    };

    /**
     * Adapter for the switch page. It adds a null params Bundle and returns false while no host is
     * set.
     */
    ToolBoxSwitchView.ToolBoxSwitchCallBack mToolBoxSwitchCallBack = new ToolBoxSwitchView.ToolBoxSwitchCallBack() {

        @Override
        public boolean onOpenShortApplication(boolean closeLock, boolean needResult,
                ShortCutType type) {

            return (mToolBoxCallBack != null ? mToolBoxCallBack.onOpenShortApplication(closeLock,
                    needResult, type, null) : false);
        }

    };

    @Override
    public void onClick(View v) {

        // Dispatches by identity: the clean-up entry, then the top button or top layout, which
        // both just close the toolbox, and then any other view is treated as a shortcut icon.
        if (v == mCleanUpLayout) {
            // Same API 14 check that shows the entry in initView; below that level the click does
            // nothing. The toolbox is closed first, then the event is logged and a broadcast with
            // that action is sent. This view does no cleaning itself.
            if (VERSION.SDK_INT >= 14) {
                if (mToolBoxCallBack != null) {
                    mToolBoxCallBack.closeToolbox();
                }
                AnalyticsManager.submitEvent(getContext(), AnalyticsType.Event_OneKey_Clean_Click);
                Intent intent = new Intent("ConsumePowerNotificationView");
                getContext().sendBroadcast(intent);
            }
        } else if (v == mToolTop) {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.closeToolbox();
            }
        } else if (v == mToolTopLayout) {
            if (mToolBoxCallBack != null) {
                mToolBoxCallBack.closeToolbox();
            }
        } else {
            ShortCutOnClick(v);
        }
    }

    private void ShortCutOnClick(View v) {
        // Maps the clicked icon to a ShortCutType, an analytics label and needResult. Only the
        // settings shortcut sets needResult. An unmatched view keeps type NONE and the fallback
        // label, and still goes through analytics and the launch path.
        String name = "未知";
        ShortCutType type = ShortCutType.NONE;
        boolean needResult = false;
        if (v == mShortCut_Flashlight) {
            name = "手电筒";
            type = ShortCutType.FLASHLIGHT;
            needResult = false;
        } else if (v == mShortCut_Calculator) {
            name = "计算器";
            type = ShortCutType.CACULATOR;
            needResult = false;
        } else if (v == mShortCut_Alarm) {
            name = "闹钟";
            type = ShortCutType.ALARM;
            needResult = false;
        } else if (v == mShortCut_Settings) {
            name = "锁屏设置";
            type = ShortCutType.HOMESETTINGS;
            needResult = true;
        }
        // Left-card clicks get an _LC suffix, so the two entry points are counted apart under the
        // same event id.
        if (mFromPosition == FROME_LEFT_CARD) {
            HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, name + "_LC");
        } else {
            HiAnalytics.instance(getContext()).submitEvent(getContext(), 5000207, name);
        }
        if (type == ShortCutType.FLASHLIGHT) {
            // The action is chosen from the state before the switch, so tapping an open flashlight
            // records flashlight-close.
            String action = FlashLightMgr.getInstance(getContext()).isOpen() ? "flashlight-close"
                    : "flashlight-open";
            HiAnalytics.instance(getContext()).submitEvent(getContext(), 39900216, action);
            // 子线程里执行开关手电筒
            if (!FlashLightMgr.isTryFlashLighting) {
                FlashLightMgr.isTryFlashLighting = true;
                LockThreadUtil.executeMore(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            FlashLightMgr.getInstance(ToolBoxView_New.this.getContext())
                                    .switchFlashLight();
                        } finally {
                            // Cleared in finally, so a switch that throws does not block later
                            // taps.
                            FlashLightMgr.isTryFlashLighting = false;
                        }
                        // 设置按钮是否按下状态
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // View state must change on the UI thread, so the worker posts
                                // this through mHandler. The selected state mirrors the flashlight
                                // state as read after the switch.
                                if (v != null
                                        && FlashLightMgr.getInstance(ToolBoxView_New.this.getContext())
                                                .isOpenFlashLight()) {
                                    v.setSelected(true);
                                } else {
                                    v.setSelected(false);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            if (mToolBoxCallBack != null) {
                // needResult is passed as both closeLock and needResult. The app is started here
                // only when the host returns true, and it is started directly when no host is set.
                if (mToolBoxCallBack.onOpenShortApplication(needResult, needResult, type, null)) {
                    ShortCutApplicationManager.startShortCutApplication(getContext(), type, null);
                }
            } else {
                ShortCutApplicationManager.startShortCutApplication(getContext(), type, null);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

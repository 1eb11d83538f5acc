/*
 * Shows a web page as an expanded lock-screen page and loads its address only when the page
 * becomes the current one. onLock resets all load state and destroys any WebView. It shows the
 * page only if push data with a non-blank post URL exists, and copies that URL into both rotation
 * slots. onPageEndMoving then picks the ad URL from an ExpandViewEvent or the next rotation slot,
 * loads it in a newly built WebView and reports statistics; leaving the page reports page end
 * once. onKeyBack steps back through WebView history first, then falls back from an ad URL.
 */
package com.baidu.screenlock.core.lock.lockview.rightslide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.passwordlock.util.SystemBarTintManager;
import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.analytics.HiAnalytics;
import com.baidu.screenlock.analytics.HiTMAnalytics;
import com.baidu.screenlock.core.common.net.CommonNetOptManager;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.lockview.LockType;
import com.baidu.screenlock.core.lock.lockview.LockWebView;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockanalytics.LockNdAnalytics;
import com.baidu.screenlock.lockanalytics.LockNdAnalyticsConstant;
import com.baidu.screenlock.lockcore.service.LockerMgr;
import com.broadcastbus.event.core.LocalEventBus;
import com.event.bus.broadcast.ExpandViewEvent;
import com.nd.hilauncherdev.kitset.util.LockStringUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;

public class Ios8ExpandedView extends BaseLockChildView {

    private final String TAG = Ios8ExpandedView.class.getSimpleName();

    /**
     * Static, so the rotation position is shared by every instance and is not reset by onLock; it
     * is always kept modulo urlArray's length.
     */
    private static int indexUrl = 0;       //起始链接值
    View contentView;                    //展开布局

    FrameLayout mWebViewLayout;
    private View webProgressBarFl;
    private ProgressBar webProgressBar;    //加载进度条
    WebView mWebView;

    /**
     * Cleared by onLock, onKeyBack and openExpandViewEvent so the next onPageEndMoving onto this
     * page loads again; set right after each load.
     */
    boolean mHasLoadUrl = false;            //页面是否已经加载url
    /**
     * Updated on every onPageEndMoving; onKeyBack acts only while it is true.
     */
    boolean mIsCurrentView = false;            //是否展开页
    /**
     * Copied from the ExpandViewEvent and reset to 0 when a rotation URL is picked; onKeyBack
     * loads its fixed fallback only when it is 1.
     */
    int mFrom = 0;

    int mTopPadding = 0;                //状态栏高度
    int mBottomPadding = 0;                //虚拟键高度

    /**
     * Makes the page-end statistic go out once per load; reset when a new load starts.
     */
    private boolean hasSubmitPageEnd = false;    //是否已提交pageend
    private boolean isClearHistory = false;        //是否清除缓存

    /**
     * Rotation targets; onLock overwrites both entries with the push post URL, so once push data
     * exists both slots hold the same address.
     */
    private String[] urlArray =
            {"https://url.shortlink.example/tc58.ashx?code=UbeEra",
                    "https://url.shortlink.example/tc58.ashx?code=MNNZj2"
            };
    /**
     * Set from an ExpandViewEvent; when not empty it takes precedence over the rotation in
     * onPageEndMoving.
     */
    private String adUrl = "";              //广告链接

    public Ios8ExpandedView(Context context) {
        this(context, null);
    }

    public Ios8ExpandedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initNavigationBar();

        // A failure here is only printed and leaves contentView and mWebViewLayout null;
        // onDestroyWebView and loadUrl test these before use.
        try {
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        contentView = View.inflate(getContext(), R.layout.layout_expandedview_webview_ios8, null);
        addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)); //撑满父布局
        webProgressBarFl = contentView.findViewById(R.id.web_progress_bar_fl);
        webProgressBar = (ProgressBar) contentView.findViewById(R.id.web_progress_bar);
        mWebViewLayout = (FrameLayout) contentView.findViewById(R.id.webviewLayout);
    }

    /**
     * Builds a new LockWebView on each call; the caller adds it to mWebViewLayout. The child
     * callback is passed on so the page can reach the lock view.
     */
    private WebView getWebView() {
        LockWebView webview = new LockWebView(getContext());
        webview.setCheckPassword(true);
        webview.setChildCallback(this.getCallback());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //有加载进度后才显示布局
                if (newProgress > 0 && contentView != null && contentView.getVisibility() != View.VISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                }

                webProgressBar.setProgress(newProgress);

                if (newProgress >= 100) {
                    webProgressBar.setVisibility(GONE);
                    webProgressBarFl.setVisibility(GONE);
                } else {
                    webProgressBarFl.setVisibility(VISIBLE);
                    webProgressBar.setVisibility(VISIBLE);
                }
            }
        });

        return webview;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLock(boolean outsideTrigger) {
        // Resetting both flags makes the next onPageEndMoving onto this page load afresh and drops
        // any ad URL from an earlier event.
        mHasLoadUrl = false;        //是否加载url标志
        mIsCurrentView = false;        //是否是当前页面标志
        adUrl = "";

        onDestroyWebView();         //清除页面

        // Without push data carrying a non-blank post URL the page stays invisible; otherwise the
        // post URL replaces both rotation entries.
        PushInfo pushInfo = PushManager.getAvailablePushInfo(getContext(), PushManager.PushParserType.RIGHT_SCREEN_VIEW);
        if (pushInfo == null || pushInfo.getPostUrl() == null || pushInfo.getPostUrl().trim().equals(""))
            this.setVisibility(INVISIBLE);
        else {
            this.setVisibility(VISIBLE);
            if (urlArray != null) {
                urlArray[0] = pushInfo.getPostUrl();
                urlArray[1] = pushInfo.getPostUrl();
            }
        }
    }

    @Override
    public void onUnLock(boolean outsideTrigger) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        onDestroyWebView();
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void onPageSliding(int position, int positionOffsetPixels) {

    }

    /**
     * Null URLs are ignored. The old WebView is destroyed and a new one built for every load, so
     * no history from an earlier page reaches onKeyBack.
     */
    private void loadUrl(String url) {
        if (url != null) {
            try {
                onDestroyWebView();

                if (mWebViewLayout != null && mWebView == null) {
                    mWebView = getWebView();
                    mWebViewLayout.addView(mWebView);
                }

                //添加IMEI
                StringBuffer sb = new StringBuffer(url);
                // Only addresses containing "shortlink" get a deviceid parameter, taken from
                // getIMEI, with the literal "91" used when that returns null.
                if (url.contains("shortlink")) {
                    String deviceId = LockTelephoneUtil.getIMEI(getContext());
                    if (deviceId == null) {
                        deviceId = "91";
                    }
                    CommonNetOptManager.appendAttrValue(sb, "deviceid", deviceId);
                }

                mWebView.loadUrl(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageEndMoving(View view, int position) {
        // Records whether this page is now current, for onKeyBack.
        mIsCurrentView = this == view;
        // Loads only when this page becomes current and nothing was loaded since the last reset,
        // so repeated page-end calls do not reload.
        if (this == view && !mHasLoadUrl) {            //只加入显示当前页面时，做数据加载,防止首次不加载
            //清除缓存
            isClearHistory = true;

            hasSubmitPageEnd = false;
            String url = "https://url.shortlink.example/tc58.ashx?code=UbeEra";
            try {
                if (!LockStringUtil.isEmpty(adUrl)) {
                    url = adUrl;
                } else {
                    mFrom = 0;
                    // Example: with indexUrl 0 this loads urlArray[0] and advances to 1; the next
                    // rotation load uses urlArray[1] and wraps back to 0.
                    url = urlArray[indexUrl];
                    indexUrl = (indexUrl + 1) % urlArray.length;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadUrl(url);
            mHasLoadUrl = true;

            //手机统计自有
            HiTMAnalytics.submitPageStartEvent(getContext().getApplicationContext(), HiTMAnalytics.UNLOCK_UI_RIGHT_URLVIEW_PAGE_ID);

            // The show statistics need a network connection; the page-start event above is sent
            // regardless.
            if (LockTelephoneTool.isNetworkAvailable(getContext())) {
                //手机统计上报
                HiAnalytics.instance(getContext()).submitEvent(getContext(), 31060210);
                //手机统计自有
                HiTMAnalytics.submitShowEvent(getContext().getApplicationContext(),
                        HiTMAnalytics.UNLOCK_UI_RIGHT_URLVIEW_PAGE_ID,
                        91,
                        HiTMAnalytics.UNLOCK_UI_RIGHT_URL_RESTYPE_ID);
            }

            //统计
            String CID = LockAPI.getLockCfgPackageName(getContext());
            // The load statistic id is the lock config package name, with -pwd appended when the
            // system password lock is on.
            if (LockerMgr.isAndroidSystemPwd(getContext())) {
                CID += "-pwd";
            }
            LockNdAnalytics.onEvent(getContext(), LockNdAnalyticsConstant.SubmitType.RightScreenLoad, CID);
        }

        // Leaving the page after a load sends page end once; hasSubmitPageEnd stays true until the
        // next load resets it.
        if (this != view && mHasLoadUrl && !hasSubmitPageEnd) {
            hasSubmitPageEnd = true;
            HiTMAnalytics.submitPageEndEvent(getContext().getApplicationContext(), HiTMAnalytics.UNLOCK_UI_RIGHT_URLVIEW_PAGE_ID);
        }
    }

    @Override
    public void setStatusBarHeight(int height, boolean visible) {
        // Top padding follows the status bar only while it is visible; the bottom padding from
        // initNavigationBar is kept.
        if (visible) {
            mTopPadding = height;
        } else {
            mTopPadding = 0;
        }
        setPadding(getPaddingLeft(), mTopPadding, getPaddingRight(), mBottomPadding);
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean onKeyBack() {
        boolean processed = false;
        if (mIsCurrentView && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            processed = true;
        } else if (mIsCurrentView && !LockStringUtil.isEmpty(adUrl)) {
            adUrl = "";
            mHasLoadUrl = false;
            if (mFrom == 1) {
                processed = true;
                mHasLoadUrl = true;
                loadUrl("https://url.shortlink.example/AVbqei");

                //统计
                String CID = LockAPI.getLockCfgPackageName(getContext());
                LockNdAnalytics.onEvent(getContext(),
                        LockNdAnalyticsConstant.SubmitType.Event_ADNEWS_PUSH_KEYBACK, CID);
            }
        }
        return processed;
    }

    @Override
    public void setRootView(ViewGroup view) {

    }

    /**
     * 大屏手机虚拟键盘与底部按键的处理
     */
    private void initNavigationBar() {
        // Types NONE, DEFAULT and IOS8 keep their padding; any other type, read from themeSkinType
        // with default 1, reserves the navigation bar height at the bottom when a nav bar exists.
        LockType lockType = LockType.fromId(SettingsConfig.getInstance(getContext()).getInt("themeSkinType", 1));
        boolean needResizePadding = true;
        switch (lockType) {
            case LOCKTYPE_NONE:
            case LOCKTYPE_DEFAULT:
            case LOCKTYPE_IOS8:
                needResizePadding = false;
                break;
            default:
                needResizePadding = true;
        }
        //判断是否有虚拟导航栏
        if (SystemBarTintManager.SystemBarConfig.hasNavBar(getContext()) && needResizePadding) {
            mBottomPadding = SystemBarTintManager.SystemBarConfig.getNavigationBarHeight(getContext());
            if (mBottomPadding > 0) {
                setPadding(getPaddingLeft(), mTopPadding, getPaddingRight(), mBottomPadding);
            }
        }
    }

    /**
     * Removes the WebView from its container before destroying it, then nulls the field so loadUrl
     * builds a new one; nothing happens while contentView is null.
     */
    private void onDestroyWebView() {
        try {
            if (mWebView != null && contentView != null) {
                mWebViewLayout.removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接收展开事件,web展开页做相应处理。
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // A null extra gives a null event that openExpandViewEvent ignores; an extra of
                // another type throws and is caught.
                ExpandViewEvent event = (ExpandViewEvent) intent.getSerializableExtra("extra_eventbus_event");
                final ExpandViewEvent finalEvent = event;
                openExpandViewEvent(finalEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public void openExpandViewEvent(ExpandViewEvent event) {
        // Only type 3 events act: they clear mHasLoadUrl so the next onPageEndMoving onto this
        // page loads the event's URL, and keep its from value for onKeyBack.
        if (event != null && event.getType() == 3) {
            mHasLoadUrl = false;
            adUrl = event.getUrl();
            mFrom = event.getFrom();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts from window attachment to onDetachedFromWindow, so events arrive only
        // while attached.
        LocalEventBus.register(getContext(), broadcastReceiver, new ExpandViewEvent(), 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalEventBus.unregister(getContext(), broadcastReceiver);
    }

}

/*
 * Shows a web page inside a lock-screen page, loading its URL only when the page becomes the
 * current one. setLoadUrl stores the URL, and onPageEndMoving triggers loadUrl once per lock
 * cycle. loadUrl replaces any existing WebView with a new one inside the inflated layout and
 * appends a deviceid parameter. onLock tears the WebView down and clears the loaded flag, so the
 * next visit reloads. A chrome client drives a progress bar, and the back key walks the page
 * history while this page is current.
 */
package com.baidu.screenlock.core.lock.lockview.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.net.CommonNetOptManager;
import com.baidu.screenlock.core.lock.lockview.LockWebView;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.lockview.rightslide.Ios8ExpandedView;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;

public class WebExpandView extends BaseLockChildView {
    private final String TAG = Ios8ExpandedView.class.getSimpleName();

    //webview parent layout
    FrameLayout mWebViewLayout;
    //webview
    WebView mWebView;

    View contentView;
    /**
     * Whether the URL has been loaded since the last lock; onLock clears it.
     */
    public boolean mHasLoadUrl = false;
    boolean mIsCurrentView = false;

    int mTopPadding = 0;
    int mBottomPadding = 0;

    private ProgressBar webProgressBar;
    private View webProgressBarFl;
    /**
     * Set once the user moves away from the page after a load, and cleared when a new load starts.
     */
    boolean hasSubmitPageEnd = false;

    public WebExpandView(Context context) {
        this(context, null);
    }

    public WebExpandView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setLayoutParams(lp);
        initNavigationBar();
        // Inflation errors are printed and swallowed, so contentView and the layout fields can
        // remain null. Later code checks contentView or mWebViewLayout before use.
        try {
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNavigationBar() {
    }

    private void initWebView() {
        contentView = inflate(getContext(), R.layout.layout_expandedview_webview_ios8, null);
        addView(contentView, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));

        webProgressBarFl = contentView
                .findViewById(R.id.web_progress_bar_fl);
        webProgressBar = (ProgressBar) contentView
                .findViewById(R.id.web_progress_bar);

        mWebViewLayout = (FrameLayout) contentView.findViewById(R.id.webviewLayout);
    }

    private WebView getWebView() {
        LockWebView webView = new LockWebView(getContext());
        webView.setCheckPassword(true);
        webView.setChildCallback(getCallback());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The content is revealed on the first positive progress. The bar shows while
                // progress is below 100 and is removed at 100.
                if (newProgress > 0 && contentView != null && contentView.getVisibility() != View.VISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                }

                webProgressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    webProgressBar.setVisibility(View.GONE);
                    webProgressBarFl.setVisibility(View.GONE);
                } else {
                    webProgressBarFl.setVisibility(View.VISIBLE);
                    webProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        return webView;
    }


    private void loadUrl(String url) {
        try {
            if (url == null) {
                return;
            }
            // Any current WebView is destroyed first, so each load starts with a new instance and
            // an empty history.
            onDestroyWebView();
            if (mWebViewLayout != null && mWebView == null) {
                mWebView = getWebView();
                mWebViewLayout.addView(mWebView);
            }

            // The IMEI becomes the deviceid parameter, with the fixed fallback used when none is
            // returned.
            String imei = LockTelephoneUtil.getIMEI(getContext());
            if (imei == null) {
                imei = "91";
            }

            StringBuffer urlsb = new StringBuffer(url);
            CommonNetOptManager.appendAttrValue(urlsb, "deviceid", imei);

            mWebView.loadUrl(urlsb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String loadUrl;

    public void setLoadUrl(String url) {
        this.loadUrl = url;
    }

    @Override
    public void onPageEndMoving(View currentView, int currentViewIndex) {
        // A null or blank URL skips everything here. Example: when the page becomes current with
        // no load yet, the URL loads and mHasLoadUrl is set. Later arrivals do nothing until
        // onLock clears the flag. Leaving after a load sets hasSubmitPageEnd once.
        if (loadUrl != null && !loadUrl.trim().equals("")) {
            mIsCurrentView = this == currentView;
            if (this == currentView && !mHasLoadUrl) {
                hasSubmitPageEnd = false;
                loadUrl(loadUrl);
                mHasLoadUrl = true;
            }

            if (this != currentView && mHasLoadUrl && !hasSubmitPageEnd) {
                hasSubmitPageEnd = true;
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLock(boolean anim) {
        mHasLoadUrl = false;
        mIsCurrentView = false;
        onDestroyWebView();
    }

    @Override
    public boolean onKeyBack() {
        // Back goes to the previous web page only while this page is current and has history.
        // Returning true consumes the key; otherwise the caller handles it.
        if (!mIsCurrentView) {
            return false;
        }
        if (mWebView == null) {
            return false;
        }
        boolean result = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        }
        return result;
    }

    @Override
    public void setRootView(ViewGroup view) {
    }

    @Override
    public void setStatusBarHeight(int height, boolean canUseParentPadding) {
        // Top padding is the status bar height only when parent padding may be used, else 0. Left
        // and right padding are kept, and the bottom uses mBottomPadding.
        if (canUseParentPadding) {
            mTopPadding = height;
        } else {
            mTopPadding = 0;
        }
        setPadding(getPaddingLeft(), mTopPadding, getPaddingRight(), mBottomPadding);
    }

    @Override
    public void reset() {
    }

    private void onDestroyWebView() {
        try {
            // Removal, destroy and nulling go together so loadUrl builds a new WebView next time.
            // The contentView check skips this when inflation failed.
            if (mWebView != null && contentView != null) {
                mWebViewLayout.removeView(mWebView);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

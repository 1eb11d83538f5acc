/*
 * WebView for lock-screen pages with JavaScript and DOM storage enabled. Its client routes each
 * link by mCheckPassword. When that is set, LockWebViewUtil.shouldOverrideUrlLoading decides,
 * using mChildCallback. Otherwise a deep link that some app can handle is launched directly, and
 * everything else loads in the page. The client reads both fields when a link is followed, so the
 * setters take effect for later clicks.
 */
package com.baidu.screenlock.core.lock.lockview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;

/**
 * 锁屏上的网页：http(s)链接在页内打开，拨号和能被应用处理的链接交给锁屏（解锁后打开）
 */
public class LockWebView extends WebView {

    /** 打开外部链接前是否需要先解锁（校验密码） */
    private boolean mCheckPassword = false;

    /**
     * Handed to LockWebViewUtil only in password mode. It stays null until setChildCallback is
     * called.
     */
    private BaseLockChildView.Callback mChildCallback;

    public LockWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mCheckPassword) {
                    return LockWebViewUtil.shouldOverrideUrlLoading(getContext(), view, url, mChildCallback);
                }
                // 不校验密码时，外部链接直接打开
                if (url != null && LockWebViewUtil.isDeepLink(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (LockWebViewUtil.deviceCanHandleIntent(getContext(), intent)) {
                        // NEW_TASK is required because the view's context may not be an Activity,
                        // and startActivity from such a context needs it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        return true;
                    }
                }
                // Returning false lets the WebView load the URL itself, including deep links that
                // no installed app can handle.
                return false;
            }
        });
    }

    public void setCheckPassword(boolean checkPassword) {
        mCheckPassword = checkPassword;
    }

    public void setChildCallback(BaseLockChildView.Callback callback) {
        mChildCallback = callback;
    }
}

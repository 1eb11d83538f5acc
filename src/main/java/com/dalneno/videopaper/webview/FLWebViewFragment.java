/*
 * Creates a WebView in code with JavaScript and DOM storage enabled, and loads the "url" argument
 * into it. Navigation is limited to http and https links, and the view is destroyed when the
 * fragment's view goes away.
 */
package com.dalneno.videopaper.webview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页 Fragment：加载参数 "url" 指定的网页，页内链接在本页打开
 */
public class FLWebViewFragment extends Fragment {

    /**
     * Protected so subclasses can reach the same view. It is replaced on every onCreateView.
     */
    protected WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Returning false lets the WebView load http and https links in place. For any other
        // scheme it returns true, so the WebView does not load it. The prefix test is
        // case-sensitive.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只在本页打开 http(s) 链接，其他协议交给系统
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no "url" key, or a null value under it, the empty default "" is loaded. Without
            // arguments at all, nothing is loaded.
            webView.loadUrl(bundle.getString("url", ""));
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroys the WebView before the base class tears down the view. The field keeps the
            // destroyed instance until the next onCreateView replaces it.
            webView.destroy();
        }
        super.onDestroyView();
    }
}

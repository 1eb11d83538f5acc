/*
 * Web results page that loads the URL stored under the "url" argument into the inherited web view.
 * The host sets that argument and calls loadSearchUrl when it reuses this fragment for a new
 * query.
 */
package com.dalneno.videopaper.search.hotsearch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.videopaper.webview.FLWebViewFragment;

/**
 * 热搜结果 Fragment。
 */
public class FLHotSearchResultFragment extends FLWebViewFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    public void loadSearchUrl() {
        String url = "";

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument bundle or key leaves the URL as an empty string.
            url = bundle.getString("url", "");
        }

        webView.loadUrl(url);
    }
}

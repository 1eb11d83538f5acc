/*
 * Shows a titled web page, such as the registration agreement or the privacy policy, with the
 * title and address taken from the launching intent's "title" and "url" extras.
 */
package com.vellano.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 注册协议、隐私政策等说明页：标题取自"title"，网页地址取自"url"
 */
public class RegisterInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 12dp of padding around the title, converted to pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(padding, padding, padding, padding);
        // With no title extra, the title stays empty.
        title.setText(getIntent().getStringExtra("title"));
        root.addView(title);

        WebView webView = new WebView(this);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);

        String url = getIntent().getStringExtra("url");
        // With no url extra the page stays blank and only the title shows.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}

/*
 * Shows a back-button toolbar with the "title" extra and hosts an FLWebViewFragment, passing the
 * "url" extra to it as the fragment's "url" argument.
 */
package com.dalneno.videopaper.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 承载 {@link FLWebViewFragment} 的网页页面，由名字启动，参数 "title"、"url"
 */
public class FLWebViewFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_webview);
        String title = getIntent().getStringExtra("title");
        // A missing title is shown as an empty string instead of null.
        ToolbarHelper.setUpBack(this, title == null ? "" : title);

        // On recreation the fragment manager restores the fragment it already has, so adding
        // another here would stack a second one.
        if (savedInstanceState == null) {
            FLWebViewFragment fragment = new FLWebViewFragment();
            Bundle args = new Bundle();
            // A missing "url" extra stores null here. The fragment's getString with default ""
            // then loads the empty string.
            args.putString("url", getIntent().getStringExtra("url"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}

/*
 * Static helpers for toolbars: setTitle places a title, and setUpBack adds a back button that
 * closes the page or acts like Back.
 */
package com.dalneno.videopaper.widget;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalneno.videopaper.R;

/**
 * 标题栏工具
 */
public class ToolbarHelper {

    /**
     * 标题栏中有标题控件（toolbar_title，没有时toolbar_title2）时设置到它上面，否则作为Toolbar自身的标题
     */
    public static void setTitle(Toolbar toolbar, String title) {
        // A null toolbar is ignored here, but setUpBack dereferences the toolbar after this call.
        if (toolbar == null) {
            return;
        }
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (titleView == null) {
            titleView = (TextView) toolbar.findViewById(R.id.toolbar_title2);
        }
        if (titleView != null) {
            // The Toolbar's own title is cleared so the text does not appear twice.
            toolbar.setTitle("");
            titleView.setText(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    /**
     * 页面的标题栏（R.id.toolbar）：设标题和返回图标，点返回关闭页面
     */
    public static void setUpBack(Activity activity, String title) {
        setUpBack(activity, title, false);
    }

    /**
     * @param asActionBar 为true时标题栏同时作为ActionBar，点返回按返回键处理
     */
    public static void setUpBack(final Activity activity, String title, final boolean asActionBar) {
        // The activity's layout must contain R.id.toolbar, because setNavigationIcon below
        // dereferences it.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        setTitle(toolbar, title);
        // When asActionBar is true the activity must be an AppCompatActivity, or the cast throws.
        if (asActionBar) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed runs the activity's own back handling; otherwise the page is
                // finished directly.
                if (asActionBar) {
                    activity.onBackPressed();
                } else {
                    activity.finish();
                }
            }
        });
    }
}

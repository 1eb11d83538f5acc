/*
 * Base activity that lays a floating view over the page. Tapping the view reopens the main
 * activity with an open-menu extra and finishes the current page. The view is shown in onCreate
 * and onResume and removed in onPause, so it stays on screen only while the activity is in the
 * foreground.
 */
package com.dalneno.videopaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.videopaper.view.FloatView;

import video.plugin.felink.com.lib_core_extend.R;
import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

public class ActivityWithFloatView extends BaseAppCompatActivity {

    /**
     * Intent extra key that the float view's click sets to 1 on the intent it sends to the main
     * activity.
     */
    public static String EXTRA_PARAM_OPEN_MENU = "extra_param_open_menu";

    FloatView floatView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        floatView = new FloatView(this);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_PARAM_OPEN_MENU, 1);
                // The target activity is named by a class-name string, so it is resolved when the
                // intent starts and is not referenced as a class.
                intent.setClassName(getApplicationContext(), "com.dalneno.videopaper.activity.MainActivity");
                startActivity(intent);
                // Finishing right after the start leaves the main activity in place of this page.
                // The analytics event is still recorded afterwards.
                finish();
                //打点
                Analytics.onEvent(getApplicationContext(), 11000101, R.string.float_view_click_in_other_page);
            }
        });
        floatView.show();
    }

    @Override
    protected void onResume() {
        // This is the counterpart of remove in onPause: a page that returns to the foreground
        // shows the view again.
        floatView.show();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        floatView.remove();
    }
}

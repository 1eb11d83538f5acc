/*
 * Opens the app-selection page: a SelectAppFragment in the shared fragment container, driven by a
 * SelectAppController built on this activity, under a title bar whose back arrow finishes the
 * page.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.SelectAppController;
import com.dalneno.foregroundpaper.mainbundle.fragment.SelectAppFragment;

/**
 * 选择前景显示的应用
 */
public class FPSelectAppActivity extends FPBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FPSelectAppActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_fragment_container);
        setupTitle(R.string.fp_select_app_title);
        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            SelectAppFragment fragment = new SelectAppFragment();
            // The controller is set before commitNow attaches the fragment, so it is already in
            // place when the fragment's lifecycle starts.
            fragment.setController(new SelectAppController(this));
            getSupportFragmentManager().beginTransaction().add(R.id.fp_fragment_container, fragment).commitNow();
        }
    }
}

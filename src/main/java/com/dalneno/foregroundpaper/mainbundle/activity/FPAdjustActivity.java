/*
 * Hosts one adjust fragment in a single container. A target of 502 in the intent chooses the WX
 * theme fragment and title, while any other value, including a missing extra that reads as 0,
 * chooses the background one. The activity implements both fragments' listener interfaces, so
 * either fragment can report back to it.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.AdjustBackgroundFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.AdjustWXThemeFragment;

/**
 * 调整页：502调整QQ/微信主题，其他调整虚拟背景
 */
public class FPAdjustActivity extends FPBaseActivity implements AdjustBackgroundFragment.AdjustBackgroundListener,
        AdjustWXThemeFragment.AdjustWXThemeListener {

    private static final String EXTRA_TARGET = "target";

    public static void start(Activity activity, int target) {
        Intent intent = new Intent(activity, FPAdjustActivity.class);
        intent.putExtra(EXTRA_TARGET, target);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_fragment_container);
        boolean wxTheme = getIntent().getIntExtra(EXTRA_TARGET, 0) == 502;
        setupTitle(wxTheme ? R.string.fp_main_pannel_wxtheme_switch_title : R.string.fp_main_pannel_bg_switch_title);
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, and adding another here would stack a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = wxTheme ? new AdjustWXThemeFragment()
                    : AdjustBackgroundFragment.newInstance(AdjustBackgroundFragment.SWITCH_FOR_BACKGROUND);
            // commitNow attaches the fragment right away, so it exists when onCreate returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fp_fragment_container, fragment).commitNow();
        }
    }
}

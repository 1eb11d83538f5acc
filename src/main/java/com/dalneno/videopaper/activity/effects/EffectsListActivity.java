/*
 * Screen that hosts an EffectsListFragment in its container, tints the status bar with the primary
 * color, and logs a page view each time it is created.
 */
package com.dalneno.videopaper.activity.effects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.fragment.EffectsListFragment;

public class EffectsListActivity extends ActivityWithFloatView {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects_list);

        // After recreation the fragment manager has already restored the tagged fragment, so the
        // fragment is added only on first creation.
        if (savedInstanceState == null) {
            Fragment fragment = new EffectsListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment_container, fragment, "effects_list_fragment").commit();
        }

        Analytics.onEvent(this, 11000151, R.string.effect_list_pv);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    /**
     * The new-task flag lets any Context start the screen; MyEffectsActivity, for example, passes
     * a view's context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EffectsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}

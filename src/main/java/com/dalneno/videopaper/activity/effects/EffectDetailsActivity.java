/*
 * Shows one effect's details by hosting an EffectDetailsFragment and handing it the launching
 * intent's extras as its arguments. Whichever key start or startById wrote, a parcelled EffectInfo
 * or a bare id, therefore reaches the fragment. onCreate and onDestroy bracket the screen with
 * page start and end events under the same page id.
 */
package com.dalneno.videopaper.activity.effects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.CvAnalysis;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.fragment.EffectDetailsFragment;

public class EffectDetailsActivity extends ActivityWithFloatView {
    public static final String EXTRA_EFFECT_DATA = "extra_data";
    public static final String EXTRA_EFFECT_ID = "extra_effect_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_common);

        // Skipped after recreation, when the fragment manager restores the fragment together with
        // its arguments; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            EffectDetailsFragment fragment = new EffectDetailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment, "diy_effect_details").commit();
        }
        // These events sit outside the check above, so they fire again on every recreation.
        Analytics.onEvent(this, 11000152, R.string.effect_details_enter);
        CvAnalysis.submitPageStartEvent(this,98030238);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CvAnalysis.submitPageEndEvent(this,98030238);
    }

    /**
     * A null effectInfo starts nothing, and the new-task flag lets a context that is not an
     * activity launch the screen.
     */
    public static void start(Context context, EffectInfo effectInfo) {
        if (effectInfo != null) {
            Intent intent = new Intent(context, EffectDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_EFFECT_DATA, effectInfo);
            context.startActivity(intent);
        }
    }

    public static void startById(Context context, String effectId) {
        Intent intent = new Intent(context, EffectDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_EFFECT_ID, effectId);
        context.startActivity(intent);
    }
}

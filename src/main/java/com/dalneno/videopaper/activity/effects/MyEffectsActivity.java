/*
 * Settings screen for foreground effects, where a toolbar switch mirrors whether ForegroundEffects
 * reports any active effect and a MyEffectsFragment lists them below. Checking the switch opens
 * EffectsListActivity. Unchecking it clears all active effects, posts event_effect_changed,
 * refreshes the fragment and hides the switch row. onResume recomputes the switch from
 * ForegroundEffects, so its state follows the effects rather than the last tap.
 */
package com.dalneno.videopaper.activity.effects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.fragment.MyEffectsFragment;
import com.dalneno.videopaper.widget.ToolbarHelper;

public class MyEffectsActivity extends ActivityWithFloatView {

    /**
     * These fields are filled by the binder during ButterKnife.bind in onCreate and set back to
     * null in onDestroy, so they are usable only between those two calls.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_separator)
    View toolbarSeparator;
    @Bind(R.id.cb_switch)
    CheckBox switchView;
    @Bind(R.id.rl_switch_layout)
    View switchLayoutView;

    /**
     * Created together with the activity, or restored by tag after recreation, so the switch
     * listener can call refreshEffects on it.
     */
    MyEffectsFragment fragment = new MyEffectsFragment();

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_effects);
        // Must follow setContentView so that the views exist, and must come before setupToolbar,
        // which dereferences them.
        ButterKnife.bind(this);
        setupToolbar();
        // A fragment restored under this tag replaces the field's fresh instance, which is then
        // never added; otherwise the fresh instance is added.
        MyEffectsFragment restored = (MyEffectsFragment) getSupportFragmentManager().findFragmentByTag("my_effects_fragment");
        if (restored != null) {
            fragment = restored;
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment_container, fragment, "my_effects_fragment").commit();
        }

        Analytics.onEvent(this, 11000153, R.string.effect_list_my_pv);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs the switch after returning from EffectsListActivity, where effects may have been
        // turned on.
        refreshSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void refreshSwitch() {
        boolean switchOn = isEffectEnabled();
        switchView.setChecked(switchOn);
        switchLayoutView.setVisibility(switchOn ? View.VISIBLE : View.GONE);
    }

    private void setupToolbar() {
        ToolbarHelper.setTitle(toolbar, getString(R.string.my_effects_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffectsActivity.this.onBackPressed();
            }
        });

        toolbarSeparator.setVisibility(View.GONE);
        // The CheckBox has already toggled when onClick runs, so isChecked gives the new state.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchView.isChecked()) {
                    // Checking enables nothing by itself; if the user comes back without picking
                    // an effect, refreshSwitch in onResume unchecks the box again.
                    EffectsListActivity.start(view.getContext());
                    Analytics.onEvent(MyEffectsActivity.this, 11000153, R.string.effect_list_my_switch_on);
                } else {
                    Analytics.onEvent(MyEffectsActivity.this, 11000153, R.string.effect_list_my_switch_off);
                    // Effects are cleared before the event is posted and before the fragment is
                    // refreshed, so both see an empty active set.
                    ForegroundEffects.clearActiveEffects();
                    EventBus.getInstance().post("event_effect_changed", null);
                    fragment.refreshEffects();
                    switchLayoutView.setVisibility(View.GONE);
                }
            }
        });
    }

    private boolean isEffectEnabled() {
        return !ForegroundEffects.getActiveEffects().isEmpty();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyEffectsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

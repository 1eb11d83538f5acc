/*
 * Tests the effects screens. The list and details fragments are hosted in a bare FragmentActivity
 * with commitNow, and waitFor polls the main looper until a condition holds. A third test applies
 * effect 302, which puts a clock over other apps. It then finds the effect in MyEffectsActivity
 * and switches it off there, checking the foreground state.
 */
package com.dalneno.videopaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.foregroundpaper.ForegroundEffectsTest;
import com.dalneno.foregroundpaper.FpTestState;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.effects.EffectDetailsActivity;
import com.dalneno.videopaper.activity.effects.EffectInfo;
import com.dalneno.videopaper.activity.effects.MyEffectsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The effects list and an effect's details, loaded from the stand-in effects server; an effect applied (a clock over other apps) and switched off. */
@RunWith(RobolectricTestRunner.class)
public class EffectsFragmentsTest {

    /**
     * Replaced partway through the second test, so both show and details use whichever activity is
     * current.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        AppInitializer.init();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void listsTheEffectsAndOpensTheTappedOne() throws Exception {
        // commitNow has already attached the fragment's views by the time rv_effects is looked up.
        show(new EffectsListFragment());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_effects);
        waitFor(new Check() {
            public boolean done() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // The list holds three effects.
        assertEquals(3, list.getAdapter().getItemCount());
        // An exact 1080 by 1920 layout pass is needed before view holders can be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("樱花飘落", ((TextView) first.findViewById(R.id.tv_effect_name)).getText().toString());
        // The first effect shows its tag.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_effect_tag).getVisibility());

        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details intent carries the tapped EffectInfo as a parcelable, with id 301.
        assertEquals("301", ((EffectInfo) started.getParcelableExtra(EffectDetailsActivity.EXTRA_EFFECT_DATA)).id);
    }

    @Test
    public void detailsByIdAskTheServerAndShowNothingForAnUnknownId() throws Exception {
        // Details are requested by id alone, so the fragment has to load the rest itself.
        final TextView name = details("302");
        waitFor(new Check() {
            public boolean done() {
                return name.getText().length() > 0;
            }
        });
        assertEquals("星空粒子", name.getText().toString());
        assertEquals("阿星", ((TextView) activity.findViewById(R.id.tv_effect_author)).getText().toString());

        // A fresh activity, so lookups below cannot find views from the first fragment.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        details("999");
        final View nothing = activity.findViewById(R.id.load_state_view);
        // Nothing appears for an unknown id, so the test sleeps a fixed 1.5 s and idles once
        // instead of polling.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, nothing.getVisibility());
        // The name field stays empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_effect_name)).getText().toString());
    }

    @Test
    public void anAppliedEffectIsListedInMyEffectsAndItsSwitchTurnsItOff() throws Exception {
        FpTestState.reset();
        // Overlay permission is granted so applying the effect can add its window over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(activity, EffectDetailsActivity.class).putExtra(EffectDetailsActivity.EXTRA_EFFECT_ID, "302");
        final EffectDetailsActivity details = Robolectric.buildActivity(EffectDetailsActivity.class, intent).setup().get();
        waitFor(new Check() {
            public boolean done() {
                return ((TextView) details.findViewById(R.id.tv_effect_name)).length() > 0;
            }
        });
        // Applying happens once the details have loaded, because waitFor above blocks until the
        // name shows.
        details.findViewById(R.id.tv_effect_apply).performClick();
        // Over other apps the effect's layer shows the current time.
        final TextView clock = (TextView) ((ViewGroup) ForegroundEffectsTest.overlayWindows().get(0)).getChildAt(0);
        // Waits until the clock shows text.
        waitFor(new Check() {
            public boolean done() {
                return clock.length() > 0;
            }
        });
        // The text must be HH:MM:SS, and the failure message shows the actual text.
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        MyEffectsActivity mine = Robolectric.buildActivity(MyEffectsActivity.class).setup().get();
        // Idled so the list's first load is done before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.my_effects_list_view);
        // Exactly one applied effect, whose switch starts checked.
        assertEquals(1, list.getAdapter().getItemCount());
        View tile = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星空粒子", ((TextView) tile.findViewById(R.id.tv_effect_name)).getText().toString());
        CheckBox onOff = (CheckBox) mine.findViewById(R.id.cb_switch);
        assertTrue(onOff.isChecked());

        // Unchecking turns the effect off and removes the floating view at once, with no idling.
        onOff.performClick();
        assertFalse(ForegroundEffects.isEffectEnabled());
        assertFalse(PaperFloatView.isShowing());
    }

    private TextView details(String effectId) {
        // The id goes in through the fragment's arguments under EXTRA_EFFECT_ID. The name view is
        // then looked up through the activity and returned.
        EffectDetailsFragment fragment = new EffectDetailsFragment();
        Bundle args = new Bundle();
        args.putString(EffectDetailsActivity.EXTRA_EFFECT_ID, effectId);
        fragment.setArguments(args);
        show(fragment);
        return (TextView) activity.findViewById(R.id.tv_effect_name);
    }

    private void show(Fragment fragment) {
        // commitNow is synchronous, so the fragment's views are in android.R.id.content when show
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * A single-method callback for waitFor.
     */
    private interface Check {
        boolean done();
    }

    /**
     * Polls up to 100 × 50 ms = 5 s, idling the main looper each round. On timeout it returns
     * without failing, and the caller's assertions report.
     */
    private static void waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 100 && !check.done(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Tests the adjust screen's background tab, opened with target 501. In the first test a background
 * is applied and then removed, so the switch starts off but has a last background to restore.
 * Turning it on must bring back background 42, hide the mask over the panel and let the alpha
 * slider write a new alpha. In the second test no background was ever applied. The switch then
 * stays off, the activity finishes and an EventBus event carries the tab to jump to.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.widget.CustomToggleButton;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.foregroundpaper.FpTestState;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPAdjustActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** The virtual-background tab: its switch re-applies the last background, its panel adjusts the alpha. */
@RunWith(RobolectricTestRunner.class)
public class AdjustBackgroundFragmentTest {

    @Before
    public void setUp() {
        FpTestState.reset();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void switchReappliesTheLastBackgroundAndPanelAdjustsIt() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Applying and then removing leaves the background disabled but known, which is the state
        // the switch restores from.
        ForegroundEffects.applyBackground(host, "42", com.dalneno.foregroundpaper.ForegroundEffectsTest.writePicture(8, 8), 101);
        ForegroundEffects.removeBackground("42", 101);

        FPAdjustActivity activity = openAdjust();
        CustomToggleButton switcher = activity.findViewById(R.id.switcher_background);
        // While the background is off the mask covers the adjust panel (VISIBLE); turning it on
        // hides it (GONE).
        View mask = activity.findViewById(R.id.adjust_pannel_mask);
        assertFalse(switcher.isChecked());
        assertEquals(View.VISIBLE, mask.getVisibility());

        switcher.performClick();

        assertTrue(ForegroundEffects.isBackgroundEnabled());
        // 42 is the id string passed to applyBackground above.
        assertEquals(42, ComposeConfigManager.getInstance().getBackgroundConfig().getId());
        assertEquals(View.GONE, mask.getVisibility());

        // Releasing the slider at its middle applies alpha 0.1 + 0.9 * 0.5.
        PropertyAdjustPannel pannel = activity.findViewById(R.id.adjust_pannel);
        SeekBar alphaBar = activity.findViewById(R.id.sb_adjust_alpha);
        // setProgress does not fire the touch-release callback, so the release is delivered by
        // calling the panel's listener method directly.
        alphaBar.setProgress(50);
        pannel.onStopTrackingTouch(alphaBar);
        assertEquals(0.55f, ComposeConfigManager.getInstance().getBackgroundConfig().getAlphaPercent(), 0.001f);
    }

    @Test
    public void withNoBackgroundYetTheSwitchSendsTheUserToChooseOne() {
        // A one-element array lets the anonymous listener hand the event's bundle back to the
        // test.
        final Bundle[] jump = new Bundle[1];
        // Registered before the click so an event sent during the click is not missed.
        EventBus.getInstance().register("event_start_main_and_jump_to_tab", new OnEventListener() {
            @Override
            public void dealEvent(String eventName, Bundle data) {
                jump[0] = data;
            }
        });
        FPAdjustActivity activity = openAdjust();
        CustomToggleButton switcher = activity.findViewById(R.id.switcher_background);

        switcher.performClick();
        // Runs main-looper work posted by the click before the results are checked.
        ShadowLooper.idleMainLooper();

        // Without a saved background the switch falls back to off instead of showing an enabled
        // state.
        assertFalse(switcher.isChecked());
        assertFalse(ForegroundEffects.isBackgroundEnabled());
        assertTrue(activity.isFinishing());
        // Both the "index" and "sub-index" keys must come back as 0.
        assertEquals(0, jump[0].getInt("index"));
        assertEquals(0, jump[0].getInt("sub-index"));
    }

    /**
     * Both tests open the screen with the "target" extra set to 501. setup() runs create through
     * resume, which is enough here because clicks go straight to the views.
     */
    private static FPAdjustActivity openAdjust() {
        Intent intent = new Intent().putExtra("target", 501);
        return Robolectric.buildActivity(FPAdjustActivity.class, intent).setup().get();
    }
}

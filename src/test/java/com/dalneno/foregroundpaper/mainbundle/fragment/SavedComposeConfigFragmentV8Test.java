/*
 * Drives the saved-compose-config screen end to end. A background is applied through
 * ForegroundEffects, and the save dialog stores the current layers under a typed name. The toggle
 * on the resulting row then moves ComposeConfigManager between that saved config and the live one.
 * setUp drops the module singletons before each test so the activity reads fresh stores.
 * recyclerView lays the list out at a fixed size so its rows exist as child views.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalneno.corelib.widget.CustomToggleButton;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.foregroundpaper.ForegroundEffectsTest;
import com.dalneno.foregroundpaper.FpTestState;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPSavedComposeConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.views.ComposeConfigItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.robolectric.Shadows.shadowOf;

/** Saved compose configs: save the current layers under a name, then switch between it and the live config. */
@RunWith(RobolectricTestRunner.class)
public class SavedComposeConfigFragmentV8Test {

    @Before
    public void setUp() {
        // Must run before any activity is built; otherwise ComposeConfigManager would keep configs
        // saved by an earlier test and the item count below would be off.
        FpTestState.reset();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void savesTheCurrentConfigAndSwitchesToIt() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Gives the live config a background layer to save; the same id string and number are
        // passed to removeBackground further down.
        ForegroundEffects.applyBackground(host, "42", ForegroundEffectsTest.writePicture(8, 8), 101);
        // setup() runs create through resume and visible() attaches the window, which the dialog
        // and click handling below need.
        FPSavedComposeConfigActivity activity = Robolectric.buildActivity(FPSavedComposeConfigActivity.class).setup().visible().get();

        // The save button opens an AlertDialog whose custom view is the name field; the text is
        // typed there and then confirmed with the positive button.
        activity.findViewById(R.id.btn_save_compose_config).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Night");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper so the adapter reflects the new config before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        // The tip header comes first, then one row per saved config; the live config is not one of them.
        RecyclerView list = recyclerView(activity);
        // Header plus the one saved config gives 2.
        assertEquals(2, list.getAdapter().getItemCount());
        // Index 1 skips the header row at index 0.
        ComposeConfigItemView row = (ComposeConfigItemView) list.getChildAt(1);
        assertEquals("Night", ((TextView) row.findViewById(R.id.config_item_title)).getText().toString());
        CustomToggleButton switcher = row.findViewById(R.id.switcher_config_item);
        // A config that was just saved is not current yet, so its toggle starts unchecked.
        assertFalse(switcher.isChecked());

        // With the live background closed, opening the saved config brings its background back.
        ForegroundEffects.removeBackground("42", 101);
        assertFalse(ForegroundEffects.isBackgroundEnabled());
        // Turning the row on makes "Night" current and brings back the background it was saved
        // with.
        switcher.performClick();
        assertTrue(ForegroundEffects.isBackgroundEnabled());
        assertEquals("Night", ComposeConfigManager.getInstance().getCurrentConfig().getName());

        // Closing it falls back to the live config.
        switcher.performClick();
        assertFalse(ForegroundEffects.isBackgroundEnabled());
        // Id 0 is how the test recognises the live config.
        assertEquals(0, ComposeConfigManager.getInstance().getCurrentConfig().getId());
    }

    /**
     * Assumes the container's first child is a view group whose first child is the list. Measuring
     * exactly 480x800 and laying out makes the RecyclerView create its row views; without this,
     * getChildAt would find no rows.
     */
    private static RecyclerView recyclerView(Activity activity) {
        RecyclerView list = null;
        android.view.ViewGroup container = activity.findViewById(R.id.fp_fragment_container);
        android.view.ViewGroup paging = (android.view.ViewGroup) container.getChildAt(0);
        list = (RecyclerView) paging.getChildAt(0);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }
}

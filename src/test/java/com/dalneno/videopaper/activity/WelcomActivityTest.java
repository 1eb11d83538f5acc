package com.dalneno.videopaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.view.WallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start path: the welcome screen's consent guide, then the home screen with its tile wall. */
@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

    @Test
    public void consentThenHomeWithItsWall() {
        Application app = RuntimeEnvironment.getApplication();
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());

        // Without the launch permissions the consent asks for them and goes no further.
        guide.findViewById(R.id.btn_confirn).performClick();
        assertTrue(ExpireChecker.isMarked("tag_permission_dialog_guide"));
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        welcome.onClick(guide.findViewById(R.id.btn_confirn));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WallView wall = (WallView) main.findViewById(R.id.tileView);
        // Nine tiles from the home page config (the bundled default before the remote one is fetched).
        int tiles = 0;
        for (int i = 0; i < wall.getChildCount(); i++) {
            if (!(wall.getChildAt(i) instanceof com.dalneno.videopaper.view.WallViewGuideView)) {
                tiles++;
            }
        }
        assertEquals(9, tiles);
    }
}

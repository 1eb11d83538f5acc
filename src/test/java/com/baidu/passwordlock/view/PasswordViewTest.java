/*
 * Checks that the number and pattern password views unlock only for input whose MD5 hex matches
 * the saved password setting. The views are built directly, and keys are clicked by their tags.
 * Patterns are drawn as touch events on a 3×3 grid laid out in 300×300 pixels. Counters in a
 * shared listener record unlocks and cancels, and each test checks them.
 */
package com.baidu.passwordlock.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.passwordlock.base.OnUnlockListener;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.settings.SettingsConstants;
import com.nd.hilauncherdev.kitset.util.DigestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock's password pages unlock only with the saved password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordViewTest {

    private Application app;
    /**
     * Counters are per test instance, since JUnit creates a new instance for each test method.
     */
    private int unlocks;
    private int cancels;
    private final OnUnlockListener listener = new OnUnlockListener() {
        @Override
        public void onUnlock() {
            unlocks++;
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void numberPasswordUnlocksOnlyWithTheSavedDigits() {
        // The setting holds the MD5 hex of the digits, not the digits themselves.
        SettingsConfig.getInstance(app).setString(SettingsConstants.SETTINGS_LOCK_SCREEN_PASSWORD, DigestUtils.md5Hex("1234"));
        NumberPasswordView view = new NumberPasswordView(app);
        view.setOnUnlockListener(listener);

        // Only the last digit differs, so a near miss must not unlock.
        press(view, "1", "2", "3", "5");
        assertEquals(0, unlocks);
        press(view, "1", "2", "3", "4");
        assertEquals(1, unlocks);
        // The cancel key is found by its tag and must reach onCancel, not onUnlock.
        press(view, "取消");
        assertEquals(1, cancels);
    }

    @Test
    public void noSavedPasswordNeverUnlocks() {
        // An empty saved value must not match any entered digits.
        SettingsConfig.getInstance(app).setString(SettingsConstants.SETTINGS_LOCK_SCREEN_PASSWORD, "");
        NumberPasswordView view = new NumberPasswordView(app);
        view.setOnUnlockListener(listener);
        press(view, "0", "0", "0", "0");
        assertEquals(0, unlocks);
    }

    @Test
    public void patternUnlocksWithTheSavedPathAndIgnoresShortPaths() {
        // The pattern is saved as the MD5 hex of its cell indices in order, with cells numbered
        // 0–8 row by row.
        SettingsConfig.getInstance(app).setString(SettingsConstants.SETTINGS_LOCK_SCREEN_PASSWORD, DigestUtils.md5Hex("0124"));
        PatternPasswordView view = new PatternPasswordView(app);
        view.setOnUnlockListener(listener);
        // Laying out at 300×300 makes each grid cell 100 pixels, which swipe's coordinates assume.
        view.layout(0, 0, 300, 300);

        // A three-cell path is expected to be ignored even though it is a prefix of the saved one.
        swipe(view, 0, 1, 2);
        assertEquals(0, unlocks);
        swipe(view, 0, 1, 2, 5);
        assertEquals(0, unlocks);
        swipe(view, 0, 1, 2, 4);
        assertEquals(1, unlocks);
    }

    /**
     * findViewWithTag returns null for an unknown tag, so a missing key fails with an exception
     * here.
     */
    private void press(View root, String... keys) {
        for (String key : keys) {
            root.findViewWithTag(key).performClick();
        }
    }

    private void swipe(View view, int... points) {
        for (int i = 0; i < points.length; i++) {
            // Cell index to cell centre: index 5 gives column 2 and row 1, so x = 250 and y = 150.
            float x = (points[i] % 3 + 0.5f) * 100;
            float y = (points[i] / 3 + 0.5f) * 100;
            // The first point is DOWN, the last is UP and the rest are MOVE, so a single-point
            // path would send only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : (i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }
}

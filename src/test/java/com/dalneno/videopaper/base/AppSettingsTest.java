/*
 * Checks three AppSettings rules. Ad-free follows the VIP flag; the close-account mark is kept per
 * user id; and updateConfig sets the refresh mark only when a config body is present. The config
 * test writes directly into the "remote_config" preferences that the app's start fills, so it
 * first waits for that start to finish writing.
 */
package com.dalneno.videopaper.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.corelib.util.prefs.ExpireKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the app's settings hold: VIP is what makes the app ad-free, the close-account flag is per user, config refresh. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void adFreeOnlyWhileVipIsValid() {
        // Ad-free is off before anything sets VIP.
        assertFalse(AppSettings.getInstance().isAdFree());
        AppSettings.getInstance().setVipValid(true);
        assertTrue(AppSettings.getInstance().isVip());
        assertTrue(AppSettings.getInstance().isAdFree());
        AppSettings.getInstance().setVipValid(false);
        assertFalse(AppSettings.getInstance().isAdFree());
    }

    @Test
    public void closeAccountRequestIsMarkedPerUser() {
        // Marking user 10001 leaves user 10002 unmarked.
        AppSettings.getInstance().markCloseAccountRequested(10001L);
        assertTrue(AppSettings.getInstance().isCloseAccountRequested(10001L));
        assertFalse(AppSettings.getInstance().isCloseAccountRequested(10002L));
    }

    @Test
    public void updateConfigMarksTheRefreshOnlyOnceTheConfigIsThere() throws Exception {
        SharedPreferences remote = RuntimeEnvironment.getApplication()
                .getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        // The app's start fetches it; once that has landed, say the server had none: nothing is read, and the
        // next start tries again.
        for (int i = 0; i < 250 && remote.getLong("LauncherNewBaseConfiguration_time", 0) == 0; i++) {
            // Waits up to 250 × 20 ms = 5 s for the fetch time to appear, so the start's fetch
            // cannot overwrite the edits below.
            Thread.sleep(20);
        }
        // The body is removed but a fresh time is written, which looks like a fetch that returned
        // nothing. commit is synchronous, so updateConfig reads this state.
        remote.edit().remove("LauncherNewBaseConfiguration")
                .putLong("LauncherNewBaseConfiguration_time", System.currentTimeMillis()).commit();
        AppSettings.getInstance().updateConfig();
        // With no body there is no mark, so the refresh counts as not done.
        assertFalse(ExpireChecker.isMarked(ExpireKeys.KEY_CONFIG_UPDATE));

        remote.edit()
                .putString("LauncherNewBaseConfiguration", "{\"plaza_enable\":true}")
                .putLong("LauncherNewBaseConfiguration_time", System.currentTimeMillis())
                .commit();
        // This time the body holds only plaza_enable.
        AppSettings.getInstance().updateConfig();
        assertTrue(AppSettings.getInstance().isPlazaEnabled());
        // The rings setting is absent from the body and reads as false.
        assertFalse(AppSettings.getInstance().isRingsEnabled());
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms, a three-day window that the just-set mark falls
        // inside.
        assertTrue(ExpireChecker.isInPeriod(3 * 24 * 3600 * 1000L, ExpireKeys.KEY_CONFIG_UPDATE));
    }
}

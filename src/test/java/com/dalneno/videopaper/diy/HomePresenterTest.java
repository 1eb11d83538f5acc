/*
 * Tests HomePresenter's update check by changing the version name the package manager reports. An
 * installed 4.9 must get a forced update to 6.2.0. The manifest's own version must get no offer.
 * An anonymous HomeView records the last update info and counts the answers, and await polls the
 * main looper until the expected count is reached.
 */
package com.dalneno.videopaper.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalneno.videopaper.notice.NoticeInfo;
import com.dalneno.videopaper.update.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page's update check against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    /**
     * The last info passed to onUpdateChecked, which may be null.
     */
    private UpdateInfo checked;
    /**
     * Counts onUpdateChecked calls so await can tell the first answer from the second.
     */
    private int answers;

    @Test
    public void theManifestVersionIsCurrentAndOneBelowTheMinimumGetsAForcedUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The manifest declares 6.2.0.
        assertEquals("6.2.0", own);

        // The shadow's package info is edited in place, so the presenter reads version 4.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "4.9";
        HomePresenter presenter = new HomePresenter(new HomeView() {
            @Override
            public void onCountLoaded(int size, int goldNum) {
            }

            @Override
            public void onUpdateChecked(UpdateInfo info) {
                checked = info;
                answers++;
            }

            @Override
            public void onNoticeLoaded(NoticeInfo info) {
            }

            @Override
            public void onStatusChanged(boolean firstFlag, boolean secondFlag) {
            }
        });
        presenter.checkAppUpdate();
        // Waits for the first answer, up to 100 × 50 ms = 5 s.
        await(1, 100);
        assertNotNull(checked);
        assertEquals("6.2.0", checked.versionName);
        assertTrue(checked.forceUpdate);
        assertEquals("http://res.download.example/app/videopaper_6.2.0.apk", checked.downloadUrl);

        // The app as installed is the server's latest: no update is offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = own;
        // Cleared so the assertion below only sees the second check.
        checked = null;
        presenter.checkAppUpdate();
        // Waits for a second answer, or up to 20 × 50 ms = 1 s. checked stays null whether the
        // presenter answers with null or does not answer at all.
        await(2, 20);
        assertNull(checked);
    }

    /** Waits until that many answers came, or tries times 50 ms (the stand-in answers well within a second). */
    private void await(int count, int tries) throws InterruptedException {
        // Returns quietly on timeout; the callers' assertions report the failure.
        for (int i = 0; i < tries && answers < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package com.dalneno.videopaper.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.videopaper.notice.NoticeInfo;
import com.dalneno.videopaper.update.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's update check against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    private UpdateInfo checked;

    @Test
    public void olderThanMinimumVersionGetsForcedUpdate() throws Exception {
        HomePresenter presenter = new HomePresenter(new HomeView() {
            @Override
            public void onCountLoaded(int size, int goldNum) {
            }

            @Override
            public void onUpdateChecked(UpdateInfo info) {
                checked = info;
            }

            @Override
            public void onNoticeLoaded(NoticeInfo info) {
            }

            @Override
            public void onStatusChanged(boolean firstFlag, boolean secondFlag) {
            }
        });
        presenter.checkAppUpdate();
        for (int i = 0; i < 100 && checked == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test app has no version name, which is below the server's minimum version.
        assertNotNull(checked);
        assertEquals("6.2.0", checked.versionName);
        assertTrue(checked.forceUpdate);
        assertEquals("http://res.download.example/app/videopaper_6.2.0.apk", checked.downloadUrl);
    }
}

/*
 * Exercises AdRotator.rotateAdvert, which advances a stored advert index and posts a notification
 * for the advert at that index. Each rotation clears the existing notifications, rotates, and
 * waits for a new notification. It then checks the stored index and returns the notification's
 * title. The index wraps to 0 after the last of the three adverts, and a set refreshed flag
 * restarts the rotation at 0 and is cleared.
 */
package com.dalneno.videopaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dalneno.corelib.common.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Desktop adverts come from the stand-in advert server (3 at "desktop") and are shown in turn. */
@RunWith(RobolectricTestRunner.class)
public class AdRotatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachRotationShowsTheNextAdvertAndWrapsAtTheEnd() throws Exception {
        // Starting at index 1, the rotations go to 2 and then wrap to 0, since there are three
        // adverts.
        ConfigPreferences.getInstance(app).setAdvertIndex(1);
        assertEquals("明星动态壁纸", rotate(2));
        assertEquals("夏日风景壁纸合集", rotate(0));
    }

    @Test
    public void aRefreshedListStartsAgainAtTheFirstAdvert() throws Exception {
        ConfigPreferences.getInstance(app).setAdvertIndex(1);
        // With the refreshed flag set, the stored index gives way and the first advert is shown.
        ConfigPreferences.getInstance(app).setAdvertRefreshed(true);
        assertEquals("夏日风景壁纸合集", rotate(0));
        assertFalse(ConfigPreferences.getInstance(app).isAdvertRefreshed());
    }

    /** Rotates once, waits for the stored index to become the expected one, returns the shown title. */
    private String rotate(int expectedIndex) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the wait below ends only on the notification this
        // rotation posts.
        manager.cancelAll();
        AdRotator.rotateAdvert(app);
        // Waits up to 10 seconds, idling the main looper every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expectedIndex, ConfigPreferences.getInstance(app).getAdvertIndex());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }
}

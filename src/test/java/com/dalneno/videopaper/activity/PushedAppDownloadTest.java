/*
 * Sends MainActivity an action event bundle whose action is "intent.down.app" and whose JSON names
 * an app id and an apk url. The test then waits for the screen to start an ACTION_VIEW intent for
 * the downloaded file. Each of up to 100 passes sleeps, idles the main looper and drains every
 * started activity. It keeps an ACTION_VIEW intent when one appears, so other screens started by
 * the home screen do not end the search.
 */
package com.dalneno.videopaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A push that names an app: the home screen downloads it from the download server and offers to install it. */
@RunWith(RobolectricTestRunner.class)
public class PushedAppDownloadTest {

    @Test
    public void thePushedAppIsDownloadedAndOfferedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle event = new Bundle();
        event.putString("action", "intent.down.app");
        event.putString("data", "{\"resId\":\"weather\",\"url\":\"http://res.download.example/app/weather_2.1.apk\"}");
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_ACTION_EVENT, event)).setup();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The loop drains the whole queue each pass, since getNextStartedActivity returns one
            // intent at a time and the install intent may not be first.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                install = Intent.ACTION_VIEW.equals(next.getAction()) ? next : install;
            }
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named from resId plus ".apk": "weather" gives weather.apk, not the url's
        // weather_2.1.apk.
        assertEquals("weather.apk", install.getData().getLastPathSegment());
        // A non-empty file at the intent's path shows the download finished before the install was
        // offered.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }
}

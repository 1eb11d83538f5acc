/*
 * Checks how ActionLauncher.launch handles a push's web-page action, type 3. Open mode 1 starts
 * CommonWebViewActivity with the URL in its WEBVIEWSTRKEY extra. Open mode 0 starts an ACTION_VIEW
 * intent with the URL as data. Action type 7 starts nothing. The launch helper builds ActionParams
 * with the same URL for every case.
 */
package com.launch.action.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalneno.videopaper.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A news push's web-page action opens its URL in the app's web page or in the browser, by open mode. */
@RunWith(RobolectricTestRunner.class)
public class ActionLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webPageActionOpensInAppOrInTheBrowserByOpenMode() {
        launch(3, 1);
        // getNextStartedActivity removes the intent it returns, so each check sees only the launch
        // just made.
        Intent inApp = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("http://news.example/1", inApp.getStringExtra(CommonWebViewActivity.WEBVIEWSTRKEY));

        launch(3, 0);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/1", browser.getDataString());

        launch(7, 1);
        // With nothing left from the earlier launches, null proves the type 7 action started no
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Only the action type and open mode vary, so each case differs in a single field.
     */
    private void launch(int actionType, int openMode) {
        ActionParams params = new ActionParams();
        params.setActionType(actionType);
        params.setUrl("http://news.example/1");
        params.setOpenMode(openMode);
        ActionLauncher.launch(app, params);
    }
}

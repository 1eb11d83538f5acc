/*
 * Calls ServiceRouter.openPage for jump types 9 and 10 and checks the URL the in-app browser
 * loads. The helper gets that URL by building the started activity from the recorded intent and
 * reading its WebView's last loaded URL. AllServiceActivityTest uses the same helper.
 */
package com.dalneno.videopaper.serviceconfig;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wall's news (9) and web-navigation (10) tiles open the app's web pages in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRouterTest {

    @Test
    public void newsAndNavigationTilesOpenTheirPages() throws Exception {
        // The second argument is null, so the page comes from the type alone.
        ServiceRouter.openPage(9, null);
        String news = urlLoadedByTheStartedBrowser();
        // The URL is given as the failure message, so a failed assertion shows what was loaded.
        assertTrue(news, news.startsWith("http://app.example/h5/page?") && news.contains("pageId=318"));
        ServiceRouter.openPage(10, null);
        String navigation = urlLoadedByTheStartedBrowser();
        assertTrue(navigation, navigation.startsWith("http://app.example/h5/module?") && navigation.contains("mid=-9"));
    }

    /** The page that the in-app browser the app started last loads. */
    static String urlLoadedByTheStartedBrowser() {
        // getNextStartedActivity consumes the recorded intent, so each call reads the browser
        // started next.
        CommonWebViewActivity browser = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        return shadowOf((WebView) browser.findViewById(R.id.profile_webview)).getLastLoadedUrl();
    }
}

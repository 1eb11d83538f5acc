package com.dalneno.videopaper.serviceconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

/** The wall's news (9) and web-navigation (10) tiles open the app's web pages, which the server answers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRouterTest {

    @Test
    public void newsAndNavigationTilesOpenTheirPages() throws Exception {
        assertEquals("资讯", titleOfThePageOpenedBy(9));
        assertEquals("网址导航", titleOfThePageOpenedBy(10));
    }

    private static String titleOfThePageOpenedBy(int pageId) throws IOException {
        ServiceRouter.openPage(pageId, null);
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("webviewstrkey");
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            String page = in.useDelimiter("\\A").next();
            return page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
        }
    }
}

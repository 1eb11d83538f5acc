/*
 * Checks YLInit.build. With an access key and token it sets hasInit right away. It then discovers
 * the service domains in the background and writes them both into the static fields of Urls and
 * into Preference under Item keys. With a null token hasInit stays false. awaitPreference polls
 * the main looper until a given preference key has a value.
 */
package com.draralio.sdk.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.net.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SDK init: domain discovery through the stand-in server (data/littlevideo_domains.txt). */
@RunWith(RobolectricTestRunner.class)
public class YLInitRequestTest {

    @Test
    public void buildDiscoversAndSavesTheDomains() throws Exception {
        // Set to a different value first, so the later assertion proves that discovery overwrote
        // it.
        Urls.COMMON_URL = "https://old.videosdk.example";
        YLInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
                .setAccessKey("YOUR_ACCESS_KEY").setAccessToken("YOUR_ACCESS_TOKEN").build();
        assertTrue(YLInit.hasInit);

        // Only the common URL key is awaited; the assertions after it rely on the other domains
        // having been stored by the same step.
        awaitPreference(Item.PREF_URL_COMMON);
        assertEquals("https://api.videosdk.example", Urls.COMMON_URL);
        assertEquals("https://api.videosdk.example", Preference.instance().getString(Item.PREF_URL_COMMON));
        assertEquals("https://static.videosdk.example", Urls.STATIC_URL);
        assertEquals("https://ad.videosdk.example", Preference.instance().getString(Item.PREF_URL_AD));
        // The config domains are stored as a JSON array string, not as a single URL.
        assertEquals("[\"https://conf.videosdk.example\"]", Preference.instance().getString(Item.PREF_URL_CONFIG));
    }

    @Test
    public void buildNeedsTheAccessToken() {
        // Cleared first because an earlier build in this JVM may have set it, so the assertFalse
        // below can only pass if this build left it unset.
        YLInit.hasInit = false;
        YLInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
                .setAccessKey("YOUR_ACCESS_KEY").setAccessToken(null).build();
        assertFalse(YLInit.hasInit);
    }

    /**
     * Up to 200 rounds of 25 ms (about 5 s). The looper is idled before each check so posted work
     * can save the value. TextUtils.isEmpty treats a null and an empty string alike as not yet
     * saved.
     */
    static void awaitPreference(String key) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!TextUtils.isEmpty(Preference.instance().getString(key))) {
                return;
            }
            Thread.sleep(25);
        }
        fail("nothing saved under " + key);
    }
}

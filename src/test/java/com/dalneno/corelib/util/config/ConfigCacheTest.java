package com.dalneno.corelib.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote config, fetched through the stand-in server (data/corelib_config.txt) and cached for 3 days. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    private static final String NAME = "LauncherNewBaseConfiguration";
    private static final String STALE = "{\"cached\":1}";

    @Test
    public void fetchesThroughTheServerThenServesTheCache() throws Exception {
        // the app's start fetches this config too: once that has landed, the cache starts empty
        Field field = ConfigCache.class.getDeclaredField("executor");
        field.setAccessible(true);
        ExecutorService executor = (ExecutorService) field.get(ConfigCache.getInstance());
        executor.submit(() -> { }).get();
        store().edit().clear().commit();
        // A miss answers null at once and fetches in the background (held here until checked).
        CountDownLatch checked = new CountDownLatch(1);
        executor.submit(() -> { checked.await(); return null; });
        assertNull(ConfigCache.getInstance().getConfig(NAME));
        checked.countDown();
        String fetched = awaitContentOtherThan(null);
        assertEquals("1,2,3,4,5,6", new JSONObject(fetched).getString("hot_search_tab_sort"));

        // A fetch would overwrite the marked copy; within the 3 days none happens.
        store().edit().putString(NAME, STALE).commit();
        assertEquals(STALE, ConfigCache.getInstance().getConfig(NAME).content);
        Thread.sleep(300);
        assertEquals(STALE, ConfigCache.getInstance().getConfig(NAME).content);
    }

    @Test
    public void fetchesAgainOnceExpired() throws Exception {
        ConfigCache.getInstance().getConfig(NAME);
        String fetched = awaitContentOtherThan(null);
        long fetchedAt = store().getLong(NAME + "_time", 0);
        store().edit().putString(NAME, STALE).putLong(NAME + "_time", fetchedAt - 3 * 24 * 3600 * 1000L).commit();

        // The expired copy is replaced by a new fetch.
        assertEquals(fetched, awaitContentOtherThan(STALE));
    }

    /** The cache's store: the content under the config's name, the fetch time under name + "_time". */
    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    private static String awaitContentOtherThan(String old) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ConfigCache.ConfigItem item = ConfigCache.getInstance().getConfig(NAME);
            if (item != null && !item.content.equals(old)) {
                return item.content;
            }
            Thread.sleep(50);
        }
        fail("the config was not fetched");
        return null;
    }
}

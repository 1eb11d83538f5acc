/*
 * Tests how ServiceEntryHelper builds the home wall tiles, fan menu items and jump bundles from
 * config text. Static caches keep the config text and the icons across tests in one process, so
 * they are cleared by reflection before each test. The default test first lets any running config
 * fetch land and wipes the stored remote config, so the bundled default is read. The remote test
 * waits for the fetch to arrive, and the icon test injects config text directly and waits for the
 * rebuild callback.
 */
package com.dalneno.videopaper.serviceconfig.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.serviceconfig.bean.HomeEntry;
import com.dalneno.videopaper.view.FanMenuView;
import com.dalneno.videopaper.view.WallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** The home wall and fan menu, built from the remote config "LauncherNewHomePage" or the bundled default. */
@RunWith(RobolectricTestRunner.class)
public class ServiceEntryHelperTest {

    @Before
    public void forgetTheConfigReadBefore() throws Exception {
        // The helper reads the config text once a process; each test starts from a fresh read.
        Field cached = ServiceEntryHelper.class.getDeclaredField("cachedJson");
        cached.setAccessible(true);
        cached.set(null, null);
        // and from no icons loaded yet
        for (String icons : new String[]{"homeIconCache", "mainIconCache", "otherIconCache"}) {
            Field cache = ServiceEntryHelper.class.getDeclaredField(icons);
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    /** Lets a fetch that an earlier test or the app's start left running land, then forgets it. */
    private static void noConfigFetchedYet() throws Exception {
        Field executor = ConfigCache.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(ConfigCache.getInstance())).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // Clearing the stored remote config makes the next read fall back to the bundled default.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void bundledDefaultUntilTheConfigIsFetched() throws Exception {
        noConfigFetchedYet();
        // With no stored config, the bundled default gives nine tiles, and the first has the
        // default home icon.
        List<WallView.TileInfo> tiles = ServiceEntryHelper.buildWallItems(null, null, null);
        assertEquals(9, tiles.size());
        assertEquals("壁纸", tiles.get(0).name);
        assertEquals(R.drawable.home_icon_default, tiles.get(0).iconResId);
        // The hidden tile keeps only its colour.
        assertNull(tiles.get(8).name);
        // Hot search (jump type 1) is the middle tile.
        assertEquals(4, ServiceEntryHelper.getPosInMainByType(1));

        // In the default config, the call with true gives eight menu items.
        List<FanMenuView.MenuItem> firstRing = ServiceEntryHelper.buildFanMenuItems(true, null);
        assertEquals(8, firstRing.size());
        // The first visible entry in the default config has jump type 6.
        HomeEntry mine = ServiceEntryHelper.getVisibleEntry(0);
        assertEquals(6, mine.getJumpType());
    }

    @Test
    public void remoteConfigOnceFetched() throws Exception {
        // Polls ConfigCache every 50 ms and fails after about 201 tries (around 10 seconds)
        // without the config.
        for (int i = 0; ConfigCache.getInstance().getConfig("LauncherNewHomePage") == null; i++) {
            if (i > 200) {
                fail("the home page config was not fetched");
            }
            Thread.sleep(50);
        }
        List<WallView.TileInfo> tiles = ServiceEntryHelper.buildWallItems(null, null, null);
        assertEquals("壁纸频道", tiles.get(0).name);
        // The entry looked up with false and 7 holds a page address, and its jump bundle carries
        // it under the url key.
        HomeEntry tutorial = ServiceEntryHelper.getEntry(false, 7);
        assertEquals("http://help.example/guide.html",
                ServiceEntryHelper.buildJumpBundle(tutorial, null).getString("url"));
    }

    @Test
    public void tilesSharingAnIconGetItOnceLoaded() throws Exception {
        // Setting cachedJson directly makes the helper use this text without reading the config.
        Field cached = ServiceEntryHelper.class.getDeclaredField("cachedJson");
        cached.setAccessible(true);
        // Two shown tiles with one icon: the wall is rebuilt once that icon has loaded.
        String tile = "{\"title\":\"%s\",\"iconUrl\":\"http://pic.example/upload/home/same.png\",\"bgColor\":\"#FF7A59\",\"posInMain\":%d,\"isShow\":true}";
        cached.set(null, "{\"home_page\":[" + String.format(tile, "壁纸", 0) + "," + String.format(tile, "天气", 1) + "]}");
        final List<List<WallView.TileInfo>> rebuilt = new ArrayList<>();
        // The callback runs once the icon has loaded. It rebuilds the wall without a callback, so
        // the recorded list carries the cached icon.
        ServiceEntryHelper.buildWallItems(null, null, new ServiceEntryHelper.OnLoadedCallback() {
            @Override
            public void onLoaded() {
                rebuilt.add(ServiceEntryHelper.buildWallItems(null, null, null));
            }
        });
        // Waits up to 10 seconds, idling the main looper so a callback posted there can run.
        for (int i = 0; i < 200 && rebuilt.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second tile has its icon too, so the one loaded icon serves both tiles.
        assertNotNull(rebuilt.get(0).get(1).icon);
    }
}

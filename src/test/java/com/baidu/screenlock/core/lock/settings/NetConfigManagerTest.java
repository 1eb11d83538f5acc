/*
 * A Robolectric test that starts the network config update and, once it has run, checks what it
 * stored. The stored values are the refresh interval, the install list, the notification switch,
 * the right-screen pushes and the cleaned news list. The fetch finishes off the test thread, so
 * the test polls the visit-time setting before it reads anything else.
 */
package com.baidu.screenlock.core.lock.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.screenlock.core.common.model.AdNewsPush;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.common.pushmsg.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The lock's remote config and push lists, fetched from the stand-in server and kept in the settings. */
@RunWith(RobolectricTestRunner.class)
public class NetConfigManagerTest {

    @Test
    public void remoteConfigPushesAndNewsAreFetchedForThisApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SettingsConfig config = SettingsConfig.getInstance(context);

        NetConfigManager.updateNetConfigs(context);
        // Polls every 50 ms for up to 10 seconds until a nonzero visit time is written, which
        // marks the fetch as done. If it never comes, the next assert fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (config.getLong("settings_net_configs_visit_time", 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(config.getLong("settings_net_configs_visit_time", 0) > 0);

        // Refresh time read back as stored: 3600.
        assertEquals(3600, config.getLong("settings_net_configs_refresh_time", 0));
        assertArrayEquals(new String[] {"com.nd.android.pandahome2", "com.baidu.screenlock.homeplugin"},
                config.getInstallSoftInfo());
        // The notification switch read back after the fetch must be off.
        assertFalse(config.getNetConfigSysbarNotificationSwitch());

        // Right-screen pushes for this app still in their window, newest id first.
        List<String> ids = new ArrayList<String>();
        for (PushInfo push : PushManager.getAvailablePushInfos(context, PushManager.PushParserType.RIGHT_SCREEN_VIEW)) {
            ids.add(push.getMessageID());
        }
        assertEquals("[305, 301]", ids.toString());
        assertEquals("http://news.example/lock/topic",
                PushManager.getAvailablePushInfo(context, PushManager.PushParserType.RIGHT_SCREEN_VIEW).getPostUrl());

        List<String> news = new ArrayList<String>();
        // The cleaned news string is parsed back into items, and their newsIds are compared in
        // order.
        for (AdNewsPush item : AdNewsPush.parseListFromJson(config.getCleanAdNewsPushStr())) {
            news.add(item.newsId);
        }
        assertEquals("[n1001, n1002, n1004]", news.toString());
    }
}

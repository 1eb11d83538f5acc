/*
 * Tests how PluginManager stores and reloads the current video, and how it reports events. Saving
 * and then loading again restores the video's fields and makes the manager ready. Reporting an
 * event sends broadcasts to the primary package until PluginBridge is disabled; after that,
 * reporting sends nothing more.
 */
package com.dalneno.videopaper.service.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.common.Constants;
import com.video.felink.videopaper.plugin.bridge.PluginBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The plugin bridge keeps the current wallpaper video and passes events to the host launcher. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedVideoIsLoadedBackAfterARestart() {
        // Before any save, load finds nothing, so getInfo is null.
        PluginManager.load();
        assertNull(PluginManager.getInfo());

        // A DIY video built from a local video path, a cover path and a resource id.
        ServerVideo video = ServerVideo.createDiyVideo("/sdcard/diy/a.mp4", "/sdcard/diy/a.jpg", "7");
        PluginManager.save(video);
        // load reads the stored copy again, as a new process would.
        PluginManager.load();

        assertTrue(PluginManager.isReady());
        ServerVideo loaded = PluginManager.getInfo();
        assertEquals(video.videoId, loaded.videoId);
        assertEquals("/sdcard/diy/a.mp4", loaded.videoUrl);
        assertEquals("7", loaded.resId);
    }

    @Test
    public void eventsReachTheHostUntilThePluginIsDisabled() {
        // One report gives two broadcasts; the first goes to the primary package and carries event
        // id 5 as the id extra.
        PluginManager.reportEvent(app, 5, "", "", "", "");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(Constants.PACKAGE_NAME_PRIMARY, sent.get(0).getPackage());
        assertEquals(5, sent.get(0).getIntExtra("id", 0));

        PluginBridge.setEnabled(app, false);
        PluginManager.reportEvent(app, 5, "", "", "", "");
        // The count stays at 2, so no broadcast was sent once the plugin was disabled.
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }
}

/*
 * Checks that LocalVideoStore.save keeps one entry per id with the newest first, by reading the
 * JSON array the store writes to its shared preferences.
 */
package com.dalneno.corelib.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.ServerVideo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoStoreTest {

    @Test
    public void saveKeepsNewestFirstAndReplacesSameId() throws Exception {
        // AppContext is initialised with the test application before the store is first used.
        AppContext.init(RuntimeEnvironment.application);
        LocalVideoStore.getInstance().save(ServerVideo.createDiyVideo("/sdcard/a.mp4", "/sdcard/a.jpg", "1"));
        LocalVideoStore.getInstance().save(ServerVideo.createDiyVideo("/sdcard/b.mp4", "/sdcard/b.jpg", "2"));
        // Id "1" again with a new thumbnail: the entry is replaced, not added. The order goes [1],
        // then [2, 1], then [1 (a2.jpg), 2].
        LocalVideoStore.getInstance().save(ServerVideo.createDiyVideo("/sdcard/a.mp4", "/sdcard/a2.jpg", "1"));

        JSONArray saved = new JSONArray(RuntimeEnvironment.application
                .getSharedPreferences(LocalVideoStore.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(LocalVideoStore.KEY_VIDEOS, "[]"));
        assertEquals(2, saved.length());
        ServerVideo first = new ServerVideo();
        first.parseJson(saved.getString(0));
        assertEquals("/sdcard/a.mp4", first.videoUrl);
        assertEquals("/sdcard/a2.jpg", first.videoThumb);
    }
}

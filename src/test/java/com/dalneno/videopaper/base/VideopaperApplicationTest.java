/*
 * Runs VideopaperApplication.onCreate directly to check what a start sets up. Without the home
 * screen, a preview screen still finds the image loader ready. On a fresh install the lock counts
 * as enabled once the remote config has been fetched. And a lock turned on before is started again
 * on the next onCreate. Singletons left by earlier runs are cleared first, so each start works
 * from this test's application.
 */
package com.dalneno.videopaper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.screenlock.lockcore.service.LockToHomeService;
import com.dalneno.corelib.common.AppPreferences;
import com.dalneno.corelib.provider.LockPreferences;
import com.dalneno.sdk.lock.LockManager;
import com.dalneno.sdk.lock.LockProvider;
import com.dalneno.videopaper.my.LocalPicPreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The app's start: the work every entry needs, the lock brought back, the lock's remote config fetched. */
@RunWith(RobolectricTestRunner.class)
public class VideopaperApplicationTest {

    /**
     * The cast holds because Robolectric builds the application class the manifest names.
     */
    private final VideopaperApplication app = (VideopaperApplication) RuntimeEnvironment.getApplication();

    @Test
    public void aScreenOpenedBeforeTheHomeScreenFindsTheImageLoaderReady() throws Exception {
        // destroy empties the loader's singleton, so onCreate has to set it up again.
        ImageLoader.getInstance().destroy(); // a new process
        app.onCreate();
        File picture = new File(app.getFilesDir(), "photo.jpg");
        // An empty file; the preview only needs a path that exists.
        new FileOutputStream(picture).close();
        Intent intent = new Intent(app, LocalPicPreviewActivity.class)
                .putExtra(LocalPicPreviewActivity.EXTRA_PREVIEW_URL, picture.getPath());
        // The preview is built with nothing but onCreate's setup behind it, and must not finish
        // itself.
        assertFalse(Robolectric.buildActivity(LocalPicPreviewActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void theStartFetchesTheLockConfigAndBringsBackALockThatWasOn() throws Exception {
        // The private static sInstance is cleared through reflection, so getInstance below builds
        // a new store bound to this app.
        Field stale = AppPreferences.class.getDeclaredField("sInstance"); // a store of an earlier test's app
        stale.setAccessible(true);
        stale.set(null, null);
        // A fresh install (lock mode 0) reads whether the lock may run from the config that the start fetches.
        app.onCreate();
        SharedPreferences remote = app.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        // Polls up to 250 × 20 ms = 5 s until the start's fetch has stored the config body.
        for (int i = 0; i < 250 && !remote.contains("LauncherNewBaseConfiguration"); i++) {
            Thread.sleep(20);
        }
        // The lock mode is still 0 here, yet the lock counts as enabled; that comes from the
        // fetched config.
        assertEquals(0, AppPreferences.getInstance(app).getLockMode());
        assertTrue(LockManager.isLockEnabled(app));

        // The lock provider is registered under the app's lock authority before the lock settings
        // are written.
        Robolectric.setupContentProvider(LockProvider.class, "com.dalneno.videopaper.lockprovider");
        AppPreferences.getInstance(app).setLockTarget("http://video.example/v/1.mp4");
        LockPreferences.setLockEnabled(app, true);
        // Cleared so the next started service can only come from the second onCreate.
        shadowOf(app).clearStartedServices();
        app.onCreate(); // the next start, e.g. after a reboot
        // That start must send LockToHomeService a command whose cmdType is "start".
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(LockToHomeService.class.getName(), command.getComponent().getClassName());
        assertEquals("start", command.getStringExtra("cmdType"));
    }
}

/*
 * Opens LocalPicPreviewActivity on a file written into the app's files directory and checks what
 * its set buttons do. A video set as desktop goes through the sound dialog to a live-wallpaper
 * chooser for VideoWallpaperService. A video set as lock is carried through the lock services
 * until the lock view shows it. A picture goes to StaticWallPaperActivity, and a missing file
 * closes the screen.
 */
package com.dalneno.videopaper.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.lockview.CommonLockView;
import com.baidu.screenlock.lockcore.lockview.FloatViewMgr;
import com.baidu.screenlock.lockcore.service.LockService;
import com.baidu.screenlock.lockcore.service.LockServiceTest;
import com.baidu.screenlock.lockcore.service.LockToHomeService;
import com.dalneno.corelib.common.AppPreferences;
import com.dalneno.corelib.common.AppSettings;
import com.dalneno.corelib.config.CoreConfig;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.StaticWallPaperActivity;
import com.dalneno.videopaper.activity.WallpaperHelper;
import com.dalneno.videopaper.service.VideoWallpaperService;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A local video or picture previewed and set as desktop or lock-screen wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class LocalPicPreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Initialises the shared ImageLoader with a default configuration before each activity is
        // built.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // re-arms butterknife's debounced clicks for the next test
    }

    @Test
    public void aVideoBecomesTheSilentDesktopWallpaper() throws Exception {
        String video = file("work.mp4");
        LocalPicPreviewActivity activity = open(video);

        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        // Choosing "without sound" in the dialog turns the sound setting off and stores the video
        // path in CoreConfig.
        ShadowDialog.getLatestDialog().findViewById(R.id.corelib_sound_without).performClick();
        assertFalse(AppSettings.getInstance(app).isSoundOn());
        assertEquals(video, CoreConfig.getInstance(app).getVideoPath());
        // The next started activity must be the system live-wallpaper chooser, preselecting
        // VideoWallpaperService.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, VideoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void aVideoSetAsLockPlaysOnTheLock() throws Exception {
        // Clears lock state left by other tests. The finally block resets it again.
        LockServiceTest.resetLock();
        // Lock mode 1 is set before the tap. After the tap, the file path must be stored as the
        // lock target.
        AppPreferences.getInstance(app).setLockMode(1);
        String path = file("work.mp4");
        open(path).findViewById(R.id.btn_set_lock).performClick();
        assertEquals(path, AppPreferences.getInstance(app).getLockTarget());
        // the lock process runs the commands: the background, then the start of LockService
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            // Drains every service start the tap recorded. Only LockToHomeService and LockService
            // are run, each created and given one start command with flags 0 and startId 1. Other
            // intents are dropped.
            if (LockToHomeService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(LockToHomeService.class, started).create().startCommand(0, 1);
            } else if (LockService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(LockService.class, started).create().startCommand(0, 1);
            }
        }
        // The screen-off broadcast is sent only after the services have run, and idling the looper
        // processes what it posts.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertTrue(FloatViewMgr.getInstance().isLock());
            WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
            // The lock view is taken as the last view added to the window manager.
            View lock = views.get(views.size() - 1);
            assertTrue(lock instanceof CommonLockView);
            // The lock library's video surface inside it shows the lock plays a video.
            assertNotNull(lock.findViewById(video.plugin.felink.com.lib_lock.R.id.iv_videoplayer_video_surface));
            // The lock's custom background parameter is JSON whose "path" must be the chosen file.
            assertEquals(path, new JSONObject(SettingsConfig.getInstance(app).getCustomizeBackgroundParam()).getString("path"));
        } finally {
            // Removes the lock view and resets the lock even when an assert fails, so no lock is
            // left shown for later tests.
            FloatViewMgr.getInstance().removeLockView();
            LockServiceTest.resetLock();
        }
    }

    @Test
    public void aPictureGoesToTheStaticWallpaperScreenAndAMissingFileCloses() throws Exception {
        String picture = file("photo.jpg");
        LocalPicPreviewActivity activity = open(picture);
        // For a picture, the same button opens StaticWallPaperActivity with the path as its
        // wallpaper extra.
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StaticWallPaperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picture, next.getStringExtra(WallpaperHelper.STATIC_IMAGE_PARAM_WALLPAPER_PATH));

        // A path with no file behind it makes the activity finish during setup.
        assertTrue(open(app.getFilesDir() + "/gone.mp4").isFinishing());
    }

    private LocalPicPreviewActivity open(String path) {
        // The preview URL extra is the only input the activity receives.
        Intent intent = new Intent(app, LocalPicPreviewActivity.class);
        intent.putExtra(LocalPicPreviewActivity.EXTRA_PREVIEW_URL, path);
        LocalPicPreviewActivity activity = Robolectric.buildActivity(LocalPicPreviewActivity.class, intent).setup().get();
        // Runs work posted during creation before the caller reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Writes the same eight fixed bytes whatever the name, so every file the tests use exists
        // and is not empty.
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        return file.getAbsolutePath();
    }
}

package com.dalneno.videopaper.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A local video or picture previewed and set as desktop or lock-screen wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class LocalPicPreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // re-arms butterknife's debounced clicks for the next test
    }

    @Test
    public void aVideoBecomesTheSilentDesktopWallpaperAndTheLockScreen() throws Exception {
        String video = file("work.mp4");
        LocalPicPreviewActivity activity = open(video);

        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.corelib_sound_without).performClick();
        assertFalse(AppSettings.getInstance(app).isSoundOn());
        assertEquals(video, CoreConfig.getInstance(app).getVideoPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(app, VideoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        shadowOf(Looper.getMainLooper()).idle(); // butterknife lets the next click through after this
        shadowOf(app).clearStartedServices(); // the app's start may have brought back a lock
        activity.findViewById(R.id.btn_set_lock).performClick();
        assertEquals(video, AppPreferences.getInstance(app).getLockTarget());
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(LockToHomeService.class.getName(), command.getComponent().getClassName());
        assertEquals("applyCustomBackground", command.getStringExtra("cmdType"));
        assertEquals(video, new JSONObject(command.getStringExtra("customBGBundle")).getString("path"));
    }

    @Test
    public void aPictureGoesToTheStaticWallpaperScreenAndAMissingFileCloses() throws Exception {
        String picture = file("photo.jpg");
        LocalPicPreviewActivity activity = open(picture);
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StaticWallPaperActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picture, next.getStringExtra(WallpaperHelper.STATIC_IMAGE_PARAM_WALLPAPER_PATH));

        assertTrue(open(app.getFilesDir() + "/gone.mp4").isFinishing());
    }

    private LocalPicPreviewActivity open(String path) {
        Intent intent = new Intent(app, LocalPicPreviewActivity.class);
        intent.putExtra(LocalPicPreviewActivity.EXTRA_PREVIEW_URL, path);
        LocalPicPreviewActivity activity = Robolectric.buildActivity(LocalPicPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        return file.getAbsolutePath();
    }
}

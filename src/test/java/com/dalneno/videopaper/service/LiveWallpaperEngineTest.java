/*
 * Drives LiveWallpaperEngine directly through a fake 40x80 surface holder that records the last
 * posted canvas. One test writes a 4x4 PNG, starts the engine, posts the event that sets a static
 * wallpaper, and checks the picture is drawn centre-cropped. Another gives the engine a video,
 * checks it plays muted, then taps the sound switch in SwitchActivity and expects full volume. The
 * last sends a package-removed broadcast for the primary package and expects the plugin's enabled
 * preference to become false. The volume notifier singleton is reset before each test.
 */
package com.dalneno.videopaper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dalneno.corelib.common.Constants;
import com.dalneno.corelib.config.CoreConfig;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.notify.VolumeChangeNotifier;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.SwitchActivity;
import com.dalneno.videopaper.activity.WallpaperHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The desktop wallpaper as the system runs it: a static picture, the sound switch, the companion app removed. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperEngineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** what was last drawn on the wallpaper's surface */
    private Canvas posted;
    /**
     * The shadow of the engine's MediaPlayer, captured by the create listener in the sound test.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // The notifier watches the settings of the application it was made in; each test has a new one.
        Field notifier = VolumeChangeNotifier.class.getDeclaredField("sInstance");
        // The field is private and static, so access is forced and null is passed as the instance.
        notifier.setAccessible(true);
        notifier.set(null, null);
    }

    @Test
    public void aPictureSetAsStaticWallpaperIsDrawnByTheRunningEngine() throws Exception {
        File picture = new File(app.getFilesDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bitmap's pixels are not checked; the assertion looks for the file's path in the
            // canvas record.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        startWallpaper().onWallpaperVisible();
        // Becoming visible with no picture set posts nothing to the surface.
        assertNull(posted);

        // What WallpaperHelper.setStaticWallpaper does while this app's wallpaper runs (the host's
        // WallpaperManager can't tell the running wallpaper on SDK 35, so it is not called here).
        CoreConfig.getInstance(app).setVideoPath("");
        // The video path is emptied so the picture is what the engine shows.
        CoreConfig.getInstance(app).setStaticImagePath(picture.getPath());
        Bundle args = new Bundle();
        args.putString(WallpaperHelper.STATIC_IMAGE_PARAM_WALLPAPER_PATH, picture.getPath());
        // After this post the picture is expected on the surface. The square picture scaled to the
        // surface height of 80 is 80 wide, and centring it in a width of 40 puts its left edge at
        // (40 - 80) / 2 = -20.
        EventBus.getInstance().post("event_set_static_wallpaper", args);

        // Centre-cropped to fill the 40x80 surface.
        assertTrue(ShadowCanvas.visualize(posted).contains(picture.getPath() + " at (-20.0,0.0) with height=80.0 and width=80.0"));
    }

    @Test
    public void theSoundSwitchTurnsTheRunningWallpapersSoundOn() throws Exception {
        File video = new File(app.getFilesDir(), "v.mp4");
        // An empty file is enough, because the media info registered below gives the shadow player
        // its duration.
        new FileOutputStream(video).close();
        CoreConfig.getInstance(app).setVideoPath(video.getPath());
        // MediaInfo(1000, 0) means a duration of 1000 ms and no preparation delay, so the shadow
        // player prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Captures the shadow of each MediaPlayer that is created, so the engine's player is in
        // hand once it starts.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        startWallpaper().onWallpaperVisible();
        assertTrue(player.isReallyPlaying());
        // A left volume of 0 means the wallpaper starts muted.
        assertEquals(0f, player.getLeftVolume(), 0f);

        Robolectric.buildActivity(SwitchActivity.class).setup().get()
                .findViewById(R.id.switcher_setting_music).performClick();
        // Idling delivers the setting change to the running engine before the volume is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1f, player.getLeftVolume(), 0f);
    }

    @Test
    public void removingTheCompanionAppDisablesThePlugin() {
        startWallpaper();
        // The flag is set to true first, so the assertion can pass only if the broadcast clears
        // it.
        app.getSharedPreferences("video_plugin_bridge", 0).edit().putBoolean("enabled", true).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + Constants.PACKAGE_NAME_PRIMARY)));
        // Robolectric delivers the broadcast to registered receivers on the main looper, hence the
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.getSharedPreferences("video_plugin_bridge", 0).getBoolean("enabled", true));
    }

    /** the engine as VideoWallpaperService runs it, here in the system's preview */
    private LiveWallpaperEngine startWallpaper() {
        LiveWallpaperEngine engine = new LiveWallpaperEngine(app, () -> true);
        // onSurfaceCreated hands the engine the fake holder, whose canvases it draws into.
        engine.onSurfaceCreated(new Holder());
        return engine;
    }

    /** the system's surface of the wallpaper, 40x80 */
    private class Holder implements SurfaceHolder {
        /**
         * Each lock returns a fresh 40x80 canvas, and posting stores it in posted for the
         * assertions.
         */
        public Canvas lockCanvas() { return new Canvas(Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888)); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { posted = canvas; }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 40, 80); }
        public Surface getSurface() { return null; }
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
    }
}

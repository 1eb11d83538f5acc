/*
 * Checks ForegroundEffects, which shows a stored picture as a background in a PaperFloatView
 * overlay window. One test applies a picture and removes it again by id and type code. Another has
 * no overlay permission, so it only records the setting and asks for the permission. A third goes
 * through the preview page and main screen, showing the background on resume once allowed and
 * again after a simulated restart. overlayWindows() reads the window manager's views, and
 * FpTestState.reset() is called before each test.
 */
package com.dalneno.foregroundpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.MainActivity;
import com.dalneno.videopaper.my.LocalPicPreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Setting a picture as the virtual background: stored, shown in the overlay window (also once allowed, and after a restart), and removed again. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundEffectsTest {

    @Before
    public void setUp() {
        // Clears the foreground module's state left over from earlier tests.
        FpTestState.reset();
    }

    @Test
    public void appliesAPictureAsVirtualBackgroundAndRemovesIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A 40 × 80 picture, so the shown bitmap's width can be checked.
        String path = writePicture(40, 80);

        ForegroundEffects.applyBackground(activity, "42", path, 101);
        // Runs the work that applyBackground posts to the main looper before the state and windows
        // are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(ForegroundEffects.isBackgroundEnabled());
        assertTrue(ForegroundEffects.isEnabled());
        // The string id "42" is kept as the number 42.
        assertEquals(42, ForegroundEffects.getBackgroundId());
        // The overlay's first child is the image layer that shows the picture.
        ImageView layer = (ImageView) ((ViewGroup) overlayWindows().get(0)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) layer.getDrawable()).getBitmap();
        // The picture is shown at its own width of 40 px.
        assertEquals(40, shown.getWidth());
        // Background layers are drawn at most 90 % opaque.
        assertEquals(0.9f, layer.getAlpha(), 0.001f);

        // Only the same id with the same type code removes it.
        ForegroundEffects.removeBackground("42", 201);
        // Type code 201 does not match the 101 it was applied with, so the background stays.
        assertTrue(ForegroundEffects.isBackgroundEnabled());
        ForegroundEffects.removeBackground("42", 101);
        assertFalse(ForegroundEffects.isBackgroundEnabled());
        assertTrue(overlayWindows().isEmpty());
        // The last background is remembered for switching it on again.
        assertEquals(42, ForegroundEffects.getBackgroundId());
        // No wx theme was ever set, so its id reads -1.
        assertEquals(-1, ForegroundEffects.getWxThemeId());
    }

    @Test
    public void withoutOverlayPermissionAsksForItAndShowsNothing() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Activity activity = Robolectric.setupActivity(Activity.class);

        // Applied with type code 301, which is what the wx-theme check below expects.
        ForegroundEffects.applyBackground(activity, "7", writePicture(10, 10), 301);

        // The setting is recorded even though the missing permission keeps any window from being
        // shown.
        assertTrue(ForegroundEffects.isWxThemeEnabled());
        assertTrue(overlayWindows().isEmpty());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // The permission screen is started for a result, with the type code as the request code.
        assertEquals(301, request.requestCode);
    }

    @Test
    public void aStoredBackgroundShowsOnceThePermissionIsGrantedAndAfterARestart() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        // Universal Image Loader needs init() before its singleton is used; it is set up before
        // the activities below start.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPicPreviewActivity.class)
                .putExtra(LocalPicPreviewActivity.EXTRA_PREVIEW_URL, writePicture(10, 10));
        ActivityController<LocalPicPreviewActivity> preview = Robolectric.buildActivity(LocalPicPreviewActivity.class, intent).setup();
        // The set-global button tries to apply the picture while overlays are still forbidden, so
        // nothing is shown yet.
        preview.get().findViewById(R.id.btn_set_global).performClick();
        assertTrue(overlayWindows().isEmpty());

        // Back from the overlay permission screen with the permission granted.
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming stands for the return from the permission screen; the resume shows
        // the stored background.
        preview.pause().resume();
        assertEquals(1, overlayWindows().size());

        // A new process: the home screen shows the stored background again.
        PaperFloatView.hide();
        // Only the stored setting survives, as after a restart, so the new MainActivity must
        // restore the window from it.
        FpTestState.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, overlayWindows().size());
    }

    /** The overlay windows of the foreground module (toasts are windows too). */
    public static List<View> overlayWindows() {
        // Robolectric's window manager shadow lists every added window, toasts included; only
        // PaperFloatView windows are kept.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        List<View> overlays = new ArrayList<>();
        for (View view : shadow.getViews()) {
            if (view instanceof PaperFloatView) overlays.add(view);
        }
        return overlays;
    }

    /**
     * Writes a blank bitmap of the given size as a PNG in the cache dir and returns its path; the
     * quality argument has no effect on PNG.
     */
    public static String writePicture(int width, int height) throws Exception {
        File file = File.createTempFile("fp_picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(file);
        return file.getPath();
    }
}

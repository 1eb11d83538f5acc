/*
 * Runs DiyMakeActivity end to end. A template tap starts it, and it downloads and installs the
 * template and takes a picture back from MaterialPickActivity. It then passes through
 * DiyPreviewActivity, stores the made video in LocalVideoStore and opens LocalPicPreviewActivity,
 * whose wallpaper button leads to the live-wallpaper chooser. Each started screen is answered with
 * receiveResult instead of being run, and waitFor polls the main looper between steps because the
 * work runs asynchronously. Two shorter tests start the make screen from the cool-album module,
 * and for a VIP template with VIP switched off.
 */
package com.dalneno.videopaper.activity.diymake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.data.LocalVideoStore;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumActivity;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.my.LocalPicPreviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Making a DIY video from a template list's tap: download, material, preview, make, save, set as wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class DiyMakeActivityTest {

    /**
     * Checks the condition up to 200 times, sleeping 50 ms and idling the main looper after each
     * miss, about 10 seconds in all; it returns false on timeout, so the caller's assert message
     * names the step that stalled.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void makesTheVideoFromTheTemplateAndThePickedPictureThenSetsItAsWallpaper() throws Exception {
        // A bare activity takes the place of the tapped list, so the make screen's start is queued
        // on its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateBean tapped = new TemplateBean();
        tapped.resId = 501;
        // resType 80028 is passed through start as the template type; the VIP test passes the same
        // value as EXTRA_TYPE.
        tapped.resType = 80028;
        DiyMakeActivity.start(list, tapped, -1);
        final DiyMakeActivity activity = Robolectric.buildActivity(DiyMakeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final View pick = activity.findViewById(R.id.btn_diy_make_pick);
        // The pick button is waited on until it is enabled, which signals that the download and
        // install have finished.
        assertTrue("template downloaded and installed", waitFor(() -> pick.isEnabled()));

        pick.performClick();
        // getNextStartedActivityForResult keeps the request, which receiveResult needs in order to
        // route the answer to the activity's result handling.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MaterialPickActivity.class.getName(), picker.getComponent().getClassName());
        File picture = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 9x16 ARGB bitmap written as PNG gives the picker's answer a real image file.
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked picture comes back as a CropResult under this key, typed as a picture with
        // its file path.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("CROP_IMAGE_EXTRA_RESULT", new CropResult(CropResult.MediaType.PIC, picture.getPath())));

        activity.findViewById(R.id.btn_diy_make_start).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DiyPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview's own intent is returned as its result data, so the extras
        // DiyPreviewActivity was started with come back unchanged.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, preview);

        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the intent it polled; each pass takes one
        // started intent, dropping any that does not target LocalPicPreviewActivity.
        assertTrue("preview opened", waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && LocalPicPreviewActivity.class.getName().equals(started[0].getComponent().getClassName())));
        Intent opened = started[0];
        assertEquals("501", opened.getStringExtra(LocalPicPreviewActivity.EXTRA_TEMP_ID));
        // The store is a process-wide singleton: read the preferences it writes to.
        Field prefs = LocalVideoStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The "videos" entry is a JSON array of strings, each holding a JSON object, with "[]" as
        // the default when nothing is stored; element 0 is parsed as the saved video.
        JSONObject saved = new JSONObject(new JSONArray(((SharedPreferences) prefs.get(LocalVideoStore.getInstance()))
                .getString("videos", "[]")).getString(0));
        assertEquals("501", saved.getString("resId"));
        // The opened screen must preview exactly the URL stored for the video.
        assertEquals(saved.getString("videoUrl"), opened.getStringExtra(LocalPicPreviewActivity.EXTRA_PREVIEW_URL));

        // The made video set as the silent desktop wallpaper asks for the live-wallpaper chooser.
        LocalPicPreviewActivity made = Robolectric.buildActivity(LocalPicPreviewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        made.findViewById(R.id.btn_set_wallpaper).performClick();
        // Choosing the without-sound option in the latest dialog is what confirms setting the
        // wallpaper.
        ShadowDialog.getLatestDialog().findViewById(R.id.corelib_sound_without).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-arms butterknife's debounced clicks for the next tests
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(made).getNextStartedActivity().getAction());
    }

    @Test
    public void aCoolAlbumTemplateIsMadeFromTheAlbumModule() throws Exception {
        // This test starts at the album screen, so app-wide setup is run here.
        AppInitializer.init();
        DiyCoolAlbumActivity album = Robolectric.buildActivity(DiyCoolAlbumActivity.class,
                new Intent().putExtra(DiyCoolAlbumActivity.EXTRA_RES_ID, "701")).setup().get();
        View thumb = album.findViewById(R.id.iv_cool_album);
        // The thumb is waited on until it has a click listener, so the album data must have loaded
        // before the tap.
        assertTrue(waitFor(() -> thumb.hasOnClickListeners()));
        thumb.performClick();
        DiyMakeActivity make = Robolectric.buildActivity(DiyMakeActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        View pick = make.findViewById(R.id.btn_diy_make_pick);
        assertTrue("album template downloaded and installed", waitFor(() -> pick.isEnabled()));
    }

    @Test
    public void aVipTemplateIsNotDownloadedForAUserWhoIsNotVip() throws Exception {
        // VIP is switched off in the shared AppSettings singleton before the make screen starts.
        AppSettings.getInstance().setVipValid(false);
        DiyMakeActivity make = Robolectric.buildActivity(DiyMakeActivity.class, new Intent()
                .putExtra(DiyMakeActivity.EXTRA_RES_ID, "511").putExtra(DiyMakeActivity.EXTRA_TYPE, 80028)).setup().get();
        TextView status = (TextView) make.findViewById(R.id.tv_diy_make_status);
        // The status must read "download url is null" for this template while VIP is off, and the
        // pick button then stays disabled.
        assertTrue(waitFor(() -> "download url is null".equals(status.getText().toString())));
        assertFalse(make.findViewById(R.id.btn_diy_make_pick).isEnabled());
    }
}

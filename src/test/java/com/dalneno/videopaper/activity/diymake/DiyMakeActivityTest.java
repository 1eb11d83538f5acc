package com.dalneno.videopaper.activity.diymake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.dalneno.corelib.data.LocalVideoStore;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.view.DiyShareDialog;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;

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

/** Making a DIY video from a template list's tap: download, material, preview, make, save, share. */
@RunWith(RobolectricTestRunner.class)
public class DiyMakeActivityTest {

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
    public void makesTheVideoFromTheTemplateAndThePickedPictureThenOffersToShareIt() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateBean tapped = new TemplateBean();
        tapped.resId = 501;
        tapped.resType = 80028;
        DiyMakeActivity.start(list, tapped, -1);
        final DiyMakeActivity activity = Robolectric.buildActivity(DiyMakeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        final View pick = activity.findViewById(R.id.btn_diy_make_pick);
        assertTrue("template downloaded and installed", waitFor(() -> pick.isEnabled()));

        pick.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MaterialPickActivity.class.getName(), picker.getComponent().getClassName());
        File picture = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("CROP_IMAGE_EXTRA_RESULT", new CropResult(CropResult.MediaType.PIC, picture.getPath())));

        activity.findViewById(R.id.btn_diy_make_start).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DiyPreviewActivity.class.getName(), preview.getComponent().getClassName());
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, preview);

        assertTrue("share dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiyShareDialog));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The store is a process-wide singleton: read the preferences it writes to.
        Field prefs = LocalVideoStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        JSONObject saved = new JSONObject(new JSONArray(((SharedPreferences) prefs.get(LocalVideoStore.getInstance()))
                .getString("videos", "[]")).getString(0));
        assertEquals("501", saved.getString("resId"));
        // The stand-in renderer wrote the picture, the template's layer and its mask into the video.
        assertTrue(new File(saved.getString("videoUrl")).length() > picture.length());
    }
}

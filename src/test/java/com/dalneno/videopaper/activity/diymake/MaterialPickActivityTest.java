/*
 * Runs the material picker against an in-memory media store. setUp registers a SQLite-backed
 * provider under the MediaStore authority. It then inserts two images and one video into two
 * buckets, each with a real file behind it. Each test builds the picker, waits for its grid to
 * reach an expected count and lays the grid out so view holders exist, then taps cells. The
 * started crop intent is replayed into a real DiyCropActivity. That crop's result is fed back to
 * the picker with receiveResult, so the picker's own result handling runs.
 */
package com.dalneno.videopaper.activity.diymake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Picking a photo or video from the album by bucket, cropping it, and handing the result back. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPickActivityTest {

    /**
     * Robolectric's application; add inserts through its content resolver, and file writes into
     * its files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's media store: one table a media kind, queried as asked. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in onCreate with no path, so it exists only in memory for the life of this
         * provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes SQLiteDatabase.create open an in-memory database.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video"}) {
                // The columns are the ones add writes: the three MediaStore columns plus the
                // bucket id and name the picker's folder menu is built from.
                db.execSQL("CREATE TABLE " + table + " (_data TEXT, mime_type TEXT, date_modified INTEGER,"
                        + " bucket_id INTEGER, bucket_display_name TEXT)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // groupBy and having are passed as null; selection, args and order come from the
            // caller unchanged.
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns the new rowid, or -1 on failure. The first image
            // therefore comes back as the images URI with "/1" appended.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getPathSegments().get(1), null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The provider must be registered before the add calls, because they insert through the
     * content resolver. Modified times make a.png newest (3), then b.mp4 (2), then c.png (1).
     * Bucket 1 "Camera" holds a.png and b.mp4; bucket 2 "Screenshots" holds c.png.
     */
    @Before
    public void setUp() throws Exception {
        AppInitializer.init();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("a.png"), "image/png", 3, 1, "Camera");
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("b.mp4"), "video/mp4", 2, 1, "Camera");
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("c.png"), "image/png", 1, 2, "Screenshots");
    }

    @Test
    public void aPickedPhotoIsCroppedAndHandedBack() throws Exception {
        MaterialPickActivity picker = Robolectric.buildActivity(MaterialPickActivity.class).setup().get();
        // Four cells: the camera cell plus all three items from both buckets. Position 2 is then
        // b.mp4, the second newest.
        RecyclerView grid = grid(picker, 4);
        // Newest first, behind the camera cell.
        assertEquals(app.getString(R.string.diy_pick_video), ((TextView) grid.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.tv_gallery_image_label)).getText().toString());

        TextView bucketName = (TextView) picker.findViewById(R.id.tv_bucket_name);
        // Tapping the bucket name opens the folder menu, and while it is open the label shows the
        // pick title instead of a bucket.
        bucketName.performClick();
        assertEquals(app.getString(R.string.diy_make_material_pick_title), bucketName.getText().toString());
        RecyclerView menu = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.abmv_album_folder_view)).getChildAt(0);
        // There are three rows for two buckets; row 2 is Screenshots, as the next click shows.
        assertEquals(3, menu.getAdapter().getItemCount());
        // Without a layout pass, findViewHolderForAdapterPosition returns null.
        layout(menu);
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Screenshots", bucketName.getText().toString());
        // In Screenshots the grid holds the camera cell and c.png only.
        grid = grid(picker, 2);

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the shadow and used to build the crop screen by hand.
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(DiyCropActivity.class, cropIntent).setup().get();
        // Pressing done puts a CropResult under EXTRA_RESULT in the crop's result intent.
        crop.findViewById(R.id.tv_crop_done).performClick();
        CropResult result = (CropResult) shadowOf(crop).getResultIntent().getSerializableExtra(DiyCropActivity.EXTRA_RESULT);
        assertEquals(CropResult.MediaType.PIC, result.mediaType);
        assertTrue(new File(result.path).isFile());

        // The same crop intent is passed back as the request being answered. On RESULT_OK the
        // picker finishes and passes the result's path on in its own result intent.
        shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(result.path, ((CropResult) shadowOf(picker).getResultIntent()
                .getSerializableExtra(DiyCropActivity.EXTRA_RESULT)).path);
    }

    @Test
    public void aVideoIsKeptWholeAndAnUnreadableFileLeavesThePickerOpen() throws Exception {
        MaterialPickActivity picker = Robolectric.buildActivity(MaterialPickActivity.class).setup().get();
        // Position 2 of the all-buckets grid is b.mp4.
        grid(picker, 4).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(DiyCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.tv_crop_done).performClick();
        CropResult result = (CropResult) shadowOf(crop).getResultIntent().getSerializableExtra(DiyCropActivity.EXTRA_RESULT);
        assertEquals(CropResult.MediaType.VIDEO, result.mediaType);
        // The video comes back with the original file's path rather than a new cropped file.
        assertTrue(result.path.endsWith("b.mp4"));

        // The photo was deleted after the album was read: the crop fails and the picker stays.
        new File(app.getFilesDir(), "a.png").delete();
        // Position 1 is a.png, whose file is now gone although the grid still lists it.
        grid(picker, 4).findViewHolderForAdapterPosition(1).itemView.performClick();
        cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        crop = Robolectric.buildActivity(DiyCropActivity.class, cropIntent).setup().get();
        // The crop screen sets RESULT_CROP_ERROR during setup, without any tap.
        assertEquals(DiyCropActivity.RESULT_CROP_ERROR, shadowOf(crop).getResultCode());
        shadowOf(picker).receiveResult(cropIntent, DiyCropActivity.RESULT_CROP_ERROR, null);
        // The expected toast text that the picker shows for a crop error.
        assertEquals("\u88c1\u526a\u51fa\u9519", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aPhotoTakenWhileThePickerWasRecreatedIsCropped() throws Exception {
        // Write permission is granted first; the test then expects the camera cell to start an
        // image capture.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MaterialPickActivity> controller = Robolectric.buildActivity(MaterialPickActivity.class).setup();
        grid(controller.get(), 4).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // recreate destroys the picker and builds a new instance. The capture result below goes to
        // that new instance, so whatever the picker needs from the capture request has to survive
        // recreation.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(DiyCropActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Polls up to 100 times with 50 ms sleeps (5 s), idling the main looper each round so posted
     * work can run, until the adapter holds count items. The assert then fails with the real count
     * if it never got there. On success it lays the grid out and returns it.
     */
    private RecyclerView grid(Activity picker, int count) throws InterruptedException {
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_material_list_view);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getItemCount());
        layout(grid);
        return grid;
    }

    /**
     * An exact 1080 by 4000 size is tall enough for every cell used here to get a bound view
     * holder.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Inserts one media row. The bucket columns are put by literal name to match the provider's
     * table.
     */
    private void add(Uri uri, String path, String mime, long modified, long bucket, String bucketName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        values.put("bucket_id", bucket);
        values.put("bucket_display_name", bucketName);
        app.getContentResolver().insert(uri, values);
    }

    /** A picture of 90x120, or a few bytes of video. */
    private String file(String name) throws Exception {
        // The file is named after the given name inside the app's files directory.
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        if (name.endsWith(".png")) {
            // A blank 90x120 ARGB bitmap written as PNG, so the crop can decode a real image.
            Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        out.close();
        // The absolute path is what goes into the _data column.
        return file.getAbsolutePath();
    }
}

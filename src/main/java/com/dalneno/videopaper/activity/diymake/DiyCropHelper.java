/*
 * Takes a photo for use as DIY material. openCamera first makes sure the storage permission is
 * granted. If it is missing, it requests it, and handlePermissionResult calls openCamera again
 * once granted. openCamera then inserts an empty image row in the media store and asks the camera
 * app to write into it. getCropResult later turns the camera result into an intent carrying the
 * file path and MIME type. A cancelled shot deletes the empty row. saveState and restoreState keep
 * photoUri across recreation of the host activity.
 */
package com.dalneno.videopaper.activity.diymake;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 拍照取素材：照片写入媒体库，拍完后的路径和类型由getCropResult给出。
 * 没有存储权限时先申请，授权后再打开相机
 */
public class DiyCropHelper {

    /**
     * Public so the host can recognise this request code in onActivityResult; the permission code
     * stays internal.
     */
    public static final int REQUEST_CODE_CAMERA = 2001;
    private static final int REQUEST_CODE_PERMISSION = 2002;
    private static final String KEY_PHOTO_URI = "photo_uri";

    private final Activity activity;
    /**
     * Target row for the current shot, set by openCamera. It is needed by getCropResult, possibly
     * after the activity was recreated.
     */
    private Uri photoUri;

    public DiyCropHelper(Activity activity) {
        this.activity = activity;
    }

    public void openCamera() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_PERMISSION);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Creates the placeholder row that the camera app fills with the picture passed through
        // EXTRA_OUTPUT.
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults (for example when the request was interrupted) is treated as a
        // denial, and the camera is not opened.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * 相机在前台时本页可能被重建，拍照的Uri随页面状态保存，重建后由restoreState取回
     */
    public void saveState(Bundle outState) {
        outState.putParcelable(KEY_PHOTO_URI, photoUri);
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            photoUri = savedState.getParcelable(KEY_PHOTO_URI);
        }
    }

    /**
     * @return 拍照成功时为带"data"(路径)和"type"(类型)的Intent，其他结果为null
     */
    public Intent getCropResult(int requestCode, int resultCode) {
        // A cancelled or failed shot leaves an empty row in the media store. It is removed, and
        // the Uri is cleared so it is not reused.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode != Activity.RESULT_OK && photoUri != null) {
            activity.getContentResolver().delete(photoUri, null, null);
            photoUri = null;
        }
        // Only a successful camera request with a known target produces a result. Other request
        // codes come back as null, so the host can pass every result here.
        if (requestCode != REQUEST_CODE_CAMERA || resultCode != Activity.RESULT_OK || photoUri == null) {
            return null;
        }
        Intent result = new Intent();
        result.putExtra("type", "image/jpeg");
        Cursor cursor = null;
        try {
            // Looks up the file path behind the media-store Uri. If the row has no data, the
            // intent carries "type" but no "data" extra.
            cursor = activity.getContentResolver().query(photoUri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result.putExtra("data", cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}

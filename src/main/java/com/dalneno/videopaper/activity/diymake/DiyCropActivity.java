/*
 * Screen that checks a chosen picture or video and returns it to the caller. The caller starts it
 * through start() with a media kind and a path. onCreate rejects a missing file, or a picture that
 * cannot be decoded, with RESULT_CROP_ERROR. Otherwise, tapping done calls crop(). For a picture,
 * crop() saves a centred 9:16 JPEG in the app cache. A video path is passed through unchanged. The
 * result travels as a CropResult under EXTRA_RESULT.
 */
package com.dalneno.videopaper.activity.diymake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪素材：图片按竖屏壁纸的9:16居中裁剪后另存，视频整帧使用。
 * 结果(CropResult)放在EXTRA_RESULT中返回；素材无法读取时以RESULT_CROP_ERROR结束
 */
public class DiyCropActivity extends ActivityWithFloatView {

    public static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int RESULT_CROP_ERROR = 204;

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_PATH = "extra_path";

    private CropResult.MediaType mediaType;
    private String path;
    /**
     * Decoded only for pictures and left null for videos; crop() uses this to choose whether to
     * cut an image.
     */
    private Bitmap bitmap;

    public static void start(Fragment fragment, CropResult.MediaType type, String path, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DiyCropActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_PATH, path);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_crop);
        mediaType = (CropResult.MediaType) getIntent().getSerializableExtra(EXTRA_TYPE);
        path = getIntent().getStringExtra(EXTRA_PATH);
        // The assignment inside the condition decodes the picture only when the kind is PIC.
        // Because of short-circuiting, a missing or non-file path never reaches the decoder.
        if (path == null || !new File(path).isFile()
                || (mediaType == CropResult.MediaType.PIC && (bitmap = BitmapFactory.decodeFile(path)) == null)) {
            setResult(RESULT_CROP_ERROR);
            finish();
            return;
        }
        ToolbarHelper.setUpBack(this, getString(R.string.diy_crop_title));
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_crop_preview)).setImageBitmap(bitmap);
        }
        findViewById(R.id.tv_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        String result = path;
        // A non-null bitmap means the source is a picture. A video keeps its original path as the
        // result.
        if (bitmap != null) {
            result = cropPicture();
            if (result == null) {
                setResult(RESULT_CROP_ERROR);
                finish();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, new CropResult(mediaType, result)));
        finish();
    }

    /**
     * 取图片中间最大的9:16区域，存为jpg
     *
     * @return 裁剪后的文件，保存失败返回null
     */
    private String cropPicture() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Worked example for a 1920x1080 landscape image: cropWidth = min(1920, 1080*9/16 = 607) =
        // 607, and cropHeight = min(1080, 607*16/9 = 1079) = 1079. Integer division rounds both
        // down. For 1080x1920 the whole image is kept.
        int cropWidth = Math.min(width, height * 9 / 16);
        int cropHeight = Math.min(height, cropWidth * 16 / 9);
        // The offsets centre the crop; in the 1920x1080 example they are x = (1920-607)/2 = 656
        // and y = 0. Math.max keeps each side at least 1. For a very short image, height*9/16 can
        // round to 0, and createBitmap rejects a zero size.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        // The millisecond timestamp gives each crop its own file name in the app's private cache
        // directory.
        File out = new File(getCacheDir(), "diy_crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

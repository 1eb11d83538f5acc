/*
 * Makes thumbnails in two stages. getSmallImage decodes a file at a power-of-two sample size
 * chosen from its bounds. createSmallImage then scales the result to fit w by h, keeping the
 * aspect ratio, and saves it as JPEG at quality 85.
 */
package com.baidu.passwordlock.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.screenlock.core.common.util.BitmapUtil;


/**
 * 生成壁纸缩略图
 */
public class PwdBitmapUtil {

    /**
     * 把图片文件缩小到w*h以内后保存到dst
     */
    public static void getSmallImage(String src, String dst, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        // Doubles the sample while the next halving still covers both w and h. For example,
        // 4000x3000 into 400x300 goes 1→2→4→8 and decodes at 500x375.
        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap != null) {
            createSmallImage(bitmap, dst, w, h);
            bitmap.recycle();
        }
    }

    /**
     * 把图缩放到w*h以内(保持比例)，以JPEG保存到dst
     */
    public static void createSmallImage(Bitmap bitmap, String dst, int w, int h) {
        if (bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        // Capped at 1 so small images are never enlarged. For 500x375 into 400x300 the scale is
        // 0.8, giving 400x300; Math.max keeps each side at least 1 pixel.
        float scale = Math.min(1f, Math.min(w * 1f / bitmap.getWidth(), h * 1f / bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        BitmapUtil.saveBitmap(small, dst, Bitmap.CompressFormat.JPEG, 85);
        // Stops the caller's bitmap from being recycled when the scaled result is the same object.
        if (small != bitmap) {
            small.recycle();
        }
    }
}

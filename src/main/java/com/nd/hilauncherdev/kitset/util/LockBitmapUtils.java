/*
 * Reads facts about an image without keeping its pixels. The size comes from the file header only,
 * and brightness, which decides between dark and light text, comes from the average luma over a
 * sampled grid of pixels.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * 图片信息工具
 */
public class LockBitmapUtils {

    /** 平均灰度高于此值视为亮色背景 */
    private static final int GRAY_THRESHOLD = 160;

    /**
     * 只读文件头取得图片宽高
     *
     * @return {宽, 高}，无法解析时为{-1, -1}
     */
    public static int[] getImageWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] { options.outWidth, options.outHeight };
    }

    /**
     * 计算壁纸平均灰度，判断前景文字是否应使用黑色
     *
     * @param step  每隔step个像素取一个样点
     * @param scale 先把图片缩小到1/scale再取样，1为不缩小
     * @return true表示背景偏亮，应使用黑色文字
     */
    public static boolean calculateWallpaperGray(Context context, Bitmap bitmap, int step, int scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        step = Math.max(1, step);
        scale = Math.max(1, scale);
        Bitmap sample = bitmap;
        if (scale > 1) {
            // max(1, ...) keeps a tiny image from scaling down to zero width or height.
            int w = Math.max(1, bitmap.getWidth() / scale);
            int h = Math.max(1, bitmap.getHeight() / scale);
            sample = Bitmap.createScaledBitmap(bitmap, w, h, false);
        }
        long total = 0;
        int count = 0;
        for (int y = 0; y < sample.getHeight(); y += step) {
            for (int x = 0; x < sample.getWidth(); x += step) {
                int pixel = sample.getPixel(x, y);
                // Integer luma with weights of 299, 587 and 114 per thousand, e.g. pure white
                // gives 255 and pure red gives 76.
                total += (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                count++;
            }
        }
        // Only the scaled copy is recycled; the caller's bitmap is left intact.
        if (sample != bitmap) {
            sample.recycle();
        }
        // The average must be strictly above the threshold, so an average of exactly 160 returns
        // false.
        return count > 0 && total / count > GRAY_THRESHOLD;
    }
}

/*
 * Produces a blurred, downscaled copy of a bitmap. It shrinks the bitmap by an integer factor,
 * then runs three rounds of horizontal and vertical box blur over its ARGB pixels, which together
 * approximate a Gaussian blur. boxBlur uses index to address a row or column in the flat pixel
 * array and clamp to repeat edge pixels past the ends.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊工具(纯Java实现的三次盒式模糊，近似高斯模糊)
 */
public class BitmapBlurUtil {

    /**
     * 生成模糊后的新图，原图不变
     *
     * @param radius 模糊半径(缩小后的像素)
     * @param scale  先缩小到1/scale再模糊，越大越模糊也越快
     * @return 缩小后的模糊图；原图为空或已回收时返回null
     */
    public static Bitmap blur(Context context, Bitmap source, int radius, int scale) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        // A scale below 1 counts as 1, and each side keeps at least one pixel, so a 400x300 source
        // with scale 4 becomes 100x75.
        scale = Math.max(1, scale);
        int w = Math.max(1, source.getWidth() / scale);
        int h = Math.max(1, source.getHeight() / scale);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        // The mutable ARGB_8888 copy receives the blurred pixels, so the source is left untouched.
        // createScaledBitmap can return the source itself when no resizing is needed, so only a
        // distinct intermediate is recycled.
        Bitmap bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != source) {
            scaled.recycle();
        }
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels, so after three rounds the result is in pixels again.
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 单方向盒式模糊，边缘像素向外延伸
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Per-channel sums over a window of 2*radius+1 slide along the line by dropping the pixel
        // at i-radius and adding the one at i+radius+1. With radius 1 on a line of length 3, the
        // first window reads positions 0, 0 and 1, because -1 clamps to 0.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                // The unsigned shift keeps alpha in 0..255 instead of going negative for opaque
                // pixels.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int pOut = in[index(line, clamp(i - radius, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }

    private static int clamp(int pos, int length) {
        return pos < 0 ? 0 : (pos >= length ? length - 1 : pos);
    }
}

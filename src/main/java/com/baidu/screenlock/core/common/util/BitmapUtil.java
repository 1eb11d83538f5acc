/*
 * Bitmap helpers for the lock screen: recycling, rounding corners, cropping a wallpaper to the
 * current screen, and reading the system wallpaper. They also shrink and save image files and
 * decode from a Uri with sampling. getSmallImage is the one helper built on the others: it decodes
 * a file, scales it, writes it through saveBitmap and recycles its own decoded source. Helpers
 * that take a Bitmap argument never recycle it, so that stays with the caller.
 */
package com.baidu.screenlock.core.common.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    public static void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            // Null and already-recycled entries are skipped, so the same bitmap can be passed
            // twice.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 圆角图片
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }
        // The output matches the source size in ARGB_8888, so the cut-off corners can be
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // The round rect is drawn first as a mask. SRC_IN then keeps source pixels only where the
        // mask is, which removes the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 截取壁纸中当前屏对应的部分（按屏幕宽高比）
     * @param curScreen 当前屏，从1开始
     * @param screenCount 屏数
     */
    public static Bitmap getCurrentScreenImage(Context context, Bitmap bmp, int curScreen, int screenCount) {
        if (bmp == null) {
            return null;
        }
        int screenW = LockScreenUtil.getCurrentScreenWidth(context);
        int screenH = LockScreenUtil.getCurrentScreenHeight(context);
        int bmpW = bmp.getWidth();
        int bmpH = bmp.getHeight();
        // Without a valid screen size the input is returned uncropped.
        if (screenW <= 0 || screenH <= 0) {
            return bmp;
        }
        // The crop is the largest area with the screen's aspect ratio. Example: a 1080x1920 screen
        // and a 2160x1920 bitmap give cropW min(2160, 1920*1080/1920) = 1080 and cropH min(1920,
        // 1080*1920/1080) = 1920.
        int cropW = Math.min(bmpW, bmpH * screenW / screenH);
        int cropH = Math.min(bmpH, cropW * screenH / screenW);
        // When the crop would cover the whole bitmap the input itself is returned, so the result
        // can be the same object as bmp.
        if (cropW <= 0 || cropH <= 0 || (cropW == bmpW && cropH == bmpH)) {
            return bmp;
        }
        int left;
        if (screenCount <= 1) {
            // One screen takes the centre; in the example, left is (2160-1080)/2 = 540.
            left = (bmpW - cropW) / 2;
        } else {
            // Screens are spread evenly from the left edge to the right edge, with curScreen
            // clamped to 1..screenCount. In the example with 3 screens, screen 1 gives left 0,
            // screen 2 gives 540 and screen 3 gives 1080.
            left = (bmpW - cropW) * (Math.max(1, Math.min(curScreen, screenCount)) - 1) / (screenCount - 1);
        }
        // The crop is always centred vertically.
        return Bitmap.createBitmap(bmp, left, (bmpH - cropH) / 2, cropW, cropH);
    }

    /**
     * 通过WallpaperManager取系统壁纸
     * @param which 1为桌面壁纸
     */
    public static Bitmap getWallpaperByService(Context context, int which) {
        try {
            // A BitmapDrawable gives its own bitmap. Any other drawable with a positive intrinsic
            // size is drawn into a new ARGB_8888 bitmap; otherwise the result is null.
            Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (Throwable e) {
            // Throwable is caught, so errors such as running out of memory also end in null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按比例缩小图片并保存
     * @param scale 缩放比例，如1/3
     */
    public static void getSmallImage(String srcPath, String destPath, float scale, Bitmap.CompressFormat format) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            return;
        }
        // Example: scale 1/3 on 900x600 gives 300x200. The max(1, ...) keeps tiny images at least
        // one pixel wide and high.
        int w = Math.max(1, (int) (src.getWidth() * scale));
        int h = Math.max(1, (int) (src.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        // A null format falls back to JPEG, and quality is fixed at 100.
        saveBitmap(small, destPath, format == null ? Bitmap.CompressFormat.JPEG : format, 100);
        // createScaledBitmap can hand back the source when the size does not change. The source is
        // recycled only when a new bitmap was made, so the saved bitmap is never recycled here.
        if (small != src) {
            recycleBitmap(src);
        }
    }

    /**
     * 把图片按格式与质量写到path，缺少的上级目录一并建好
     */
    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            File dest = new File(path);
            // Parent directories are created first so the output stream can open.
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dest);
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (Exception e) {
            // Failures are logged and not rethrown, both here and when closing.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按目标宽高采样解码Uri指向的图片
     */
    public static Bitmap getImageFile(Uri uri, Context context, int width, int height) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only reads the image size. The stream is opened again for the real decode
        // because the first pass used it up.
        opts.inJustDecodeBounds = true;
        InputStream is = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(is, null, opts);
        is.close();
        int sample = 1;
        // A zero or negative target keeps sample 1, decoding at full size.
        if (width > 0 && height > 0) {
            // The sample size doubles while halving once more still keeps both sides at or above
            // the target. Example: 4000x3000 with target 1000x700 goes 1, 2, 4 and stops, since
            // 4000/8 = 500 is below 1000. It decodes to about 1000x750.
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        is = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
        is.close();
        return bitmap;
    }
}

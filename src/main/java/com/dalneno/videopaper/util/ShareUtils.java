/*
 * Builds share content: page prefixes with a query holding source type and app version, default
 * texts, a time-based transaction tag, a thumbnail path in the cache directory, a QQ install
 * check, and bitmap scaling plus encoding to a JPEG file or to PNG bytes. The methods do not
 * depend on each other and share no state.
 */
package com.dalneno.videopaper.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享用的链接和图片工具
 */
public class ShareUtils {

    /** 视频分享页，后接视频id */
    public static final String BASE_URL = "http://app.example/share/video/";
    /** 专题分享页，后接专题id */
    public static final String BASE_TOPIC = "http://app.example/share/topic/";
    /** 模板分享页，后接模板id */
    public static final String BASE_TEMPLATE = "http://app.example/share/template/";
    /** 酷影分享页，后接酷影id */
    public static final String BASE_COOLALBUM = "http://app.example/share/coolalbum/";
    /** 炫彩模板分享页，后接模板id */
    public static final String BASE_COLOR_TEMPLATE = "http://app.example/share/colortemplate/";

    /**
     * 分享链接的公共参数：来源类型、版本号
     */
    public static String getUrlParams(int type) {
        // Example: type 2 gives "?type=2&version=" followed by the version string from
        // NetworkUtil. The result is meant to follow one of the BASE_ prefixes plus an id.
        return "?type=" + type + "&version=" + NetworkUtil.getSoftVersion(AppContext.getContext());
    }

    public static String getDefaultShareText() {
        return "我在用视频壁纸，快来一起玩";
    }

    public static String getDefaultTitle(String userName) {
        return "分享【" + userName + "】的视频壁纸";
    }

    public static String buildTransaction(String type) {
        // Appending the current millisecond time makes tags from calls at different moments
        // differ; a null type yields the time digits alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享缩略图的保存路径
     */
    public static String getThumbPath() {
        return new File(AppContext.getContext().getCacheDir(), "share_thumb.jpg").getAbsolutePath();
    }

    public static boolean isQQInstalled(Context context) {
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which is the
            // only signal this check uses.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 按比例缩放，使宽高中较大者为size
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: a 400x200 bitmap with size 100 gives scale 0.25 and a 100x50 result. The max(1,
        // ...) floor keeps a very thin image from rounding to a zero width or height, which
        // createScaledBitmap rejects.
        float scale = (float) size / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * 以JPEG保存图片
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        // The stream is closed in finally whether compress succeeds, fails or throws; any
        // exception while opening or writing becomes a false return.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Recycling waits until after
        // compression because a recycled bitmap can no longer be read.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}

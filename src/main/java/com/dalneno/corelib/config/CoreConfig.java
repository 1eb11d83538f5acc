/*
 * Singleton over the private core_config SharedPreferences file. It records the active video
 * wallpaper's path and id, the static image path, whether to show a toast after setting a static
 * wallpaper, and the detail page index. Every setter writes through apply(), so the in-memory
 * value updates at once and the file is written asynchronously. The getters return null or 0 when
 * nothing has been saved.
 */
package com.dalneno.corelib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前壁纸的配置：正在使用的视频或静态图片，以及详情页的分页位置
 */
public class CoreConfig {

    private static final String PREFS_NAME = "core_config";
    private static final String KEY_VIDEO_PATH = "video_path";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_STATIC_IMAGE_PATH = "static_image_path";
    private static final String KEY_SHOW_STATIC_TOAST = "show_static_toast";
    private static final String KEY_DETAIL_PAGE_INDEX = "detail_page_index";

    private static CoreConfig sInstance;

    private final SharedPreferences preferences;

    private CoreConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CoreConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CoreConfig(context);
        }
        return sInstance;
    }

    public String getVideoPath() {
        // Null until setVideoPath has stored a path.
        return preferences.getString(KEY_VIDEO_PATH, null);
    }

    public void setVideoPath(String path) {
        preferences.edit().putString(KEY_VIDEO_PATH, path).apply();
    }

    public void setVideoId(String videoId) {
        // The id is stored under its own key with no link to the path, so changing one leaves the
        // other as it was.
        preferences.edit().putString(KEY_VIDEO_ID, videoId).apply();
    }

    public String getStaticImagePath() {
        return preferences.getString(KEY_STATIC_IMAGE_PATH, null);
    }

    public void setStaticImagePath(String path) {
        preferences.edit().putString(KEY_STATIC_IMAGE_PATH, path).apply();
    }

    /**
     * 设置静态壁纸后是否提示
     */
    public void setShowStaticToast(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_STATIC_TOAST, show).apply();
    }

    /**
     * 详情页最后加载到的页码
     */
    public int getDetailPageIndex() {
        // 0 when no page index has been saved.
        return preferences.getInt(KEY_DETAIL_PAGE_INDEX, 0);
    }

    public void setDetailPageIndex(int index) {
        preferences.edit().putInt(KEY_DETAIL_PAGE_INDEX, index).apply();
    }
}

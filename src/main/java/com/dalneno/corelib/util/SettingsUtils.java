/*
 * Persists the playlist on/off switch in a private SharedPreferences file through the application
 * context; reads default to off when nothing was ever saved.
 */
package com.dalneno.corelib.util;

import android.content.Context;

import com.dalneno.corelib.app.AppContext;

/**
 * 视频壁纸开关设置
 */
public class SettingsUtils {

    /** 设置文件名 */
    private static final String PREFS_NAME = "corelib_settings";
    /** 播放列表开关，默认关闭 */
    private static final String KEY_PLAYLIST_ENABLED = "playlist_enabled";

    /**
     * 保存播放列表（轮播）开关
     */
    public static void setPlaylistEnabled(boolean enabled) {
        // apply writes to disk asynchronously but updates the in-memory value at once, so an
        // immediate isPlaylistEnabled sees the new value.
        AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PLAYLIST_ENABLED, enabled).apply();
    }

    /**
     * 播放列表（轮播）是否开启
     */
    public static boolean isPlaylistEnabled() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_PLAYLIST_ENABLED, false);
    }
}

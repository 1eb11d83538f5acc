/*
 * Singleton that reads the playlist count from the private user_config SharedPreferences file.
 * This class only reads the value, and returns 0 when it has never been written.
 */
package com.dalneno.corelib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据配置
 */
public class UserConfig {

    private static final String PREFS_NAME = "user_config";
    private static final String KEY_PLAYLIST_COUNT = "playlist_count";

    private static UserConfig sInstance;

    private final SharedPreferences preferences;

    private UserConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The application context of the first caller backs the instance for the rest of the process.
     */
    public static synchronized UserConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserConfig(context);
        }
        return sInstance;
    }

    /**
     * 用户创建的播放列表个数
     */
    public int getPlaylistCount() {
        return preferences.getInt(KEY_PLAYLIST_COUNT, 0);
    }
}

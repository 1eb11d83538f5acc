/*
 * Singleton over a private SharedPreferences file that stores the current advert index and a
 * refreshed flag. getPreferences exposes the same file, so callers can store further keys
 * alongside these two. Setters write with apply().
 */
package com.dalneno.corelib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置类偏好：广告轮换序号，以及按权限名保存的授权结果
 */
public class ConfigPreferences {

    private static final String PREFS_NAME = "config_preferences";
    private static final String KEY_ADVERT_INDEX = "advert_index";
    private static final String KEY_ADVERT_REFRESHED = "advert_refreshed";

    private static ConfigPreferences sInstance;

    private final SharedPreferences preferences;

    private ConfigPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigPreferences(context);
        }
        return sInstance;
    }

    /**
     * Callers writing their own keys through this object must avoid advert_index and
     * advert_refreshed, which the accessors below own.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * 当前展示的广告序号
     */
    public int getAdvertIndex() {
        // Returns 0 until an index has been saved.
        return preferences.getInt(KEY_ADVERT_INDEX, 0);
    }

    public void setAdvertIndex(int index) {
        preferences.edit().putInt(KEY_ADVERT_INDEX, index).apply();
    }

    /**
     * 广告列表是否刚刷新过（刷新后序号从0开始）
     */
    public boolean isAdvertRefreshed() {
        return preferences.getBoolean(KEY_ADVERT_REFRESHED, false);
    }

    public void setAdvertRefreshed(boolean refreshed) {
        preferences.edit().putBoolean(KEY_ADVERT_REFRESHED, refreshed).apply();
    }
}

/*
 * Singleton holding the video wallpaper sound switch in its own private SharedPreferences file.
 * Writes use apply(), so reads see the new value immediately while the disk write is asynchronous.
 */
package com.dalneno.corelib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 视频壁纸的用户设置
 */
public class AppSettings {

    private static final String PREFS_NAME = "app_settings";
    private static final String KEY_SOUND_ON = "sound_on";

    private static AppSettings sInstance;

    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first context passed wins; its application context backs the preferences for the life of
     * the process.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppSettings(context);
        }
        return sInstance;
    }

    /**
     * 壁纸视频是否有声音，默认静音
     */
    public boolean isSoundOn() {
        return preferences.getBoolean(KEY_SOUND_ON, false);
    }

    public void setSoundOn(boolean soundOn) {
        preferences.edit().putBoolean(KEY_SOUND_ON, soundOn).apply();
    }
}

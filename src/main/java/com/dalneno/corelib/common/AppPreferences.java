/*
 * Singleton wrapper over one private SharedPreferences file holding the lock mode, the lock
 * wallpaper path and the sound switch. Each setter writes with apply(), so getters see the new
 * value at once while the disk write happens asynchronously.
 */
package com.dalneno.corelib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用侧保存的锁屏设置
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_LOCK_MODE = "lock_mode";
    private static final String KEY_LOCK_TARGET = "lock_target";
    private static final String KEY_SOUND_ENABLED = "sound_enabled";

    private static AppPreferences sInstance;

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // The application context is kept, so the singleton does not hold on to a shorter-lived
        // context passed in, such as an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever they
     * pass.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppPreferences(context);
        }
        return sInstance;
    }

    /**
     * 锁屏模式：0 由远程配置决定，1 开启，2 关闭
     */
    public int getLockMode() {
        return preferences.getInt(KEY_LOCK_MODE, 0);
    }

    public void setLockMode(int mode) {
        preferences.edit().putInt(KEY_LOCK_MODE, mode).apply();
    }

    /**
     * 锁屏壁纸路径，未设置时为null
     */
    public String getLockTarget() {
        return preferences.getString(KEY_LOCK_TARGET, null);
    }

    public void setLockTarget(String path) {
        // A null path removes the key, so getLockTarget returns null again.
        preferences.edit().putString(KEY_LOCK_TARGET, path).apply();
    }

    /**
     * 锁屏声音开关
     */
    public void setSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_SOUND_ENABLED, enabled).apply();
    }
}

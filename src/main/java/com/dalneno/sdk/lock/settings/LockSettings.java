/*
 * Stores two booleans in one private SharedPreferences file, through a single instance per process
 * that is created on first use. Every read goes to the preferences again. Writes use apply, so the
 * new value can be read at once, and the disk write happens in the background.
 */
package com.dalneno.sdk.lock.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 锁屏开关和锁屏声音开关的存储，由LockProvider对外提供读写。两项默认都是关闭
 */
public class LockSettings {

    private static final String PREFS_NAME = "video_lock_settings";
    private static final String KEY_ENABLED = "lock_enabled";
    private static final String KEY_SOUND_ENABLED = "sound_enabled";

    /**
     * volatile so that the double-checked creation in get never hands out a half-built instance to
     * another thread.
     */
    private static volatile LockSettings sInstance;

    private final SharedPreferences mPrefs;

    private LockSettings(Context context) {
        // Uses the application context so the long-lived instance does not keep an Activity alive.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call is used. Contexts passed on later calls are ignored.
     */
    public static LockSettings get(Context context) {
        if (sInstance == null) {
            synchronized (LockSettings.class) {
                if (sInstance == null) {
                    sInstance = new LockSettings(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return mPrefs.getBoolean(KEY_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public boolean isSoundEnabled() {
        return mPrefs.getBoolean(KEY_SOUND_ENABLED, false);
    }

    public void setSoundEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_SOUND_ENABLED, enabled).apply();
    }
}

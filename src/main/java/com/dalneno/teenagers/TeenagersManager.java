/*
 * A process-wide instance, created on first use, that reads the teenager-mode flag from a private
 * preferences file. Nothing in this class writes the flag.
 */
package com.dalneno.teenagers;

import android.content.Context;

/**
 * 青少年模式：开关保存在本地，开启后不显示推荐、不支持搜索
 */
public class TeenagersManager {

    private static final String PREFS_NAME = "teenagers_mode";
    private static final String KEY_ENABLED = "key_teenagers_mode";

    private static TeenagersManager sInstance;

    /**
     * synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized TeenagersManager getInstance() {
        if (sInstance == null) {
            sInstance = new TeenagersManager();
        }
        return sInstance;
    }

    /**
     * 是否处于青少年模式
     */
    public boolean isTeenagersMode(Context context) {
        // Read again on every call through the given context. It is false when the key has never
        // been stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }
}

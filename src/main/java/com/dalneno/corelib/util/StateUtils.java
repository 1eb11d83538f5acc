/*
 * Records in private SharedPreferences whether first-time initialisation has finished.
 */
package com.dalneno.corelib.util;

import android.content.Context;

import com.dalneno.corelib.app.AppContext;

/**
 * 应用状态记录
 */
public class StateUtils {

    private static final String PREFS_NAME = "corelib_state";
    private static final String KEY_INITIALIZED = "initialized";

    /**
     * 记录首次初始化（DIY素材等）是否已完成
     */
    public static void setInitialized(boolean initialized) {
        // apply persists asynchronously; the flag goes under the initialized key in the
        // corelib_state file.
        AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_INITIALIZED, initialized).apply();
    }
}

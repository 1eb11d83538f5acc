/*
 * Keeps on/off flags as booleans in a private preferences file; a flag counts as set only while
 * its key holds true.
 */
package com.dalneno.corelib.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.corelib.app.AppContext;

/**
 * 开关标记，如引导是否已显示，保存在SharedPreferences中
 */
public class FlagPrefs {

    private static final String PREFS_NAME = "flag_prefs";

    public static void setFlag(String key) {
        getPreferences().edit().putBoolean(key, true).apply();
    }

    public static void clearFlag(String key) {
        // Removing the key instead of writing false returns isFlagSet to its default of false.
        getPreferences().edit().remove(key).apply();
    }

    public static boolean isFlagSet(String key) {
        return getPreferences().getBoolean(key, false);
    }

    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * String key-value store over the private "fp_config" preferences file, looked up through the app
 * context on each call.
 */
package com.dalneno.foregroundpaper.mainbundle.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.corelib.app.AppContext;

/**
 * 前景配置的存储
 */
public class ConfigStorage {

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("fp_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background; a read right after it still sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }
}

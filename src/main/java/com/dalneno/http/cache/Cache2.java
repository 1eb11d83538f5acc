package com.dalneno.http.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Idf of responses under their cache key (url plus request fields), in the preferences
 * file "http_cache".
 */
public class Cache2 {
    private static Cache2 instance;
    private final SharedPreferences prefs;

    private Cache2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }

    public static synchronized Cache2 getInstance(Context context) {
        if (instance == null) {
            instance = new Cache2(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}

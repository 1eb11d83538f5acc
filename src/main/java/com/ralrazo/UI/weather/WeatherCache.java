/*
 * Stores and reads strings in a private preferences file named cache. Every key gets a trailing
 * underscore, so the key city is stored as city_.
 */
package com.ralrazo.UI.weather;

import android.content.Context;
import android.content.SharedPreferences;

public class WeatherCache {

    private static String prefName = "cache";

    private static final String toKey(String key) {
        return key + "_";
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(toKey(key), value);
        // commit writes synchronously before returning; its success result is ignored.
        editor.commit();
    }

    public static String loadValue(Context context, String key) {
        // An absent key gives an empty string.
        return getPrefs(context).getString(toKey(key), "");
    }
}

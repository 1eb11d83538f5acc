/*
 * Stores the last time each key was marked in a private preferences file. It answers whether a key
 * was ever marked, and whether its mark is still within a given number of milliseconds.
 */
package com.dalneno.corelib.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.corelib.app.AppContext;

/**
 * 按key记录标记时间，用于判断某件事是否做过、是否还在有效期内（如每天只提示一次）
 */
public class ExpireChecker {

    private static final String PREFS_NAME = "expire_checker";

    /**
     * 记录key的标记时间为当前时间
     */
    public static void mark(String key) {
        getPreferences().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * key是否标记过
     */
    public static boolean isMarked(String key) {
        return getPreferences().contains(key);
    }

    /**
     * key的上次标记是否在period毫秒之内；未标记过返回false
     */
    public static boolean isInPeriod(long period, String key) {
        long time = getPreferences().getLong(key, 0);
        long now = System.currentTimeMillis();
        // A missing key reads as 0 and fails time > 0, and now >= time rejects a mark lying in the
        // future after the clock moved back; with period 86400000 and a mark 1000 ms old the
        // result is true.
        return time > 0 && now >= time && now - time < period;
    }

    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

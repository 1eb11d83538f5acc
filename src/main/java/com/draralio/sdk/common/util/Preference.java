/*
 * Singleton over the host app's private "ylsdk" SharedPreferences file. Each call fetches the file
 * through BaseApp, so BaseApp.init must run first; before that BaseApp.get is null and any read or
 * write throws.
 */
package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralio.sdk.common.BaseApp;

/**
 * SDK 的本地存储，key 见 Item
 */
public class Preference {

    private static volatile Preference sInstance;

    public static Preference instance() {
        if (sInstance == null) {
            synchronized (Preference.class) {
                if (sInstance == null) {
                    sInstance = new Preference();
                }
            }
        }
        return sInstance;
    }

    private Preference() {
    }

    private SharedPreferences sp() {
        return BaseApp.get().getSharedPreferences("ylsdk", Context.MODE_PRIVATE);
    }

    /**
     * 未保存过时返回 ""
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while getString sees the new value at once.
        sp().edit().putString(key, value).apply();
    }
}

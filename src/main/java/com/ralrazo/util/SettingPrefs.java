/*
 * Wraps SharedPreferences reads and writes through the application context. The typed boolean,
 * long and string helpers all use the SETTING_NORMAL_GROUP file, while the *InPrefs helpers take
 * the file name from the caller. Every access opens its file with MODE_MULTI_PROCESS, and the key
 * constants are names for entries callers read and write there.
 */
package com.ralrazo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.corelib.app.AppContext;

public class SettingPrefs {
    public static final String Location_City = "local_city_value";
    public static final String Location_Lat = "local_lat_value";
    public static final String Location_Lon = "local_lon_value";
    public static final String HEADICONSAVE = "head_icon_save";
    public static final String SETTING_NORMAL_GROUP = "SETTING_NORMAL_GROUP";
    public static final String SETTING_GROUP_WEB = "setting_group_web";
    public static final String ISBACKGROUND = "is_app_background";
    /**
     * gps only
     */
    public static final String BDLocationGPSOnly = "BDLocationGPSOnly";

    /**
     * 用户定位城市缓存
     */
    public static final String CityLocationCache = "CityLocationCache";
    /**
     * 用户上次定位城市时间
     */
    public static final String CityLocationCacheCheckTime = "CityLocationCacheCheckTime";
    /**
     * 定位成功时间
     */
    public static final String LocationTimePoint = "LocationTimePoint";
    /**
     * Requires AppContext.getContext() to return a context. Returns defaultVal when the key is
     * absent, and the result is boxed to Boolean.
     */
    public static Boolean getBooleanPref(String key, boolean defaultVal) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SETTING_NORMAL_GROUP,
                Context.MODE_MULTI_PROCESS);
        return sp.getBoolean(key, defaultVal);
    }
    /**
     * commit writes synchronously on the calling thread, and its success flag is ignored.
     */
    public static void putBooleanPref(String key, boolean val) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SETTING_NORMAL_GROUP,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, val);
        edit.commit();
    }
    public static long getLongPref(String key, long defaultVal) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SETTING_NORMAL_GROUP,
                Context.MODE_MULTI_PROCESS);
        return sp.getLong(key, defaultVal);
    }
    public static void putLongPref(String key, long val) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SETTING_NORMAL_GROUP,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, val);
        edit.commit();
    }
    public static String getStringPref(String key, String defaultVal) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SETTING_NORMAL_GROUP,
                Context.MODE_MULTI_PROCESS);
        return sp.getString(key, defaultVal);
    }
    public static void putStringPref(String key, String val) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(SETTING_NORMAL_GROUP,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, val);
        edit.commit();
    }

    /**
     * Reads an int from the named file, returning defaultVal when the key is absent.
     */
    public static int getIntInPrefs(String sharePerseceName , String key , int defaultVal){
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(sharePerseceName,
                Context.MODE_MULTI_PROCESS);
        return   sp.getInt(key, defaultVal);
    }
    /**
     * Returns an empty string, not null, when the key is missing.
     */
    public static String getStringInPrefs(String sharePerseceName , String key ){
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(sharePerseceName, Context.MODE_MULTI_PROCESS);
        return sp.getString(key,"");
    }
    /**
     * Uses apply, unlike the helpers above: memory is updated at once and the disk write happens
     * in the background.
     */
    public static void putStringInPrefs(String sharePerseceName , String key , String value){
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(sharePerseceName, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key,value);
        edit.apply();
    }

}

/*
 * Reads and writes boolean lock screen switches through a ContentProvider at "package
 * name.lockprovider", with one path per switch. query asks the provider and treats anything other
 * than a first row whose RESULT column is 1 as off, including every error. update stores the value
 * under "VALUES" and only logs failures, so callers never see an exception. getUri is also used by
 * the observers that watch these settings.
 */
package com.dalneno.corelib.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * 锁屏设置：通过锁屏的ContentProvider（authority为"包名.lockprovider"）读写，锁屏与应用共用同一份设置。
 * 查询结果的RESULT列为1表示开启；写入时ContentValues的"VALUES"为开关值。
 */
public class LockPreferences {

    private static final String TAG = "LockPreferences";

    /** 锁屏开关 */
    public static final String PATH_LOCK_ENABLED = "/lock_enabled";

    /** 锁屏声音开关 */
    public static final String PATH_SOUND_ENABLED = "/sound_enabled";

    /** 锁屏自定义背景参数 */
    public static final String PATH_BACKGROUND_PARAM = "/background_param";

    public static boolean isLockEnabled(Context context) {
        return query(context, PATH_LOCK_ENABLED);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        update(context, PATH_LOCK_ENABLED, enabled);
    }

    public static boolean isSoundEnabled(Context context) {
        return query(context, PATH_SOUND_ENABLED);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        update(context, PATH_SOUND_ENABLED, enabled);
    }

    /**
     * 设置项的Uri，设置改变时会通知该Uri的观察者
     */
    public static Uri getUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".lockprovider" + path);
    }

    /**
     * 读不到（ContentProvider不可用）时视为关闭
     */
    private static boolean query(Context context, String path) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(getUri(context, path), null, null, null, null);
            // Each check short-circuits in turn: a null cursor or an empty result returns false
            // before the column is read.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("RESULT")) == 1;
        } catch (Exception e) {
            Log.w(TAG, "query " + path + " failed: " + e);
            // Any exception, including a missing provider, reads as off, so a failed read cannot
            // turn a switch on.
            return false;
        } finally {
            // The cursor is closed in finally, so it is released on the success path and the
            // exception path alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void update(Context context, String path, boolean value) {
        ContentValues values = new ContentValues();
        // The boolean is stored under the key "VALUES", the name the class comment gives for the
        // provider's switch value.
        values.put("VALUES", value);
        try {
            context.getContentResolver().update(getUri(context, path), values, null, null);
        } catch (Exception e) {
            Log.w(TAG, "update " + path + " failed: " + e);
        }
    }
}

/*
 * Builds settings Uris under the "package name.settings" authority and sends change notifications
 * through ContentResolver. Observers such as VolumeChangeNotifier react to these. The class only
 * notifies. The settings values themselves are stored elsewhere.
 */
package com.dalneno.corelib.provider;

import android.content.Context;
import android.net.Uri;

/**
 * 设置项改变的通知：通过ContentResolver通知对应Uri的观察者，其它进程（如锁屏、壁纸）也能收到
 */
public class SettingsProvider {

    /** 视频壁纸声音开关 */
    public static final String PATH_VOLUME = "/volume";

    /** 双击回到桌面开关 */
    private static final String PATH_DOUBLE_CLICK = "/double_click";

    /**
     * 设置项的Uri，authority为"包名.settings"
     */
    public static Uri getUri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + ".settings" + path);
    }

    public static void notifyVolumeChanged(Context context) {
        // The null observer argument means no observer is skipped, so every registered observer of
        // this Uri is told.
        context.getContentResolver().notifyChange(getUri(context, PATH_VOLUME), null);
    }

    public static void notifyDoubleClickChanged(Context context) {
        context.getContentResolver().notifyChange(getUri(context, PATH_DOUBLE_CLICK), null);
    }
}

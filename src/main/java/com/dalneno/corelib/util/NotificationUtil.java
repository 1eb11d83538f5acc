/*
 * Hands out a notification manager and builder that target one default channel, creating that
 * channel on Android 8.0 and later the first time either is requested. getNotificationBuilder
 * calls getNotificationManager first so the channel exists before a notification built from it is
 * posted.
 */
package com.dalneno.corelib.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dalneno.corelib.R;

/**
 * 通知栏工具：8.0起通知须属于某个渠道，这里统一使用默认渠道
 */
public class NotificationUtil {

    private static final String DEFAULT_CHANNEL_ID = "corelib_default";

    /**
     * 系统通知管理器；8.0起同时确保默认通知渠道已创建
     */
    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The getNotificationChannel check skips creation once the channel exists, so the name and
        // importance set here apply only the first time.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    context.getString(R.string.corelib_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }

    /**
     * 属于默认通知渠道的通知构造器
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context) {
        // Called only to make sure the channel exists; the returned manager is discarded.
        getNotificationManager(context);
        // Below 8.0 NotificationCompat ignores the channel id.
        return new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
    }
}

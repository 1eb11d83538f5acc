/*
 * Reports whether notifications for this app are enabled, using the support library's
 * NotificationManagerCompat.
 */
package com.dalneno.videopaper.permission.notification;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限检查
 */
public class PermissionChecker {

    /**
     * 应用的通知是否已开启
     */
    public static boolean hasPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

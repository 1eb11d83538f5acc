/*
 * Defines the notification display themes, each tied to a string resource whose text is its label.
 * The same text is what obtain matches when it turns a string back into a theme.
 */
package com.baidu.passwordlock.notification;

import android.content.Context;

import cn.com.nd.wallpaper.R;

public enum NotificationTheme {
    MATERIAL(R.string.lock_s_zns_notification_theme_material),
    FLAT(R.string.lock_s_zns_notification_theme_flat),
    COOL_BLACK(R.string.lock_s_zns_notification_theme_cool_black),

    TIDY(R.string.lock_s_zns_notification_theme_tidy),
    ;

    private final int mDiscriptionResId;

    private NotificationTheme(int discriptionResId) {
        this.mDiscriptionResId = discriptionResId;
    }

    public String getDescription(Context context) {
        return context.getResources().getString(this.mDiscriptionResId);
    }

    /**
     * Checks the themes in declaration order. MATERIAL and FLAT must match exactly, while
     * COOL_BLACK and TIDY ignore case. A null or unmatched type falls through to MATERIAL.
     */
    public static NotificationTheme obtain(Context context, String type) {
        return MATERIAL.getDescription(context).equals(type) ? MATERIAL : FLAT.getDescription(context)
                .equals(type) ? FLAT : COOL_BLACK.getDescription(context).equalsIgnoreCase(type) ? COOL_BLACK
                : TIDY.getDescription(context).equalsIgnoreCase(type) ? TIDY : MATERIAL;
    }
}

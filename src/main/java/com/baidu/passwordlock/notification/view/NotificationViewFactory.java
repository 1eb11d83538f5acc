/*
 * Creates the view for a notification by reflectively instantiating the class its LayoutType
 * names, using NORMAL when none is set.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;

import com.baidu.passwordlock.notification.LNotification;

/**
 * 按通知的布局类型创建条目视图
 */
public class NotificationViewFactory {

    /**
     * 未设置类型时按普通通知处理；创建失败返回null
     */
    public static NotificationView getNotificationView(Context context, LNotification notification) {
        LayoutType type = notification.layoutType != null ? notification.layoutType : LayoutType.NORMAL;
        try {
            // A missing public Context constructor, or one that throws, lands in the catch, so
            // callers must handle a null result.
            return type.getCls().getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Maps each notification layout type to the NotificationView subclass that renders it.
 * NotificationViewFactory builds that class by reflection through a public constructor taking a
 * Context, so each listed class needs one.
 */
package com.baidu.passwordlock.notification.view;

/**
 * 锁屏通知条目的布局类型，对应各自的NotificationView
 */
public enum LayoutType {
    NORMAL(NormalNotificationView.class),
    MUSIC(MusicNotificationView.class),
    ADNEWS(AdNewsNotificationView.class),
    ConsumePower(ConsumePowerNotificationView.class),
    Button_1(ButtonNotificationView_1.class);

    private final Class<? extends NotificationView> cls;

    LayoutType(Class<? extends NotificationView> cls) {
        this.cls = cls;
    }

    public Class<? extends NotificationView> getCls() {
        return cls;
    }
}

/*
 * Wraps Notification.Builder.build() in a static call that returns the built notification.
 */
package cn.com.nd.s.util;

import android.app.Notification;

/**
 * 由Notification.Builder生成通知
 */
public class NotificationHelper {

	public static Notification build(Notification.Builder builder) {
		return builder.build();
	}
}

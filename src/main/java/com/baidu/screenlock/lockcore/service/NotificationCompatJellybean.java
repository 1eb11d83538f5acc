/*
 * Drives the platform Notification.Builder only through reflection. The constructor looks up the
 * class by name, creates an instance for the given context, then calls setWhen, setContentTitle,
 * setContentText, setContentIntent, setLargeIcon and setPriority in that order. build then calls
 * the builder's own build method. A failure anywhere in the constructor is only printed, so the
 * later setters are skipped and builderClass or the instance may remain null.
 */
package com.baidu.screenlock.lockcore.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.Method;

class NotificationCompatJellybean {
	
	private Class<?> builderClass;
	private Object notificationBuilder;
	
	public NotificationCompatJellybean(Context context, Notification notification,
			CharSequence title, CharSequence text, PendingIntent intent, Bitmap icon, int priority) {
		try {
			builderClass = Class.forName("android.app.Notification$Builder");
			// The public constructor taking only a context is called with the context as its argument.
			notificationBuilder = builderClass.getConstructor(Context.class).newInstance(context);
			
			Method setWhen = builderClass.getMethod("setWhen", long.class);
			// Only the when field of the passed Notification is read here; none of its other
			// fields is copied.
			setWhen.invoke(notificationBuilder, notification.when);
			
			Method setContentTitle = builderClass.getMethod("setContentTitle", CharSequence.class);
			setContentTitle.invoke(notificationBuilder, title);

			Method setContentText = builderClass.getMethod("setContentText", CharSequence.class);
			setContentText.invoke(notificationBuilder, text);
			
			Method setContentIntent = builderClass.getMethod("setContentIntent", PendingIntent.class);
			setContentIntent.invoke(notificationBuilder, intent);
			
			Method setLargeIcon = builderClass.getMethod("setLargeIcon", Bitmap.class);
			setLargeIcon.invoke(notificationBuilder, icon);
			
			Method setPriority = builderClass.getMethod("setPriority", int.class);
			setPriority.invoke(notificationBuilder, priority);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Declared to throw, so a missing method or a null builder from a failed constructor surfaces
	 * here, and the caller in NotificationCompat turns it into null.
	 */
	public Notification build() throws Exception {
		return (Notification) builderClass.getMethod("build").invoke(notificationBuilder);
	}
}

/*
 * Collects notification fields in a fluent Builder and turns them into an Android Notification
 * through one static implementation object. The Builder constructor seeds a new Notification with
 * the current time, the default audio stream and the default priority. The setters only store
 * values. build passes the whole Builder to IMPL, which hands the stored fields to a
 * NotificationCompatJellybean and asks it for the result. If that reflective build throws, the
 * stack trace is printed and null is returned, so callers must check for null.
 */
package com.baidu.screenlock.lockcore.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class NotificationCompat {
	
	public static class Builder {
		
		/**
		 * Holds the timestamp and the audio stream type. At build time only its when value is
		 * passed on to the reflective builder.
		 */
		Notification mNotification ;
		int mPriority;

		Context mContext;
		PendingIntent mContentIntent;
		CharSequence mContentText;
		CharSequence mContentTitle;
		Bitmap mLargeIcon;
		RemoteViews mTickerView;
		
		public Builder(Context context) {
			mNotification = new Notification();
			mContext = context;
			mNotification.when = System.currentTimeMillis();
			mNotification.audioStreamType = Notification.STREAM_DEFAULT;
			mPriority = Notification.PRIORITY_DEFAULT;
		}
		
		public Builder setWhen(long when) {
			mNotification.when = when;
			return this;
		}
		
		public Builder setPriority(int pri) {
			mPriority = pri;
			return this;
		}
		
		public Builder setContentTitle(CharSequence title) {
			mContentTitle = title;
			return this;
		}
		
		public Builder setContentText(CharSequence text) {
			mContentText = text;
			return this;
		}
		
		public Builder setContentIntent(PendingIntent intent) {
			mContentIntent = intent;
			return this;
		}
		
		public Builder setLargeIcon(Bitmap icon) {
			mLargeIcon = icon;
			return this;
		}
		
		public Notification build() {
			 // Returns null when the reflective build fails, not the partly filled Notification.
			 return IMPL.build(this);
		}
	}
	
	interface NotificationCompatImpl {
		Notification build(Builder b);
	}
	
	/**
	 * Fixed when the class loads, so every Builder in the process goes through the same
	 * reflection-based path.
	 */
	private static final NotificationCompatImpl IMPL = new NotificationCompatImplJellybean();
	
	static class NotificationCompatImplJellybean implements NotificationCompatImpl {
		@Override
		public Notification build(Builder b) {
			
			NotificationCompatJellybean notifi = new NotificationCompatJellybean(
					b.mContext, b.mNotification,
					b.mContentTitle, b.mContentText, b.mContentIntent, b.mLargeIcon,
					b.mPriority);
			
			Notification notification = null;
			try {
				notification = notifi.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return notification;
		}
	}
}

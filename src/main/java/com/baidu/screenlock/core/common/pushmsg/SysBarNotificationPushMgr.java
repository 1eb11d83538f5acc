/*
 * Shows a push message as a tappable status-bar notification at most once per message ID, and can
 * cancel it again by that ID. IDs that have already been shown are kept as one settings string,
 * read by isSysBarPushIdDisable and appended to by disableSysBarPushId. addSysBarNotification
 * checks a network-config switch and that string, posts the notification, and then records the ID.
 * Its tap intent starts LockToHomeService with the push data attached.
 */
package com.baidu.screenlock.core.common.pushmsg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.nd.wallpaper.R;
import cn.com.nd.s.util.NotificationHelper;

import com.baidu.passwordlock.notification.LPromptNotification;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.service.LockToHomeService;

public class SysBarNotificationPushMgr {

	/**
	 * Returns true only when the exact entry "id_<pushId>;" is in the stored string, for example
	 * "7" against "id_5;id_7;" gives true. A null pushId, or nothing stored yet (the "" default),
	 * gives false.
	 */
	public static boolean isSysBarPushIdDisable(Context context, String pushId) {
		boolean isDisable = false;
		if (pushId != null) {
			String id = "id_" + pushId;
			String sysBarPushIds = SettingsConfig.getInstance(context).getString(
					"SETTINGS_DISABLE_SYSBAR_PUSH_ID", "");
			// Entries are stored as "id_<messageId>;", match the whole entry
			if (sysBarPushIds.contains(id + ";")) {
				isDisable = true;
			}
		}
		return isDisable;
	}

	/**
	 * Appends "id_<messageId>;" to the stored list, for example "id_5;" becomes "id_5;id_7;". This
	 * only happens when pushInfo is non-null and its click count is zero or more. It does not
	 * check for an existing entry, so the caller is expected to have tested isSysBarPushIdDisable
	 * first.
	 */
	private static void disableSysBarPushId(Context context, PushInfo pushInfo) {
		if (pushInfo != null && pushInfo.getClickCount() >= 0) {
			String id = "id_" + pushInfo.getMessageID();
			String sysBarPushIds = SettingsConfig.getInstance(context).getString(
					"SETTINGS_DISABLE_SYSBAR_PUSH_ID", "");
			sysBarPushIds += id + ";";
			SettingsConfig.getInstance(context).setString(
					"SETTINGS_DISABLE_SYSBAR_PUSH_ID", sysBarPushIds);
		}
	}

	public static void addSysBarNotification(Context context,LPromptNotification lPromptNotification, PushInfo pushInfo) {
		try {
			// When the network-config switch is off, nothing is posted or recorded.
			if (!SettingsConfig.getInstance(context).getNetConfigSysbarNotificationSwitch()) {
				return;
			}
			// A message whose ID is already recorded is never shown again. A null pushInfo throws
			// here and lands in the catch below, so nothing is shown.
			if (!isSysBarPushIdDisable(context, pushInfo.getMessageID())) {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification;
				Intent intent = new Intent(context, LockToHomeService.class);
				intent.putExtra("cmdType", "open_sysbar_pushinfo");
				intent.putExtra("pushInfo", pushInfo);
				intent.putExtra("notifyId", pushInfo.getMessageIdInt());
				// The message's int ID is the request code, so each message gets its own
				// PendingIntent with its own extras instead of sharing one.
				PendingIntent pIntent = PendingIntent.getService(context, pushInfo.getMessageIdInt(), intent, 16);
				Notification.Builder builder = new Notification.Builder(context).setContentTitle(lPromptNotification.title).setContentText(lPromptNotification.text)
						.setContentIntent(pIntent).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.lock_m_icon).setLargeIcon(lPromptNotification.icon);
				notification = NotificationHelper.build(builder);
				// Plain assignment replaces any flags the builder set, leaving only auto-cancel,
				// so a tap dismisses the notification.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// The notification ID is the same int, so removeSysBarNotification with that value
				// cancels it, and reposting the same ID replaces it.
				notificationManager.notify(pushInfo.getMessageIdInt(), notification);
				// The ID is recorded only after notify succeeds. If an earlier step throws, the
				// message stays eligible for a later attempt.
				disableSysBarPushId(context, pushInfo);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the notification posted under messageIdInt and prints any exception instead of
	 * throwing it. It does not touch the stored list, so a removed message is still never
	 * reposted.
	 */
	public static void removeSysBarNotification(Context context, int messageIdInt) {
		try {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(messageIdInt);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}

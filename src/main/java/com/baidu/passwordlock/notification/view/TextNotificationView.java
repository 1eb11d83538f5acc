/*
 * Recolours a notification's message, user and time text to match the notification theme in the
 * lock settings; only cool black and tidy change colours, and any other theme leaves the views as
 * they are.
 */
package com.baidu.passwordlock.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.baidu.passwordlock.notification.NotificationTheme;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public class TextNotificationView extends NotificationView {
	
	public TextNotificationView(Context context, int orientation) {
		super(context, orientation);
	}
	
	/**
	 * 初始化主题
	 */
	protected void initTheme(TextView messageTxt, TextView userTxt, TextView timeTxt) {
		NotificationTheme notificationTheme = SettingsConfig.getInstance(context).getNotificationTheme();
		// Under cool black the message text keeps its current colour and only user and time get
		// the partly transparent black; each view is skipped when null.
		if (NotificationTheme.COOL_BLACK.equals(notificationTheme)) {
			if (userTxt != null) {
				userTxt.setTextColor(Color.parseColor("#a3000000"));
			}
			if (timeTxt != null) {
				timeTxt.setTextColor(Color.parseColor("#a3000000"));
			}
		} else if (NotificationTheme.TIDY.equals(notificationTheme)) {
			if (messageTxt != null) {
				messageTxt.setTextColor(Color.WHITE);
			}
			if (userTxt != null) {
				userTxt.setTextColor(Color.parseColor("#a3ffffff"));
			}
			if (timeTxt != null) {
				// Time text uses a lower alpha than user text, so under tidy it shows fainter.
				timeTxt.setTextColor(Color.parseColor("#52ffffff"));
			}
		}

	}
}

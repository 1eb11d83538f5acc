/*
 * Schedules up to ten daily repeating broadcasts of ACTION_GET_NEWS_PUSH through AlarmManager, one
 * for each configured time of day, and can cancel them all. startAlarms walks the list and passes
 * each entry to startGetNewsPushAlarm with request code START_REQUEST_CODE plus its index. cancel
 * rebuilds the same ten PendingIntents by request code so AlarmManager can match and drop them.
 * getInstance lazily creates one shared instance.
 */
package com.baidu.screenlock.core.common.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;

public class LockAlarmManager {
	public static final String ACTION_GET_NEWS_PUSH = "action_get_news_push";
	final int START_REQUEST_CODE = 0x1100;
	static LockAlarmManager mLockAlarmManager = null;

	public static LockAlarmManager getInstance() {
		if (mLockAlarmManager == null) {
			mLockAlarmManager = new LockAlarmManager();
		}
		return mLockAlarmManager;
	}

	public void startAlarms(Context c, ArrayList<PushTimeInfo> timeInfos) {
		try {
			if (timeInfos != null && timeInfos.size() > 0) {
				int len = timeInfos.size();
				// Entries after the tenth are ignored, which keeps the request codes within the
				// ten that cancel clears.
				for (int i = 0; (i < len) && (i < 10); i++) {
					PushTimeInfo info = timeInfos.get(i);
					startGetNewsPushAlarm(c, START_REQUEST_CODE + i, 0, info.hour,
							info.minute, info.seconds);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancel(Context c) {
		try {
			AlarmManager amr = (AlarmManager) c
					.getSystemService(Context.ALARM_SERVICE);
			for (int i = 0; i < 10; i++) {
				amr.cancel(getPendinIntent(c, START_REQUEST_CODE + i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private PendingIntent getPendinIntent(Context c, int requestCode){
		Intent intent = new Intent();
		intent.setAction(ACTION_GET_NEWS_PUSH);
		PendingIntent pi = PendingIntent.getBroadcast(c.getApplicationContext(),
				requestCode, intent, 0);
		return pi;
	}

	public void startGetNewsPushAlarm(Context c, int requestCode, int dayCount,
			int h, int m, int s) {

		Calendar c1 = Calendar.getInstance();
		int nowDay = c1.get(Calendar.DAY_OF_YEAR);
		c1.set(Calendar.DAY_OF_YEAR, nowDay + dayCount);
		c1.set(Calendar.HOUR_OF_DAY, h);
		c1.set(Calendar.MINUTE, m);
		c1.set(Calendar.SECOND, s);
		// If today's time has already passed, the first trigger moves to the next day, e.g. asking
		// for 08:00 at 09:30 fires tomorrow at 08:00.
		if (c1.getTimeInMillis() < System.currentTimeMillis()) {
			c1.set(Calendar.DAY_OF_YEAR, nowDay + dayCount + 1);
		}
		
		AlarmManager amr = (AlarmManager) c
				.getSystemService(Context.ALARM_SERVICE);
		
		PendingIntent pi = getPendinIntent(c, requestCode);
		

		// RTC does not wake a sleeping device, and the interval 1000*60*60*24 is 86,400,000 ms,
		// one day.
		amr.setRepeating(AlarmManager.RTC, c1.getTimeInMillis(), 1000 * 60 * 60
				* 24, pi);
	}

	public static class PushTimeInfo {
		public int hour;
		public int minute;
		public int seconds;
	}
}

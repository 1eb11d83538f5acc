/*
 * Builds broadcast PendingIntents for previous, next and play/pause commands sent to a music
 * player chosen by package name. Each method starts from a default action and swaps in another
 * action for two known package names; one of them also gets a "command" extra. No component or
 * package is set, so the broadcasts are implicit.
 */
package com.baidu.passwordlock.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationMusicUtil {
	public static PendingIntent getPreMusic(Context context, String pkgName) {
		Intent mPrev_intent = new Intent();
		mPrev_intent.setAction("com.tencent.qqmusic.ACTION_SERVICE_PREVIOUS_TASKBAR.QQMusicPhone");
		if ("com.kugou.android".equals(pkgName)) {
			mPrev_intent.setAction("com.kugou.android.music.musicservicecommand.previous");
			mPrev_intent.putExtra("command", "previous");
		} else if ("cn.kuwo.player".equals(pkgName)) {
			mPrev_intent.setAction("cn.kuwo.player.PREV");
		}
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with the same action reuses
        // the existing PendingIntent and replaces its extras.
        return PendingIntent.getBroadcast(context, 0, mPrev_intent,  
    	        PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public static PendingIntent getNextMusic(Context context, String pkgName) {
		Intent mNext_intent = new Intent();
        mNext_intent.setAction("com.tencent.qqmusic.ACTION_SERVICE_NEXT_TASKBAR.QQMusicPhone");
        if ("com.kugou.android".equals(pkgName)) {
        	mNext_intent.setAction("com.kugou.android.music.musicservicecommand.next");
        	mNext_intent.putExtra("command", "next");
        } else if ("cn.kuwo.player".equals(pkgName)) {
        	mNext_intent.setAction("cn.kuwo.player.NEXT");
		}
        return PendingIntent.getBroadcast(context, 0, mNext_intent,  
    	        PendingIntent.FLAG_UPDATE_CURRENT);
	}
	public static PendingIntent getPlayMusic(Context context, String pkgName) {
		Intent mPlayPause_intent = new Intent();
        mPlayPause_intent.setAction("com.tencent.qqmusic.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR.QQMusicPhone");
        if ("com.kugou.android".equals(pkgName)) {
        	mPlayPause_intent.setAction("com.kugou.android.music.musicservicecommand.togglepause");
        	mPlayPause_intent.putExtra("command", "togglepause");
        } else if ("cn.kuwo.player".equals(pkgName)) {
        	mPlayPause_intent.setAction("cn.kuwo.player.TOGGLE_PAUSE");
		}
        return PendingIntent.getBroadcast(context, 0, mPlayPause_intent,  
    	        PendingIntent.FLAG_UPDATE_CURRENT);
	}
}

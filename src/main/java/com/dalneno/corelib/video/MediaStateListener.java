/*
 * Base callback class for player events whose methods only log, so a subclass overrides just the
 * events it needs; VideoLauncherPlayer forwards its prepare, size-change and error events here.
 */
package com.dalneno.corelib.video;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放器状态回调，按需重写；默认只记录日志
 */
public class MediaStateListener {

    private static final String TAG = "MediaStateListener";

    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared");
    }

    public void onVideoSizeChanged(int width, int height) {
        Log.d(TAG, "onVideoSizeChanged:" + width + "x" + height);
    }

    public void onError(MediaPlayer mediaPlayer) {
        Log.e(TAG, "onError");
    }
}

/*
 * Wraps one MediaPlayer that is created on the first prepare, reused through reset on later ones,
 * and rebuilt after release. prepare sets source, display, looping and volume, then prepares
 * asynchronously. onPrepared starts playback only if setPlaying(true) and not setPaused(true) were
 * called beforehand. Every event is also forwarded to the optional MediaStateListener.
 */
package com.dalneno.corelib.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 桌面/锁屏背景视频播放器：在给定的Surface上异步准备并播放，准备好后若处于播放状态则开始播放，
 * 视频尺寸变化时调整AutosizeSurfaceView的宽高比
 */
public class VideoLauncherPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener {

    private final Context context;

    private final boolean looping;

    private MediaPlayer mediaPlayer;

    private SurfaceView surfaceView;

    private MediaStateListener stateListener;

    private float volume = 1.0f;

    /**
     * playing and paused are read only in onPrepared, so changing them after preparation does not
     * start or stop playback by itself.
     */
    private boolean playing;

    private boolean paused;

    /**
     * @param looping 是否循环播放
     */
    public VideoLauncherPlayer(Context context, boolean looping) {
        // The application context is stored rather than the caller's context, so the player keeps
        // no reference to the calling component.
        this.context = context.getApplicationContext();
        this.looping = looping;
    }

    public void setStateListener(MediaStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * 设置音量(0~1)，立即生效
     */
    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    /**
     * 把当前音量重新应用到播放器
     */
    public void applyVolume() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 在holder上异步准备path指向的视频，准备好后回调onPrepared
     */
    public void prepare(String path, SurfaceHolder holder, SurfaceView view) {
        this.surfaceView = view;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                mediaPlayer.setOnErrorListener(this);
            } else {
                // reset returns the existing player to its idle state, which MediaPlayer requires
                // before setDataSource can be called again.
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(context, android.net.Uri.parse(path));
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure is reported through onError, the same callback used for playback
            // errors.
            if (stateListener != null) {
                stateListener.onError(mediaPlayer);
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 释放播放器，之后再prepare时新建
     */
    public void release() {
        if (mediaPlayer != null) {
            // Clearing the field is what lets pause and applyVolume skip a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (playing && !paused) {
            mp.start();
        }
        if (stateListener != null) {
            stateListener.onPrepared(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Zero sizes are skipped because they would give a ratio of 0 or divide by zero; 1920×1080
        // sets 1.7778.
        if (surfaceView instanceof AutosizeSurfaceView && width > 0 && height > 0) {
            ((AutosizeSurfaceView) surfaceView).setAspectRatio(width * 1.0f / height);
        }
        if (stateListener != null) {
            stateListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (stateListener != null) {
            stateListener.onError(mp);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }
}

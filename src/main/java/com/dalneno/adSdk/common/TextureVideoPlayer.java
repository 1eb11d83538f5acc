/*
 * Plays one url with a MediaPlayer that draws on this TextureView. The player is built only when
 * both a url and a surface exist; whichever arrives second starts prepare, and ready turns true in
 * the prepared callback. play, pause and resume move mState between palying and pause and restart
 * a progress runnable that reports every 500 ms while playing. stop releases the player, and
 * completion sets finish. When the surface is destroyed during playback, the view asks its
 * listener to pause instead of pausing itself.
 */
package com.dalneno.adSdk.common;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 在TextureView上用MediaPlayer播放一个视频：setUrl后画面可用时准备播放器，准备好后回调onPlayerReady，
 * 播放中每半秒回调一次进度
 */
public class TextureVideoPlayer extends TextureView implements TextureView.SurfaceTextureListener {
    private static final long PROGRESS_INTERVAL = 500;

    public enum PlayState {
        idle, palying, pause, stop, finish
    }

    public interface PlayingListener {
        void onVideoSizeChanged(int videoWidth, int videoHeight);

        void onVideoStart();

        /** 时长与已播放时长(毫秒) */
        void onVideoPlaying(int duration, int currentPlayed);

        void onVideoPause();

        void onVideoRestart();

        void onVideoFinish();

        /** 画面不可用(如退到后台)，请求暂停 */
        void onPauseRequest();

        void onPlayerReady();
    }

    /**
     * play and resume set palying, pause sets pause, stop sets stop and completion sets finish.
     */
    public PlayState mState = PlayState.idle;

    private MediaPlayer mediaPlayer;
    /**
     * Created in onSurfaceTextureAvailable and released and nulled when the texture is destroyed;
     * prepare runs only while it exists.
     */
    private Surface surface;
    private String url;
    /**
     * Set only in onPrepared and cleared by stop. play, pause and resume do nothing until it is
     * true.
     */
    private boolean ready = false;
    /**
     * Stored so that a player created later starts at the same volume.
     */
    private boolean muted = false;
    /** 1 原始大小，2 宽度铺满(由回调方调整高度) */
    private int videoMode = 1;
    private PlayingListener listener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling itself once the state leaves palying or the player is
            // released.
            if (mediaPlayer != null && mState == PlayState.palying) {
                if (listener != null) {
                    listener.onVideoPlaying(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public TextureVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoMode(int mode) {
        this.videoMode = mode;
    }

    public void setOnVideoPlayingListener(PlayingListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
        // With no surface yet, prepare waits until onSurfaceTextureAvailable.
        if (surface != null) {
            prepare();
        }
    }

    public boolean isMediaPlayerReady() {
        return ready;
    }

    public boolean isPlaying() {
        // ready keeps this false while the player is still preparing.
        return mediaPlayer != null && ready && mediaPlayer.isPlaying();
    }

    public void mute(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void play() {
        // Unlike resume, play accepts any state once ready and always reports onVideoStart.
        if (!ready) {
            return;
        }
        mediaPlayer.start();
        mState = PlayState.palying;
        if (listener != null) {
            listener.onVideoStart();
        }
        // Removing before posting keeps at most one progress loop running.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public void pause() {
        if (ready && mState == PlayState.palying) {
            mediaPlayer.pause();
            mState = PlayState.pause;
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    public void resume() {
        if (ready && mState == PlayState.pause) {
            mediaPlayer.start();
            mState = PlayState.palying;
            if (listener != null) {
                listener.onVideoRestart();
            }
            removeCallbacks(progressTask);
            post(progressTask);
        }
    }

    public void stop() {
        removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // After release, mediaPlayer is null, so a later setUrl with a surface, or a new
            // surface, reaches prepare and builds a fresh player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ready = false;
        mState = PlayState.stop;
    }

    private void prepare() {
        // An existing player, even one still preparing, is kept and no second player is built.
        if (url == null || mediaPlayer != null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(url);
            // Applies the stored mute flag to the new player.
            mute(muted);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ready = true;
                    if (listener != null) {
                        listener.onPlayerReady();
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Only mode 2 forwards size changes, and a zero width or height is ignored.
                    // requestLayout lets the listener's new size take effect.
                    if (listener != null && videoMode == 2 && width > 0 && height > 0) {
                        listener.onVideoSizeChanged(width, height);
                        requestLayout();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Ends the progress loop before reporting finish, so no progress report
                    // follows onVideoFinish.
                    removeCallbacks(progressTask);
                    mState = PlayState.finish;
                    if (listener != null) {
                        listener.onVideoFinish();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure releases the partial player so that a later prepare can try again;
            // ready stays false.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        // A player that outlived a destroyed surface gets the new surface instead of being
        // rebuilt.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        } else {
            prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // This only asks the listener; playback itself is not paused here.
        if (mState == PlayState.palying && listener != null) {
            listener.onPauseRequest();
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

/*
 * Holds a single shared MediaPlayer that draws into one AutosizeTexture at a time. play first
 * releases any earlier player, surface and texture listener, then stores the request. It starts at
 * once if the texture already has a SurfaceTexture; otherwise it waits for
 * onSurfaceTextureAvailable. start wraps the texture in a Surface and prepares asynchronously,
 * starting playback when prepared. A destroyed texture or a setup failure tears everything down
 * through release.
 */
package com.dalneno.corelib.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * 全局唯一的预览播放器，播放到AutosizeTexture上。使用方用ownerTag标记自己，
 * 释放前先确认播放器仍归自己所有
 */
public class VideoPlayerManager implements TextureView.SurfaceTextureListener {

    private static VideoPlayerManager sInstance;

    private MediaPlayer mediaPlayer;

    private AutosizeTexture textureView;

    private Surface surface;

    private String url;

    /**
     * Nothing in this class reads the tag, and neither play nor release clears it.
     */
    private String ownerTag;

    private boolean autoSize;

    private boolean withSound;

    /**
     * looping survives across play calls and is applied in start, so it can be set before play.
     */
    private boolean looping;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    public String getOwnerTag() {
        return ownerTag;
    }

    public void setOwnerTag(String ownerTag) {
        this.ownerTag = ownerTag;
    }

    /**
     * 在textureView上播放url，画面可用时开始准备，准备好后自动播放
     *
     * @param autoSize  按视频宽高比调整textureView
     * @param withSound 是否有声音
     */
    public void play(String url, AutosizeTexture textureView, boolean autoSize, boolean withSound) {
        release();
        this.url = url;
        this.textureView = textureView;
        this.autoSize = autoSize;
        this.withSound = withSound;
        textureView.setSurfaceTextureListener(this);
        // A texture that is already available does not fire onSurfaceTextureAvailable again, so
        // without this check playback would never begin.
        if (textureView.isAvailable()) {
            start(textureView.getSurfaceTexture());
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void stop() {
        // A stopped MediaPlayer needs a new prepare, which this class only does through play, so a
        // stopped preview stays stopped.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 释放播放器与画面，之后需重新play
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (textureView != null) {
            // Detaching the listener keeps the old texture's later callbacks from affecting the
            // player bound to a new texture.
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
    }

    private void start(SurfaceTexture surfaceTexture) {
        try {
            surface = new Surface(surfaceTexture);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(looping);
            float volume = withSound ? 1.0f : 0.0f;
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // textureView is read when the callback runs and is null after release; zero
                    // sizes are skipped to avoid a ratio of 0 or infinity.
                    if (autoSize && textureView != null && width > 0 && height > 0) {
                        textureView.setAspectRatio(width * 1.0f / height);
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup releases the half-built player and surface and drops the texture
            // listener, so that texture will not retry on its own.
            release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The guard prevents a second start when play has already begun on a texture that was
        // available.
        if (mediaPlayer == null && url != null) {
            start(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // cleanup.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

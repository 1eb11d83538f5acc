/*
 * Plays a video on a wallpaper surface, or draws a still image when there is no video. The owner
 * calls onSurfaceCreated first, which stores the holder and registers for manager, event and
 * volume callbacks. Visibility changes, static-image events and sound toggles all funnel into
 * applyConfig. applyConfig keeps one MediaPlayer keyed by playingPath and reuses it while the path
 * is unchanged. onSurfaceDestroyed unregisters those callbacks, frees the player and clears the
 * holder, after which applyConfig does nothing.
 */
package com.dalneno.videopaper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.dalneno.corelib.common.AppSettings;
import com.dalneno.corelib.config.CoreConfig;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.notify.VolumeChangeNotifier;
import com.dalneno.videopaper.service.WallpaperSurface;
import com.dalneno.videopaper.wallpaper.WallpaperConfig;
import com.dalneno.videopaper.wallpaper.WallpaperServiceManager;

/**
 * 视频壁纸引擎基类：在壁纸Surface上用MediaPlayer播放getCurrentVideoPath()的视频，
 * 可见时播放、不可见时暂停，声音和循环按WallpaperServiceManager的配置；
 * 没有视频时画设置的静态图片(CoreConfig)。声音开关改变时跟着改音量
 */
public abstract class BaseWallpaperEngine implements OnEventListener, VolumeChangeNotifier.VolumeChangeListener {

    /**
     * The same key is used to register in onSurfaceCreated and to unregister in
     * onSurfaceDestroyed.
     */
    private static final String EVENT_SET_STATIC_WALLPAPER = "event_set_static_wallpaper";

    protected Context context;
    private WallpaperSurface wallpaperSurface;
    private SurfaceHolder surfaceHolder;
    /**
     * player and playingPath are set together after a successful prepare and cleared together in
     * releasePlayer. A non-null playingPath means the current player already holds that file.
     */
    private MediaPlayer player;
    private String playingPath;

    public BaseWallpaperEngine(Context context, WallpaperSurface wallpaperSurface) {
        this.context = context;
        this.wallpaperSurface = wallpaperSurface;
    }

    /**
     * 当前要播放的视频路径，没有时返回null
     */
    public abstract String getCurrentVideoPath();

    public boolean isPreview() {
        return wallpaperSurface.isPreview();
    }

    public boolean isPlaying() {
        // False when no player exists, for example before the first applyConfig or after a failure
        // released it.
        return player != null && player.isPlaying();
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        WallpaperServiceManager.getInstance().register(this);
        EventBus.getInstance().register(EVENT_SET_STATIC_WALLPAPER, this);
        // Pairs with the three removals in onSurfaceDestroyed.
        VolumeChangeNotifier.getInstance().addListener(this);
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
        WallpaperServiceManager.getInstance().unregister(this);
        EventBus.getInstance().unregister(EVENT_SET_STATIC_WALLPAPER, this);
        VolumeChangeNotifier.getInstance().removeListener(this);
        // The player is released before the holder is dropped, so nothing keeps drawing to a
        // surface that is gone.
        releasePlayer();
        surfaceHolder = null;
    }

    public void onWallpaperVisible() {
        applyConfig(WallpaperServiceManager.getInstance().getConfig());
    }

    /**
     * Pausing keeps the player and playingPath. The next applyConfig with the same path only calls
     * start, so playback resumes instead of reloading.
     */
    public void onWallpaperHidden() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /**
     * 设置了新的静态图片，重画
     */
    @Override
    public void dealEvent(String action, Bundle args) {
        // Action and args are ignored, so any event delivered here re-applies the current config.
        applyConfig(WallpaperServiceManager.getInstance().getConfig());
    }

    /**
     * 声音开关改变：按新的设置更新配置的声音并应用
     */
    @Override
    public void onSettingVolumeChange() {
        WallpaperConfig config = WallpaperServiceManager.getInstance().getConfig();
        // Copies the current sound setting into the config it got from the manager, then plays
        // with it. Muting sets both channels to 0 on the next lines of applyConfig.
        config.soundOn = AppSettings.getInstance(context).isSoundOn();
        applyConfig(config);
    }

    /**
     * 按配置播放当前视频：视频换了则重新加载，否则继续播放并更新音量和循环；没有视频时画静态图片
     */
    public void applyConfig(WallpaperConfig config) {
        String path = getCurrentVideoPath();
        // Returns when the surface is not available, which happens before onSurfaceCreated or
        // after onSurfaceDestroyed.
        if (surfaceHolder == null) {
            return;
        }
        // A null or empty path draws the configured still image instead of a video.
        if (TextUtils.isEmpty(path)) {
            drawStaticImage(CoreConfig.getInstance(context).getStaticImagePath());
            return;
        }
        try {
            // A new player is built when there is none or when the path changed. For example, if
            // a.mp4 is playing and the path becomes b.mp4, the old player is released and b.mp4 is
            // prepared. If the path stays a.mp4, only volume and looping are updated.
            if (player == null || !path.equals(playingPath)) {
                releasePlayer();
                player = new MediaPlayer();
                player.setSurface(surfaceHolder.getSurface());
                player.setDataSource(path);
                // prepare is synchronous, so the calling thread waits until the file is ready.
                player.prepare();
                // Recorded only after prepare succeeds, so a failed load never leaves a path
                // attached to a broken player.
                playingPath = path;
            }
            float volume = config.soundOn ? 1.0f : 0f;
            player.setVolume(volume, volume);
            player.setLooping(config.looping);
            // start runs only when the player is not already playing, so repeated calls do not
            // restart the video.
            if (!player.isPlaying()) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure from loading or starting frees the player and clears the path, so the
            // next applyConfig starts from scratch.
            releasePlayer();
        }
    }

    /**
     * 把图片按比例铺满画在Surface上（居中裁剪），图片读不出时不画
     */
    private void drawStaticImage(String imagePath) {
        // An empty path or an unreadable file gives a null bitmap, and the method returns before
        // touching the player, so any video keeps playing.
        Bitmap bitmap = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        // The player is released first because its output is bound to this same surface.
        releasePlayer();
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            // lockCanvas can return null when the surface cannot be drawn. The method then stops,
            // with the player already released.
            return;
        }
        Rect frame = surfaceHolder.getSurfaceFrame();
        // Uses the larger of the two ratios so the image covers the frame. For example, a
        // 1080x1920 frame and a 1000x1000 image give max(1.08, 1.92) = 1.92. The image is drawn at
        // 1920x1920, with left (1080-1920)/2 = -420 and top 0, so 420 px are cropped off each
        // side.
        float scale = Math.max((float) frame.width() / bitmap.getWidth(), (float) frame.height() / bitmap.getHeight());
        float left = (frame.width() - bitmap.getWidth() * scale) / 2;
        float top = (frame.height() - bitmap.getHeight() * scale) / 2;
        // Clears the previous contents before the image is drawn.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale), null);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Does nothing when there is no player, so callers run it unconditionally. An exception from
     * release is only logged, and both fields are still cleared.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
            playingPath = null;
        }
    }
}

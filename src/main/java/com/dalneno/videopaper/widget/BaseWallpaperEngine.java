package com.dalneno.videopaper.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.dalneno.videopaper.service.WallpaperSurface;
import com.dalneno.videopaper.wallpaper.WallpaperConfig;
import com.dalneno.videopaper.wallpaper.WallpaperServiceManager;

/**
 * 视频壁纸引擎基类：在壁纸Surface上用MediaPlayer播放getCurrentVideoPath()的视频，
 * 可见时播放、不可见时暂停，声音和循环按WallpaperServiceManager的配置
 */
public abstract class BaseWallpaperEngine {

    protected Context context;
    private WallpaperSurface wallpaperSurface;
    private SurfaceHolder surfaceHolder;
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
        return player != null && player.isPlaying();
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        WallpaperServiceManager.getInstance().register(this);
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
        WallpaperServiceManager.getInstance().unregister(this);
        releasePlayer();
        surfaceHolder = null;
    }

    public void onWallpaperVisible() {
        applyConfig(WallpaperServiceManager.getInstance().getConfig());
    }

    public void onWallpaperHidden() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /**
     * 按配置播放当前视频：视频换了则重新加载，否则继续播放并更新音量和循环
     */
    public void applyConfig(WallpaperConfig config) {
        String path = getCurrentVideoPath();
        if (surfaceHolder == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            if (player == null || !path.equals(playingPath)) {
                releasePlayer();
                player = new MediaPlayer();
                player.setSurface(surfaceHolder.getSurface());
                player.setDataSource(path);
                player.prepare();
                playingPath = path;
            }
            float volume = config.soundOn ? 1.0f : 0f;
            player.setVolume(volume, volume);
            player.setLooping(config.looping);
            if (!player.isPlaying()) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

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

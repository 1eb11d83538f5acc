package com.dalneno.videopaper.wallpaper;

/**
 * 视频桌面壁纸的播放配置
 */
public class WallpaperConfig {

    /** 是否播放声音 */
    public boolean soundOn;

    /** 是否循环播放 */
    public boolean looping;

    /**
     * 默认配置：静音、循环播放
     */
    public static WallpaperConfig getDefault() {
        WallpaperConfig config = new WallpaperConfig();
        config.soundOn = false;
        config.looping = true;
        return config;
    }
}

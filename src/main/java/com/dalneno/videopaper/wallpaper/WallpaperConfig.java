/*
 * Playback options for the video desktop wallpaper. getDefault takes sound from the user's
 * AppSettings switch and always turns looping on.
 */
package com.dalneno.videopaper.wallpaper;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.common.AppSettings;

/**
 * 视频桌面壁纸的播放配置
 */
public class WallpaperConfig {

    /** 是否播放声音 */
    public boolean soundOn;

    /** 是否循环播放 */
    public boolean looping;

    /**
     * 默认配置：声音按用户的声音开关，循环播放
     */
    public static WallpaperConfig getDefault() {
        WallpaperConfig config = new WallpaperConfig();
        config.soundOn = AppSettings.getInstance(AppContext.getContext()).isSoundOn();
        config.looping = true;
        return config;
    }
}

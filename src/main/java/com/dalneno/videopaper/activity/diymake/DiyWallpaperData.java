/*
 * Holds a local video's path, cover path and duration for use as the home-screen wallpaper.
 */
package com.dalneno.videopaper.activity.diymake;

/**
 * 设为桌面壁纸的本地视频
 */
public class DiyWallpaperData {

    public String path;
    public String cover;
    /** 时长，毫秒 */
    public int duration;

    public DiyWallpaperData(String path, String cover, int duration) {
        this.path = path;
        this.cover = cover;
        this.duration = duration;
    }
}

/*
 * Lets the wallpaper player ask its host engine whether it is running as a preview.
 */
package com.dalneno.videopaper.service;

/**
 * 壁纸引擎所在的系统壁纸Engine：提供是否为预览状态
 */
public interface WallpaperSurface {

    boolean isPreview();
}

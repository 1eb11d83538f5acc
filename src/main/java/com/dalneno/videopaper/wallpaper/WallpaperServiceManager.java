/*
 * Process-wide singleton that holds the current playback config and a list of live wallpaper
 * engines. register and unregister maintain the list, setConfig replaces the config, and start
 * passes the config to every listed engine through applyConfig. Every method locks the single
 * instance, so list changes and start never interleave.
 */
package com.dalneno.videopaper.wallpaper;

import android.content.Context;

import com.dalneno.videopaper.widget.BaseWallpaperEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理本进程中的视频壁纸引擎：保存播放配置，启动时把配置应用到正在运行的引擎并开始播放
 */
public class WallpaperServiceManager {

    private static WallpaperServiceManager sInstance;

    /**
     * Starts as the default config, so start has a value to apply before setConfig is ever called.
     */
    private WallpaperConfig config = WallpaperConfig.getDefault();

    private final List<BaseWallpaperEngine> engines = new ArrayList<>();

    private WallpaperServiceManager() {
    }

    public static synchronized WallpaperServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new WallpaperServiceManager();
        }
        return sInstance;
    }

    public synchronized void setConfig(WallpaperConfig config) {
        // A null config is ignored and the previous one is kept.
        if (config != null) {
            this.config = config;
        }
    }

    public synchronized WallpaperConfig getConfig() {
        return config;
    }

    /**
     * 引擎的Surface创建后登记，销毁时注销
     */
    public synchronized void register(BaseWallpaperEngine engine) {
        // The contains check keeps an engine from being listed twice, so start applies the config
        // to it once.
        if (!engines.contains(engine)) {
            engines.add(engine);
        }
    }

    public synchronized void unregister(BaseWallpaperEngine engine) {
        engines.remove(engine);
    }

    /**
     * 按当前配置（重新）开始各个引擎的播放；没有运行中的壁纸时什么也不做
     */
    public synchronized void start(Context context) {
        for (BaseWallpaperEngine engine : engines) {
            engine.applyConfig(config);
        }
    }
}

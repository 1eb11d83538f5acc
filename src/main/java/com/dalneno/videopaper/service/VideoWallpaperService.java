/*
 * Live-wallpaper service. Each engine it creates wraps one LiveWallpaperEngine and forwards
 * surface creation, surface destruction and visibility changes to it.
 */
package com.dalneno.videopaper.service;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * 视频动态壁纸服务：每个系统Engine交给一个LiveWallpaperEngine播放
 */
public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine implements WallpaperSurface {

        /**
         * The engine passes itself as the WallpaperSurface; WallpaperService.Engine's own
         * isPreview satisfies that interface.
         */
        private final LiveWallpaperEngine engine =
                new LiveWallpaperEngine(getApplicationContext(), this);

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The player is told after the base Engine sets up the surface, and in
            // onSurfaceDestroyed before the base tears it down, so it never uses a released
            // surface.
            engine.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            engine.onSurfaceDestroyed(holder);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                engine.onWallpaperVisible();
            } else {
                engine.onWallpaperHidden();
            }
        }
    }
}

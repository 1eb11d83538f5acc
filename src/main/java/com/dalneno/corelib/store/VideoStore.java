/*
 * Returns the configured video wallpaper path, but only when it is non-empty and names an existing
 * regular file.
 */
package com.dalneno.corelib.store;

import android.text.TextUtils;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.config.CoreConfig;

import java.io.File;

/**
 * 当前设置为壁纸的视频
 */
public class VideoStore {

    /**
     * 当前壁纸视频的本地路径
     *
     * @throws StoreException 未设置视频壁纸，或视频文件已不存在
     */
    public static String getCurrentVideoPath() throws StoreException {
        String path = CoreConfig.getInstance(AppContext.getContext()).getVideoPath();
        if (TextUtils.isEmpty(path)) {
            throw new StoreException("no video wallpaper set");
        }
        // isFile rejects both missing paths and directories, so a path left behind after its file
        // was deleted fails here.
        if (!new File(path).isFile()) {
            throw new StoreException("video file missing: " + path);
        }
        return path;
    }
}

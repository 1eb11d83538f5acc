/*
 * Presents a local video file and its cover image to the lock-screen plugin through the LockData
 * interface.
 */
package com.dalneno.videopaper.activity.diymake;

import com.video.dalneno.videopaper.plugin.presenter.LockData;

/**
 * 设为锁屏的本地视频
 */
public class DiyLockData implements LockData {

    private final String path;
    private final String cover;

    public DiyLockData(String path, String cover) {
        this.path = path;
        this.cover = cover;
    }

    @Override
    public String getId() {
        // The id comes from the path's hash, so the same path always gives the same id, such as
        // "diy_" followed by that hash.
        return "diy_" + path.hashCode();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getThumb() {
        return cover;
    }
}

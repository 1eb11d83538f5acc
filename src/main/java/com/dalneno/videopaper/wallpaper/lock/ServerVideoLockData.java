/*
 * Adapts a ServerVideo to LockData, returning its videoId, videoUrl and videoThumb as the id, path
 * and thumbnail.
 */
package com.dalneno.videopaper.wallpaper.lock;

import com.dalneno.corelib.bean.ServerVideo;
import com.video.dalneno.videopaper.plugin.presenter.LockData;

/**
 * 设为锁屏的服务端视频(或本地图片)
 */
public class ServerVideoLockData implements LockData {

    /**
     * Each getter reads from this without a null check, so the constructor must receive a non-null
     * video.
     */
    private final ServerVideo video;

    public ServerVideoLockData(ServerVideo video) {
        this.video = video;
    }

    @Override
    public String getId() {
        return video.videoId;
    }

    @Override
    public String getPath() {
        return video.videoUrl;
    }

    @Override
    public String getThumb() {
        return video.videoThumb;
    }
}

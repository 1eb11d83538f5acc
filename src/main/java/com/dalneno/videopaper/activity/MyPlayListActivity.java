/*
 * Play-list screen: the local-video list filled from the playlist entries in VideoCache.
 */
package com.dalneno.videopaper.activity;

import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.cache.VideoCache;
import com.dalneno.videopaper.R;

import java.util.List;

/**
 * 播放列表：用户添加的视频轮流设为壁纸，列出已缓存到播放列表目录的视频
 */
public class MyPlayListActivity extends LocalVideoListActivity {

    @Override
    protected String getListTitle() {
        return getString(R.string.my_playlist_title);
    }

    @Override
    protected List<ServerVideo> getLocalVideos() {
        // Called on the loading thread that LocalVideoListActivity documents.
        return VideoCache.getInstance().getPlaylistVideos();
    }
}

/*
 * Shows downloaded wallpaper videos from VideoCache with the shared local-list screen, supplying
 * only the title and data source.
 */
package com.dalneno.videopaper.activity.download;

import com.dalneno.corelib.bean.ServerVideo;
import com.dalneno.corelib.cache.VideoCache;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.LocalVideoListActivity;

import java.util.List;

/**
 * 我的下载：下载到桌面、锁屏下载目录的视频壁纸
 */
public class MyDownloadActivity extends LocalVideoListActivity {

    @Override
    protected String getListTitle() {
        return getString(R.string.my_download_title);
    }

    @Override
    protected List<ServerVideo> getLocalVideos() {
        return VideoCache.getInstance().getDownloadedVideos();
    }
}

package com.dalneno.videopaper.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dalneno.videopaper.wallpaper.video.VideoRankFragment;

/**
 * 壁纸页的动态壁纸标签：动态壁纸列表
 */
public class WallpaperVideoFragment extends ListHostFragment<VideoRankFragment> {

    public static WallpaperVideoFragment newInstance() {
        return new WallpaperVideoFragment();
    }

    @Override
    protected VideoRankFragment newList() {
        return VideoRankFragment.newInstance(true, -1);
    }

    @Override
    protected void setSwipeRefresh(VideoRankFragment list, SwipeRefreshLayout swipeRefreshLayout) {
        list.setSwipeRefreshLayout(swipeRefreshLayout);
    }
}

/*
 * Hosts the static wallpaper list in the wallpaper page by plugging a StaticRankFragment into
 * ListHostFragment and handing it the page's pull-to-refresh layout.
 */
package com.dalneno.videopaper.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dalneno.videopaper.wallpaper.staticpaper.StaticRankFragment;

/**
 * 壁纸页的静态壁纸标签：静态壁纸列表
 */
public class WallpaperStaticFragment extends ListHostFragment<StaticRankFragment> {

    public static WallpaperStaticFragment newInstance() {
        return new WallpaperStaticFragment();
    }

    @Override
    protected StaticRankFragment newList() {
        return StaticRankFragment.newInstance(true);
    }

    @Override
    protected void setSwipeRefresh(StaticRankFragment list, SwipeRefreshLayout swipeRefreshLayout) {
        // Lets the child list drive the host's refresh spinner.
        list.setSwipeRefreshLayout(swipeRefreshLayout);
    }
}

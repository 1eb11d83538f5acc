/*
 * Fills ListHostFragment's hooks with a WallpaperChannelFragment. newList creates the list, and
 * setSwipeRefresh passes the host's SwipeRefreshLayout into it.
 */
package com.dalneno.videopaper.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 壁纸页的组合壁纸标签：壁纸频道的组合列表
 */
public class CombinedFragment extends ListHostFragment<WallpaperChannelFragment> {

    public static CombinedFragment newInstance() {
        return new CombinedFragment();
    }

    @Override
    protected WallpaperChannelFragment newList() {
        return WallpaperChannelFragment.newInstance();
    }

    @Override
    protected void setSwipeRefresh(WallpaperChannelFragment list, SwipeRefreshLayout swipeRefreshLayout) {
        // The list drives the host's refresh layout through this reference.
        list.setSwipeRefreshLayout(swipeRefreshLayout);
    }
}

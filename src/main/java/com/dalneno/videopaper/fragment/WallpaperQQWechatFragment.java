/*
 * Hosts the QQ/WeChat skin list in the wallpaper page by plugging a QQWechatRankFragment into
 * ListHostFragment and handing it the page's pull-to-refresh layout.
 */
package com.dalneno.videopaper.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatRankFragment;

/**
 * 壁纸页的QQ/微信皮肤标签：QQ微信壁纸列表
 */
public class WallpaperQQWechatFragment extends ListHostFragment<QQWechatRankFragment> {

    public static WallpaperQQWechatFragment newInstance() {
        return new WallpaperQQWechatFragment();
    }

    @Override
    protected QQWechatRankFragment newList() {
        return QQWechatRankFragment.newInstance(true, -1);
    }

    @Override
    protected void setSwipeRefresh(QQWechatRankFragment list, SwipeRefreshLayout swipeRefreshLayout) {
        // Lets the child list drive the host's refresh spinner.
        list.setSwipeRefreshLayout(swipeRefreshLayout);
    }
}

/*
 * Grid list screen for QQ/WeChat wallpapers whose content depends on the launch extras.
 * extra_page_type selects the list and defaults to 6, and extra_res_id names a collection. The
 * adapter fetches pages with these values from ConfigManager without rank badges. A click opens
 * the detail activity with the clicked resId and the loaded list.
 */
package com.dalneno.videopaper.wallpaper.qqwechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.wallpaper.WallpaperGridAdapter;
import com.dalneno.videopaper.wallpaper.WallpaperGridListActivity;

import java.util.ArrayList;

/**
 * QQ微信壁纸列表：标题extra_title，列表类型extra_page_type(6付费 7合集 11会员免费)，合集id extra_res_id
 */
public class QQWechatWallpaperCommonListActivity extends WallpaperGridListActivity<WallpaperQQWechatBean> {

    @Override
    protected EnhanceRecyclerAdapter<WallpaperQQWechatBean> createAdapter() {
        // The extras are read when the base onCreate calls createAdapter. A missing extra_res_id
        // is passed as null.
        return new ListAdapter(this, getIntent().getIntExtra("extra_page_type", 6), getIntent().getStringExtra("extra_res_id"));
    }

    @Override
    protected void open(WallpaperQQWechatBean bean) {
        Intent intent = new Intent(this, QQWechatWallpaperMultiDetailActivity.class);
        intent.putExtra("resId", bean.resId);
        // Passing the current data lets the detail screen show the clicked item without another
        // request.
        intent.putParcelableArrayListExtra("initList", new ArrayList<>(adapter.getDataList()));
        intent.putExtra("fromSp", AnalyticsKeys.SP_QQ_WECHAT_WALLPAPER);
        startActivity(intent);
    }

    /**
     * 缩略图加标题
     */
    static class ListAdapter extends WallpaperGridAdapter<WallpaperQQWechatBean> {

        private final int pageType;
        private final String resId;

        ListAdapter(Context context, int pageType, String resId) {
            // false hides the rank badge.
            super(context, false);
            this.pageType = pageType;
            this.resId = resId;
        }

        @Override
        protected DataSource<WallpaperQQWechatBean> loadData(Bundle extras) {
            return ConfigManager.getQQWechatWallpapers(pageType, resId, pageIndex, pageSize);
        }

        @Override
        protected String thumbUrl(WallpaperQQWechatBean item) {
            return item.thumbUrl;
        }

        @Override
        protected CharSequence title(WallpaperQQWechatBean item) {
            return item.title;
        }
    }
}

package com.dalneno.videopaper.wallpaper.video;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.wallpaper.WallpaperGridAdapter;
import com.dalneno.videopaper.wallpaper.WallpaperGridListActivity;

/**
 * 视频壁纸列表：标题extra_title，列表类型extra_page_type(6付费 7合集 11会员免费)，合集id extra_res_id
 */
public class VideoWallpaperCommonListActivity extends WallpaperGridListActivity<MaterialItem> {

    @Override
    protected EnhanceRecyclerAdapter<MaterialItem> createAdapter() {
        return new ListAdapter(this, getIntent().getIntExtra("extra_page_type", 6), getIntent().getStringExtra("extra_res_id"));
    }

    @Override
    protected void open(MaterialItem bean) {
        DetailNavigator.open(this, adapter.getDataList(), bean, AnalyticsKeys.SP_VIDEO_WALLPAPER);
    }

    /**
     * 缩略图加标题
     */
    static class ListAdapter extends WallpaperGridAdapter<MaterialItem> {

        private final int pageType;
        private final String resId;

        ListAdapter(Context context, int pageType, String resId) {
            super(context, false);
            this.pageType = pageType;
            this.resId = resId;
        }

        @Override
        protected DataSource<MaterialItem> loadData(Bundle extras) {
            return ConfigManager.getVideoWallpapers(pageType, resId, pageIndex, pageSize);
        }

        @Override
        protected String thumbUrl(MaterialItem item) {
            return item.thumbUrl;
        }

        @Override
        protected CharSequence title(MaterialItem item) {
            return item.title;
        }
    }
}

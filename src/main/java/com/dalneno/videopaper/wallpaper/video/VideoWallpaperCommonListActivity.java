package com.dalneno.videopaper.wallpaper.video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.net.ConfigManager;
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
    static class ListAdapter extends EnhanceRecyclerAdapter<MaterialItem> {

        private final int pageType;
        private final String resId;

        ListAdapter(Context context, int pageType, String resId) {
            super(context, R.layout.wallpaper_rank_grid_item, true);
            this.pageType = pageType;
            this.resId = resId;
        }

        @Override
        protected DataSource<MaterialItem> loadData(Bundle extras) {
            return ConfigManager.getVideoWallpapers(pageType, resId, pageIndex, pageSize);
        }

        @Override
        protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
            MaterialItem bean = getItem(position);
            holder.setData(bean);
            holder.setVisibility(R.id.tv_rank_index, View.GONE);
            holder.setImage(R.id.iv_wallpaper_thumb, bean.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
            holder.setText(R.id.tv_wallpaper_title, bean.title);
        }
    }
}

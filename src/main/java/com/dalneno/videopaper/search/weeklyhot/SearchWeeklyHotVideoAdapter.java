/*
 * Adapter for weekly hot videos. loadData fetches one page with the adapter's pageIndex and
 * pageSize from ConfigManager.getWeeklyHotVideos, and each row gets its rank number, thumbnail and
 * name.
 */
package com.dalneno.videopaper.search.weeklyhot;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;

/**
 * 动态壁纸周榜的视频列表，按本周播放量排序
 */
public class SearchWeeklyHotVideoAdapter extends EnhanceRecyclerAdapter<MaterialItem> {

    public SearchWeeklyHotVideoAdapter(Context context, int layoutId) {
        super(context, layoutId, true);
    }

    @Override
    protected DataSource<MaterialItem> loadData(Bundle extras) {
        return ConfigManager.getWeeklyHotVideos(pageIndex, pageSize);
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        MaterialItem item = getItem(position);
        holder.setData(item);
        // The rank shown is position plus one, so the first row reads 1 and the tenth reads 10.
        holder.setText(R.id.tv_rank_index, String.valueOf(position + 1));
        holder.setImage(R.id.iv_wallpaper_thumb, item.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        holder.setText(R.id.tv_wallpaper_title, item.name);
    }
}

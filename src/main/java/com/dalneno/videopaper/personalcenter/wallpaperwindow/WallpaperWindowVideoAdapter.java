/*
 * Adapter for the video-wallpaper tab. loadData asks ConfigManager for one page of the given
 * user's video wallpapers using the adapter's pageIndex and pageSize, and each bound row shows the
 * item's thumbnail and title with the price view hidden.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;

/**
 * 个人中心, 壁纸橱窗, 视频壁纸Adapter
 */

public class WallpaperWindowVideoAdapter extends WallpaperWindowBaseAdapter<MaterialItem> {

    public WallpaperWindowVideoAdapter(Context context, long uid) {
        super(context);
        // Stored in the base adapter's uid field, which loadData reads on every page request.
        this.uid = uid;
    }

    @Override
    protected DataSource<MaterialItem> loadData(Bundle params) {
        return ConfigManager.getVideoWallpapers(uid, pageIndex, pageSize);
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        MaterialItem item = getItem(position);
        if (item != null) {
            holder.setImage(R.id.wallpaper_window_thumb, item.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
            holder.setText(R.id.wallpaper_window_title, item.title);
            // The price view is hidden only when an item is present; with a null item the row
            // keeps whatever the base bind set.
            holder.setVisibility(R.id.wallpaper_window_price, View.GONE);
        }
    }
}

/*
 * Pages through one owner's shortcut-style wallpapers and binds each to a grid cell with
 * thumbnail, title and price. The base adapter calls loadData for each page with its current
 * pageIndex and pageSize. onBindHolder then fills the cell, and the fragment reads the loaded list
 * back out for click handling.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.payment.PriceFormatter;

/**
 * 个人中心, 壁纸橱窗, 快捷方式壁纸Adapter
 */

public class WallpaperWindowQQWechatAdapter extends WallpaperWindowBaseAdapter<WallpaperQQWechatBean> {

    public WallpaperWindowQQWechatAdapter(Context context, long uid) {
        super(context);
        this.context = context;
        // Stored before any load runs; the fragment's setup calls refresh only after createAdapter
        // returns.
        this.uid = uid;
    }

    @Override
    protected DataSource<WallpaperQQWechatBean> loadData(Bundle params) {
        // params is ignored; paging comes from the inherited pageIndex and pageSize fields.
        return ConfigManager.getQQWechatWallpapers(uid, pageIndex, pageSize);
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder viewHolder, int position) {
        super.onBindHolder(viewHolder, position);
        WallpaperQQWechatBean item = getItem(position);
        if (item != null) {
            viewHolder.setImage(R.id.wallpaper_window_thumb, item.thumbUrl,
                    ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
            viewHolder.setText(R.id.wallpaper_window_title, item.title);
            // Purchased items never show a price. Otherwise the first positive value among
            // promotion price, discount price and list price is shown. Example: promotion null,
            // discountPrice 0 and price 6 show "￥" plus the formatted 6. If all three are 0 or
            // below, the price label is hidden.
            if (item.purchased) {
                viewHolder.setVisibility(R.id.wallpaper_window_price, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.wallpaper_window_price, View.VISIBLE);
                if (item.promotion != null && item.promotion.price > 0) {
                    viewHolder.setText(R.id.wallpaper_window_price, "￥" + PriceFormatter.format(item.promotion.price));
                } else if (item.discountPrice > 0) {
                    viewHolder.setText(R.id.wallpaper_window_price, "￥" + PriceFormatter.format(item.discountPrice));
                } else if (item.price > 0) {
                    viewHolder.setText(R.id.wallpaper_window_price, "￥" + PriceFormatter.format(item.price));
                } else {
                    viewHolder.setVisibility(R.id.wallpaper_window_price, View.GONE);
                }
            }
        }
    }
}

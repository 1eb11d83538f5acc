/*
 * Pages through one owner's static wallpapers and binds each to a grid cell with thumbnail, title
 * and price. The base adapter drives paging and calls loadData with its current page index and
 * size. onBindHolder fills each cell from the item at that position.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.payment.PriceFormatter;

/**
 * 个人中心, 壁纸橱窗, 静态壁纸Adapter
 */

public class WallpaperWindowStaticAdapter extends WallpaperWindowBaseAdapter<WallpaperStaticBean> {

    public WallpaperWindowStaticAdapter(Context context, long uid) {
        super(context);
        this.context = context;
        // Must be set before the first load; loadData reads it on every page.
        this.uid = uid;
    }

    //数据加载
    @Override
    protected DataSource<WallpaperStaticBean> loadData(Bundle params) {
        // Unlike the shortcut query, this one also takes the context. params is ignored.
        return ConfigManager.getStaticWallpapers(context, uid, pageIndex, pageSize);
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        // getItem can return null; such a cell keeps only what super.onBindHolder set.
        WallpaperStaticBean wallpaperStaticBean = getItem(position);
        if (wallpaperStaticBean != null) {
            holder.setImage(R.id.wallpaper_window_thumb, wallpaperStaticBean.thumbUrl,
                    ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
            holder.setText(R.id.wallpaper_window_title, wallpaperStaticBean.title);
            // Purchased wallpapers hide the price entirely. For unpurchased ones the label is made
            // visible first, because a reused cell may have hidden it. Then the first positive
            // price wins, in this order: promotion, discount, list. Example: promotion price 3
            // with discountPrice 5 shows the promotion price. With no positive price at all, the
            // label is hidden again.
            if (wallpaperStaticBean.purchased) {
                holder.setVisibility(R.id.wallpaper_window_price, View.GONE);
            } else {
                holder.setVisibility(R.id.wallpaper_window_price, View.VISIBLE);
                if (wallpaperStaticBean.promotion != null && wallpaperStaticBean.promotion.price > 0) {
                    holder.setText(R.id.wallpaper_window_price, "￥" + PriceFormatter.format(wallpaperStaticBean.promotion.price));
                } else if (wallpaperStaticBean.discountPrice > 0) {
                    holder.setText(R.id.wallpaper_window_price, "￥" + PriceFormatter.format(wallpaperStaticBean.discountPrice));
                } else if (wallpaperStaticBean.price > 0) {
                    holder.setText(R.id.wallpaper_window_price, "￥" + PriceFormatter.format(wallpaperStaticBean.price));
                } else {
                    holder.setVisibility(R.id.wallpaper_window_price, View.GONE);
                }
            }
        }
    }
}

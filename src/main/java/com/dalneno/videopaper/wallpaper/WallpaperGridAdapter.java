/*
 * Base paging adapter for wallpaper grids that share one item layout. Subclasses supply the
 * thumbnail URL and the title. The ranked flag decides whether the rank badge shows position + 1
 * or is hidden.
 */
package com.dalneno.videopaper.wallpaper;

import android.content.Context;
import android.view.View;

import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;

/**
 * 壁纸网格的分页列表：缩略图加标题，榜单另显示名次
 */
public abstract class WallpaperGridAdapter<T> extends EnhanceRecyclerAdapter<T> {

    private final boolean ranked;

    protected WallpaperGridAdapter(Context context, boolean ranked) {
        super(context, R.layout.wallpaper_rank_grid_item, true);
        this.ranked = ranked;
    }

    protected abstract String thumbUrl(T item);

    protected abstract CharSequence title(T item);

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        T item = getItem(position);
        holder.setData(item);
        if (ranked) {
            // Example: position 0 is labelled 1 and position 9 is labelled 10.
            holder.setText(R.id.tv_rank_index, String.valueOf(position + 1));
        } else {
            holder.setVisibility(R.id.tv_rank_index, View.GONE);
        }
        holder.setImage(R.id.iv_wallpaper_thumb, thumbUrl(item), ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        holder.setText(R.id.tv_wallpaper_title, title(item));
    }
}

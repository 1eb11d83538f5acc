/*
 * Shared base for the wallpaper-window list adapters: every row uses one grid item layout, and
 * load-more paging is turned on at construction.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.content.Context;

import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;

/**
 * 个人中心, 壁纸橱窗基类Adapter
 */

public class WallpaperWindowBaseAdapter<T> extends EnhanceRecyclerAdapter<T> {

    /**
     * Owner id that subclasses set in their constructors and pass to their page queries.
     */
    protected long uid;

    public WallpaperWindowBaseAdapter(Context context) {
        super(context, R.layout.wallpaper_window_recycler_item);
        this.context = context;
        setLoadMoreEnabled(true);
    }
}

/*
 * Wraps a non-scrolling three-column grid that shows the wallpaper preview built by
 * FLSearchMultiWallpaperAdapter. Every constructor runs init, which inflates the layout, sets up
 * the grid and attaches the adapter. setData then hands new results and the wallpaper type to the
 * adapter on the UI thread.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.search.R;

import java.util.List;

public class FLSearchMultiWallpaperView extends LinearLayout{

    private RecyclerView recyclerView;
    private FLSearchMultiWallpaperAdapter adapter;

    public FLSearchMultiWallpaperView(Context context) {
        super(context);
        init(context);
    }

    public FLSearchMultiWallpaperView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FLSearchMultiWallpaperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context){
        // The inflated layout is added as a full-size child, so this LinearLayout only acts as a
        // container.
        View rootView = inflate(context, R.layout.fl_search_multi_wallpaper_view, null);
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        // Leaves a spacing of 8 on each side of every grid cell through GridItemDecoration.
        itemDecoration.setSpacing(8, 8, 8, 8);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new FLSearchMultiWallpaperAdapter(context);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the grid takes no part in nested scrolling and the enclosing
        // scrolling container handles the scroll.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * searchStyle becomes the adapter's wallpaperType (8 or 9 open a detail screen). The data swap
     * and the redraw are both posted to the UI thread.
     */
    public void setData(final List<WallpaperStaticBean> list, final int searchStyle) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs before notifyDataSetChanged in the same runnable, so the redraw sees the
                // new lists.
                adapter.updateData(list, searchStyle);
                adapter.notifyDataSetChanged();
            }
        });
    }

}

/*
 * Base for wallpaper-window list pages that open a detail screen on tap. Once the base fragment
 * has built the view, a click listener on its adapter hands the adapter's current data list and
 * the tapped position to the subclass's open.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.rv.OnItemClickListener;

import java.util.List;

/**
 * 个人中心, 壁纸橱窗中点一项打开其详情的列表Fragment
 */
public abstract class WallpaperWindowDetailFragment<T> extends WallpaperWindowBaseFragment {

    /** 打开列表中第position项的详情 */
    protected abstract void open(List<T> list, int position);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int id) {
                List<T> list = adapter.getDataList();
                // A null list or a position at or past the list size is ignored, so open always
                // gets a valid index. For a list of 3, position 3 is dropped.
                if (list != null && position < list.size()) {
                    open(list, position);
                }
            }
        });
    }
}

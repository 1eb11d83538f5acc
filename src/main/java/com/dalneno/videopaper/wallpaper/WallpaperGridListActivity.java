/*
 * Base list screen that puts a subclass adapter into PagedListActivity's list, using a
 * three-column grid, 5-unit spacing and a transparent load-state background. The title comes from
 * the extra_title extra through getListTitle, which subclasses may override. A click on a non-null
 * item calls open.
 */
package com.dalneno.videopaper.wallpaper;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.PagedListActivity;

/**
 * 壁纸列表页：标题extra_title，三列分页，下拉刷新，点击打开一项；请求参数为启动时的extras
 */
public abstract class WallpaperGridListActivity<T> extends PagedListActivity {

    protected EnhanceRecyclerAdapter<T> adapter;

    /** 列表适配器 */
    protected abstract EnhanceRecyclerAdapter<T> createAdapter();

    /** 打开点中的一项 */
    protected abstract void open(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before showList so that the instance shown in the list is the
        // same one the field holds and the click listener reads.
        adapter = createAdapter();
        RecyclerView recyclerView = showList(getListTitle(), new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false), adapter);
        GridItemDecoration decoration = new GridItemDecoration();
        decoration.setSpacing(5, 5, 5, 5);
        recyclerView.addItemDecoration(decoration);
        ((LoadStateView) findViewById(R.id.load_state_view)).setBackgroundTransparent();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                T item = adapter.getItem(position);
                // A null item is skipped, so open never receives null.
                if (item != null) {
                    open(item);
                }
            }
        });
    }

    protected String getListTitle() {
        return getIntent().getStringExtra("extra_title");
    }
}

package com.dalneno.videopaper.wallpaper;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 壁纸列表页：标题extra_title，三列分页，下拉刷新，点击打开一项；请求参数为启动时的extras
 */
public abstract class WallpaperGridListActivity<T> extends ActivityWithFloatView implements LoadStateView.OnRetryListener {

    protected EnhanceRecyclerAdapter<T> adapter;
    private Bundle requestParams;

    /** 列表适配器 */
    protected abstract EnhanceRecyclerAdapter<T> createAdapter();

    /** 打开点中的一项 */
    protected abstract void open(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestParams = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setContentView(R.layout.activity_wallpaper_sub_list);
        ToolbarHelper.setUpBack(this, getListTitle());
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        LoadStateView loadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        GridItemDecoration decoration = new GridItemDecoration();
        decoration.setSpacing(5, 5, 5, 5);
        recyclerView.addItemDecoration(decoration);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        loadStateView.setBackgroundTransparent();
        loadStateView.setOnRetryListener(this);
        adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.loadMore(requestParams);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                T item = adapter.getItem(position);
                if (item != null) {
                    open(item);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.refresh(requestParams);
            }
        });
        adapter.refresh(requestParams);
    }

    @Override
    public void onRetry() {
        adapter.refresh(requestParams);
    }

    protected String getListTitle() {
        return getIntent().getStringExtra("extra_title");
    }
}

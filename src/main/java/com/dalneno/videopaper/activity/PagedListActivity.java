/*
 * Base for paged list screens. A subclass calls showList once from onCreate. showList inflates the
 * layout, binds the adapter to the load-state view and the swipe layout, and loads the first page.
 * Pull-to-refresh and retry both reload with the same requestParams bundle, which is built once
 * from the launch extras.
 */
package com.dalneno.videopaper.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 分页列表页：标题栏、下拉刷新、加载状态和滑到底部加载更多；请求参数是启动时的extras
 */
public abstract class PagedListActivity extends ActivityWithFloatView implements LoadStateView.OnRetryListener {

    /**
     * Set only by showList. onRetry before showList would hit a null adapter.
     */
    private EnhanceRecyclerAdapter<?> adapter;
    private Bundle requestParams;

    /**
     * 显示列表并加载第一页
     *
     * @return 列表，调用方可再加间距
     */
    protected RecyclerView showList(String title, RecyclerView.LayoutManager layoutManager, final EnhanceRecyclerAdapter<?> adapter) {
        this.adapter = adapter;
        setContentView(R.layout.activity_wallpaper_sub_list);
        // Launching without extras gives an empty Bundle, so refresh is never passed null.
        requestParams = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ToolbarHelper.setUpBack(this, title);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        LoadStateView loadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        LoadStateHelper.bind(adapter, loadStateView, swipeRefreshLayout, this, requestParams);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same bundle every time, so a refresh sends the same request parameters
                // as the first load.
                adapter.refresh(requestParams);
            }
        });
        adapter.refresh(requestParams);
        return recyclerView;
    }

    @Override
    public void onRetry() {
        adapter.refresh(requestParams);
    }
}

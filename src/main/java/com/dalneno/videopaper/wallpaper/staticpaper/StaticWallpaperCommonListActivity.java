package com.dalneno.videopaper.wallpaper.staticpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.util.ArrayList;

/**
 * 静态壁纸列表：标题extra_title，列表类型extra_page_type(6付费 7合集 11会员免费)，合集id extra_res_id
 */
public class StaticWallpaperCommonListActivity extends ActivityWithFloatView implements LoadStateView.OnRetryListener {

    private StaticWallpaperCommonAdapter adapter;
    private Bundle requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_sub_list);
        requestParams = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setTitle(toolbar, getIntent().getStringExtra("extra_title"));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        LoadStateView loadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        GridItemDecoration decoration = new GridItemDecoration();
        decoration.setSpacing(5, 5, 5, 5);
        recyclerView.addItemDecoration(decoration);
        adapter = new StaticWallpaperCommonAdapter(this);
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
                WallpaperStaticBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(StaticWallpaperCommonListActivity.this, StaticWallpaperMultiDetailActivity.class);
                intent.putExtra("resId", bean.id);
                intent.putParcelableArrayListExtra("initList", new ArrayList<>(adapter.getDataList()));
                intent.putExtra("fromSp", AnalyticsKeys.SP_STATIC_WALLPAPER);
                startActivity(intent);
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

    @Override
    public void onNothingButtonClick() {
    }
}

package com.dalneno.videopaper.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.DiyTemplateCommonAdapter;
import com.dalneno.videopaper.fragment.DiyTemplateListFragment;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 通用专题的模板列表：标题extra_title，列表类型extra_page_type(10专题)，专题id extra_res_id
 */
public class DiyTemplateCommonListActivity extends ActivityWithFloatView implements LoadStateView.OnRetryListener {

    private DiyTemplateCommonAdapter adapter;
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
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new DiyTemplateListFragment.EvenItemDecoration(DensityUtil.dip2px(this, 5.0F), 2));
        adapter = new DiyTemplateCommonAdapter(this);
        recyclerView.setAdapter(adapter);
        loadStateView.setOnRetryListener(this);
        adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.loadMore(requestParams);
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
}

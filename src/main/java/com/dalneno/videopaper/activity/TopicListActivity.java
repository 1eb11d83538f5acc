package com.dalneno.videopaper.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.ad.AdvertLoader;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.AdvertHelper;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.AdExtendRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dian91.ad.AdvertSDKManager;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.recommend.AdListHelper;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.util.List;

/**
 * 视频专题：标题extra_tag_name，专题id extra_tag_id。第一页插入广告位"topic"的一条列表广告，
 * 点击视频或广告交给AdListHelper
 */
public class TopicListActivity extends ActivityWithFloatView implements LoadStateView.OnRetryListener {

    /** 列表广告插在第几项 */
    private static final int AD_POSITION = 2;

    private TopicAdapter adapter;
    private final AdListHelper adListHelper = new AdListHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_sub_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setTitle(toolbar, getIntent().getStringExtra("extra_tag_name"));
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
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        GridItemDecoration decoration = new GridItemDecoration();
        decoration.setSpacing(5, 5, 5, 5);
        recyclerView.addItemDecoration(decoration);
        adapter = new TopicAdapter(this, getIntent().getStringExtra("extra_tag_id"));
        recyclerView.setAdapter(adapter);
        loadStateView.setOnRetryListener(this);
        adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.loadMore(null);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                adListHelper.onItemClick(TopicListActivity.this, adapter, AnalyticsKeys.DATA_TYPE_PAGED,
                        AnalyticsKeys.FROM_DISCOVER, position);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.refresh(null);
            }
        });
        adapter.refresh(null);
    }

    @Override
    public void onRetry() {
        adapter.refresh(null);
    }

    /**
     * 专题视频：缩略图加标题
     */
    static class TopicAdapter extends AdExtendRecyclerAdapter<MaterialItem> {

        private final String topicId;

        TopicAdapter(Context context, String topicId) {
            super(context, R.layout.wallpaper_rank_grid_item, true);
            this.topicId = topicId;
            this.source = AnalyticsKeys.FROM_DISCOVER;
        }

        @Override
        protected DataSource<MaterialItem> loadData(Bundle extras) {
            DataSource<MaterialItem> dataSource = ConfigManager.getTopicVideos(topicId, pageIndex, pageSize);
            if (pageIndex == 1 && dataSource != null && dataSource.getStatus().isSuccess()) {
                List<AdvertSDKManager.AdvertInfo> adverts = AdvertLoader.load(context, "topic");
                if (!adverts.isEmpty()) {
                    dataSource.items.add(Math.min(AD_POSITION, dataSource.items.size()),
                            AdvertHelper.toMaterialItem(adverts.get(0)));
                }
            }
            return dataSource;
        }

        @Override
        protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
            MaterialItem item = getItem(position);
            holder.setData(item);
            holder.setVisibility(R.id.tv_rank_index, View.GONE);
            holder.setImage(R.id.iv_wallpaper_thumb, item.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
            holder.setText(R.id.tv_wallpaper_title, item.title);
        }
    }
}

package com.dalneno.videopaper.wallpaper.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.util.List;

/**
 * 视频壁纸列表(子类换用其他来源)：标题extra_title，列表类型extra_page_type(6付费 7合集 11会员免费)，合集id extra_res_id
 */
public class VideoWallpaperCommonListActivity extends ActivityWithFloatView implements LoadStateView.OnRetryListener {

    private ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_sub_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setTitle(toolbar, getListTitle());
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
        adapter = new ListAdapter(this);
        recyclerView.setAdapter(adapter);
        loadStateView.setBackgroundTransparent();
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
                MaterialItem bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                openItem(adapter.getDataList(), bean);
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

    protected String getListTitle() {
        return getIntent().getStringExtra("extra_title");
    }

    /**
     * 取一页视频，在子线程调用
     */
    protected DataSource<MaterialItem> loadVideos(int pageIndex, int pageSize) {
        return ConfigManager.getVideoWallpapers(getIntent().getIntExtra("extra_page_type", 6),
                getIntent().getStringExtra("extra_res_id"), pageIndex, pageSize);
    }

    /**
     * 列表来自本地时不检查网络
     */
    protected boolean isLocalList() {
        return false;
    }

    protected void openItem(List<MaterialItem> items, MaterialItem item) {
        DetailNavigator.open(this, items, item, AnalyticsKeys.SP_VIDEO_WALLPAPER);
    }

    /**
     * 缩略图加标题
     */
    class ListAdapter extends EnhanceRecyclerAdapter<MaterialItem> {

        ListAdapter(Context context) {
            super(context, R.layout.wallpaper_rank_grid_item, true);
        }

        @Override
        protected DataSource<MaterialItem> loadData(Bundle extras) {
            return loadVideos(pageIndex, pageSize);
        }

        @Override
        public boolean isLocalData() {
            return isLocalList();
        }

        @Override
        protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
            MaterialItem bean = getItem(position);
            holder.setData(bean);
            holder.setVisibility(R.id.tv_rank_index, View.GONE);
            holder.setImage(R.id.iv_wallpaper_thumb, bean.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
            holder.setText(R.id.tv_wallpaper_title, bean.title);
        }
    }
}

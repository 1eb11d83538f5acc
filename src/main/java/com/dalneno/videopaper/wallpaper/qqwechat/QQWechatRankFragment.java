package com.dalneno.videopaper.wallpaper.qqwechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.fragment.BaseFragment;
import com.dalneno.videopaper.net.ConfigManager;

import java.util.ArrayList;

/**
 * QQ微信壁纸榜单，三列排列，点击打开壁纸详情
 */
public class QQWechatRankFragment extends BaseFragment implements LoadStateView.OnRetryListener {

    private RankAdapter adapter;
    private boolean isFree;
    /** 点击统计id，-1为不统计 */
    private int reportId = -1;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static QQWechatRankFragment newInstance(boolean isFree, int reportId) {
        QQWechatRankFragment fragment = new QQWechatRankFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFree", isFree);
        bundle.putInt("reportId", reportId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_list_with_swipe_list_netscroll, null);
        if (getArguments() != null) {
            isFree = getArguments().getBoolean("isFree");
            reportId = getArguments().getInt("reportId", -1);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LoadStateView loadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(5, 5, 5, 5, true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new RankAdapter(getActivity(), isFree);
        recyclerView.setAdapter(adapter);

        loadStateView.setBackgroundTransparent();
        loadStateView.setOnRetryListener(this);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.loadMore(null);
            }
        });
        adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                WallpaperQQWechatBean bean = adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtils.show(AppContext.getContext(), R.string.personal_center_no_network);
                    return;
                }
                Intent intent = new Intent(AppContext.getContext(), QQWechatWallpaperMultiDetailActivity.class);
                intent.putExtra("resId", bean.resId);
                intent.putParcelableArrayListExtra("initList", new ArrayList<>(adapter.getDataList()));
                intent.putExtra("fromSp", AnalyticsKeys.SP_QQ_WECHAT_WALLPAPER);
                IntentUtils.startActivity(AppContext.getContext(), intent);
                if (-1 != reportId) {
                    Analytics.onEvent(AppContext.getContext(), reportId, R.string.hot_search_qqwechat_click_item);
                }
            }
        });
        adapter.refresh(null);
        return view;
    }

    @Override
    public void onRetry() {
        adapter.refresh(null);
    }

    @Override
    public void onReload() {
        adapter.refresh(null);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * 榜单列表，按名次显示缩略图和标题
     */
    static class RankAdapter extends EnhanceRecyclerAdapter<WallpaperQQWechatBean> {

        private final boolean isFree;

        RankAdapter(Context context, boolean isFree) {
            super(context, R.layout.wallpaper_rank_grid_item, true);
            this.isFree = isFree;
        }

        @Override
        protected DataSource<WallpaperQQWechatBean> loadData(Bundle extras) {
            return ConfigManager.getQQWechatRankList(isFree, pageIndex, pageSize);
        }

        @Override
        protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
            WallpaperQQWechatBean bean = getItem(position);
            holder.setData(bean);
            holder.setText(R.id.tv_rank_index, String.valueOf(position + 1));
            holder.setImage(R.id.iv_wallpaper_thumb, bean.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
            holder.setText(R.id.tv_wallpaper_title, bean.title);
        }
    }
}

/*
 * Shows one ranked grid of static wallpapers, free or paid depending on the isFree argument, with
 * paging and loading state handled by StaticRankAdapter. onCreateView reads the arguments and
 * calls setUpViews. setUpViews builds a three-column grid, wires the adapter's load-more,
 * load-state and click listeners, and starts the first load with refresh(null). Both click paths
 * open StaticWallpaperMultiDetailActivity with the clicked id, a copy of every loaded item and the
 * adapter's paging state, then record analytics events. setSwipeRefreshLayout must be called
 * before the view is created, because setUpViews hands the field's current value to
 * LoadStateHelper only once.
 */
package com.dalneno.videopaper.wallpaper.staticpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.fragment.BaseFragment;

import java.util.ArrayList;

public class StaticRankFragment extends BaseFragment implements LoadStateView.OnRetryListener {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;

    GridLayoutManager layoutManager;
    StaticRankAdapter adapter;

    /**
     * Set from the arguments; it picks the adapter's mode, the analytics label and the fromSp key
     * sent to the detail screen.
     */
    private boolean isFree;
    /**
     * Passed to Analytics.onEvent as the event id of a second click event.
     */
    private int reportId;
    /**
     * Shared with the hosting screen and read only once, when setUpViews builds the
     * LoadStateHelper.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * No "reportId" key is stored here, so onCreateView reads it as -1, the default it passes for a
     * missing int.
     */
    public static StaticRankFragment newInstance(boolean isFree) {
        StaticRankFragment staticRankFragment = new StaticRankFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFree", isFree);
        staticRankFragment.setArguments(bundle);
        return staticRankFragment;
    }

    /**
     * Use this when clicks should also be reported under reportId as an extra analytics event.
     */
    public static StaticRankFragment newInstance(boolean isFree, int reportId) {
        StaticRankFragment staticRankFragment = new StaticRankFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFree", isFree);
        bundle.putInt("reportId", reportId);
        staticRankFragment.setArguments(bundle);
        return staticRankFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that the arguments bundle uses.
        outState.putBoolean("isFree", isFree);
        outState.putInt("reportId", reportId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned root takes no layout params from container.
        View view = inflater.inflate(R.layout.wallpaper_list_with_swipe_list_netscroll, null);
        ButterKnife.bind(this, view);
        Bundle extras = getArguments();
        // With no arguments, isFree keeps false and reportId keeps its field default of 0.
        if (null != extras) {
            isFree = extras.getBoolean("isFree");
            reportId = extras.getInt("reportId", -1);
        }
        setUpViews();
        return view;
    }

    private void setUpViews() {
        // Three columns. The SpanSizeLookup below makes view type 1 fill a whole row (3 of 3
        // spans) and every other type one cell (1 of 3).
        layoutManager = new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false);
        layoutManager.setSpanSizeLookup((new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is read only when the grid lays out, so it must be assigned below before
                // the RecyclerView gets its first layout pass.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 3;
                    default:
                        return 1;
                }
            }
        }));
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(5, 5, 5, 5, true);
        // The cast requires the RecyclerView's parent in the inflated layout to be a FrameLayout;
        // otherwise it throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.leftMargin = DensityUtil.dip2px(getActivity(), 5.0f);
        // The same horizontal margin on both sides keeps the grid centered.
        lp.rightMargin = lp.leftMargin;
        recyclerView.setLayoutParams(lp);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        // Needs isFree already read, which onCreateView does before it calls setUpViews.
        adapter = new StaticRankAdapter(getActivity(), isFree);
        recyclerView.setAdapter(adapter);

        loadStateView.setBackgroundTransparent();
        loadStateView.setClickable(false);
        // Retry taps on the load-state view call onRetry, which reloads from the first page.
        loadStateView.setOnRetryListener(this);
        // page that follows the adapter's current one
        pageIndex = adapter.getPageIndex() + 1;
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested with no extra arguments.
                adapter.loadMore(null);
            }
        });
        // Takes swipeRefreshLayout's value at this moment; a layout set later through
        // setSwipeRefreshLayout does not reach this helper.
        adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View clickView, int position, int id) {
                // A null bean leaves the click without effect.
                WallpaperStaticBean wallpaperStaticBean = adapter.getItem(position);
                if (null != wallpaperStaticBean) {
                    // Without network only a toast is shown and nothing is opened.
                    if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                        Intent intent = new Intent(AppContext.getContext(), StaticWallpaperMultiDetailActivity.class);
                        intent.putExtra("resId", wallpaperStaticBean.id);
                        // The adapter's last loaded page, and whether another page follows it,
                        // travel with the intent.
                        intent.putExtra("pageIndex", adapter.getPageIndex());
                        intent.putExtra("hasNext", !adapter.isLastPage());
                        // A new ArrayList filled with every loaded item, so the intent carries its
                        // own list rather than the adapter's.
                        ArrayList<WallpaperStaticBean> initList = new ArrayList<WallpaperStaticBean>();
                        initList.addAll(adapter.getDataList());
                        intent.putParcelableArrayListExtra("initList", initList);
                        // The source key sent to the detail screen follows isFree.
                        intent.putExtra("fromSp", isFree ? AnalyticsKeys.FROM_RANK_FREE : AnalyticsKeys.FROM_RANK_FEE);
                        IntentUtils.startActivity(AppContext.getContext(), intent);
                        Analytics.onEvent(AppContext.getContext(), 11000116, AppContext.getContext().getResources().getString(isFree ? R.string.wallpaper_rank_free_click : R.string.wallpaper_rank_fee_click));
                        // -1 means no report id, the value when none was passed.
                        if (-1 != reportId) {
                            Analytics.onEvent(AppContext.getContext(), reportId, R.string.hot_search_static_click_item);
                        }
                    } else {
                        ToastUtils.show(AppContext.getContext(), R.string.personal_center_no_network);
                    }
                }

            }
        });
        // Thumbnail clicks report a data-list position; this path repeats the item-click flow
        // after checking that position.
        adapter.setOnWallpaperClickListener(new StaticRankAdapter.OnWallpaperClickListener() {
            @Override
            public void onWallpaperClick(int pos) {
                // A null list, or a position at or past its size (e.g. pos 10 with 10 items), is
                // ignored.
                if (null != adapter.getDataList() && pos < adapter.getDataList().size()) {
                    WallpaperStaticBean wallpaperStaticBean = (WallpaperStaticBean) adapter.getDataList().get(pos);
                    if (null != wallpaperStaticBean) {
                        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                            Intent intent = new Intent(AppContext.getContext(), StaticWallpaperMultiDetailActivity.class);
                            intent.putExtra("resId", wallpaperStaticBean.id);
                            intent.putExtra("pageIndex", adapter.getPageIndex());
                            intent.putExtra("hasNext", !adapter.isLastPage());
                            ArrayList<WallpaperStaticBean> initList = new ArrayList<WallpaperStaticBean>();
                            initList.addAll(adapter.getDataList());
                            intent.putParcelableArrayListExtra("initList", initList);
                            intent.putExtra("fromSp", isFree ? AnalyticsKeys.FROM_RANK_FREE : AnalyticsKeys.FROM_RANK_FEE);
                            IntentUtils.startActivity(AppContext.getContext(), intent);
                            Analytics.onEvent(AppContext.getContext(), 11000116, AppContext.getContext().getResources().getString(isFree ? R.string.wallpaper_rank_free_click : R.string.wallpaper_rank_fee_click));
                            if (-1 != reportId) {
                                Analytics.onEvent(AppContext.getContext(), reportId, R.string.hot_search_static_click_item);
                            }
                        } else {
                            ToastUtils.show(AppContext.getContext(), R.string.personal_center_no_network);
                        }
                    }
                }
            }
        });

        // The first load starts as soon as the views are wired.
        adapter.refresh(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRetry() {
        // Retry and reload both restart loading from the first page with no extra arguments.
        adapter.refresh(null);
    }

    @Override
    public void onReload() {
        adapter.refresh(null);
    }

    @Override
    public void onVisible() {
        super.onVisible();

    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    public void refresh() {
        // A call made before onCreateView has built the adapter does nothing.
        if (null != adapter) {
            adapter.refresh(null);
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        // Must come before onCreateView for the layout to reach the adapter's LoadStateHelper.
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}

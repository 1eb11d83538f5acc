/*
 * Shows wallpaper search results in a three-column grid with pull-to-refresh, a load-state overlay
 * and a no-result panel. The adapter does the loading. This view hands it one shared params Bundle
 * for refresh, load-more and retry, and its LoadListener callbacks drive the spinner, the state
 * view and the panel. A tap on a wallpaper opens a detail activity by class name, passing the page
 * index, whether more pages remain and a copy of the loaded items.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.rv.LoadListener;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.search.R;

import java.util.ArrayList;

public class FLSearchWallpaperResultView extends LinearLayout implements LoadListener, LoadStateView.OnRetryListener {


    private Context context;
    /**
     * Shared by refresh, load-more and retry; onRetry puts the keyword in it under "Keyword".
     */
    private Bundle params;
    /**
     * While false, the callbacks never touch loadStateView: they stop the spinner and show or hide
     * the no-result panel, and onLoadStart does nothing.
     */
    private boolean hasLoaded = false;

    RecyclerView recyclerView;
    LoadStateView loadStateView;
    SwipeRefreshLayout refreshLayout;

    private FLSearchStaticWallpaperAdapter adapter;

    LinearLayout unresultLayout;

    public FLSearchWallpaperResultView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflation must come first because initViews looks up its views inside this layout, and
        // initViews must come before initRefresh, which uses refreshLayout.
        addView(inflate(getContext(), R.layout.fl_search_wallpaper_result_list, null)
                , new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initParams();
        initViews();
        initRefresh();
    }

    private void initParams() {
        params = new Bundle();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        loadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        unresultLayout = (LinearLayout) findViewById(R.id.search_wallpaper_unresult_layout);

        // Three columns in a vertical grid; the decoration adds 5 of spacing on every side.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                3, LinearLayoutManager.VERTICAL, false);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(5, 5, 5, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new FLSearchStaticWallpaperAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int type) {
                WallpaperStaticBean wallpaperBean = adapter.getBean(position);
                if (wallpaperBean != null) {
                    // Without a network only a toast is shown; the analytics event and the
                    // activity launch happen only when a network is available.
                    if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                        Analytics.onEvent(AppContext.getContext(), 11000165,
                                AppContext.getContext().getResources().getString(R.string.search_wallpaper_list_click_wallpaper));
                        final Intent intent = new Intent();
                        intent.setClassName(AppContext.getContext().getPackageName()
                                , "com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity");
                        intent.putExtra("resId", wallpaperBean.id);
                        intent.putExtra("pageIndex", adapter.getPageIndex());
                        intent.putExtra("hasNext", !adapter.isLastPage());
                        // Copied into a new ArrayList, the type putParcelableArrayListExtra takes,
                        // so the Intent gets its own list rather than the adapter's.
                        final ArrayList<WallpaperStaticBean> wallpaperBeanList = new ArrayList<>();
                        wallpaperBeanList.addAll(adapter.getDataList());
                        intent.putParcelableArrayListExtra("initList", wallpaperBeanList);
                        intent.putExtra("fromSp", AnalyticsKeys.SEARCH_RESULT_PAGE);
                        // The keyword is read from a static field on FLSearchResultView at tap
                        // time.
                        intent.putExtra("extraId", FLSearchResultView.searchKeyword);
                        IntentUtils.startActivity(AppContext.getContext(), intent);
                    } else {
                        ToastUtils.show(parent.getContext(), R.string.personal_center_no_network);
                    }
                }
            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                adapter.loadMore(params);
            }
        });
        adapter.setLoadListener(this);

        loadStateView.setNothingTip(getContext().getString(R.string.fl_search_wallpaper_unresult));
        loadStateView.setNothingButtonVisibility(GONE);
        loadStateView.setBackgroundTransparent();
        loadStateView.setOnRetryListener(this);

    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.refresh(params);
                }
            }
        });
    }


    @Override
    public void onLoadStart(boolean loading) {
        if (hasLoaded) {
            if (loading) {
                loadStateView.setState(1);
            } else {
                // Posted 10 ms later and measured first so the layout has a size before
                // setRefreshing(true); the null check guards the delayed run.
                AppContext.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (null != refreshLayout) {
                            refreshLayout.measure(0, 0);
                            refreshLayout.setRefreshing(true);
                        }
                    }
                }, 10);
            }
        }
    }

    @Override
    public void onLoadFinished(boolean empty, boolean error, int errorNo, String strerror) {
        // The spinner is cleared 1.2 s after each finish rather than at once.
        AppContext.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 1200);
        // Before hasLoaded is set, an empty list reveals the no-result panel and a non-empty one
        // changes nothing.
        if (!hasLoaded) {
            if (adapter.getDataList().size() == 0) {
                unresultLayout.setVisibility(VISIBLE);
            }
        } else {
            if (adapter.getDataList().size() > 0) {
                unresultLayout.setVisibility(GONE);
            }
            // Any error gives state 3 whether or not the list is empty. An empty list without
            // error records errorNo and then sets state 2, and data without error sets state 0.
            // For example, empty=true, error=false, errorNo=5 sets error code 5 and state 2.
            if (empty) {
                if (error) {
                    loadStateView.setState(3);
                } else {
                    loadStateView.setErrorCode(errorNo);
                    loadStateView.setState(2);
                }
            } else {
                if (error) {
                    loadStateView.setState(3);
                } else {
                    loadStateView.setState(0);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadError(boolean hasData, int errorNo) {
        // The panel is only hidden here, never shown, and neither hasData nor errorNo is read.
        if (adapter.getDataList().size() > 0) {
            unresultLayout.setVisibility(GONE);
        }
        AppContext.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 1200);
        // After hasLoaded is set, an error resets the state view to 0, the same state a successful
        // non-empty load sets.
        if (hasLoaded) {
            loadStateView.setState(0);
        }
    }

    @Override
    public void onRetry() {
        // The keyword is written before refreshing, so this retry and every later refresh or
        // load-more that uses the same Bundle carry it.
        if (params != null) {
            params.putString("Keyword", FLSearchResultView.searchKeyword);
        }
        adapter.refresh(params);
    }

}

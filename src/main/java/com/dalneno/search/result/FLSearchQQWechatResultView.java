/*
 * Shows a paginated three-column grid of QQ/Wechat wallpaper search results with pull-to-refresh,
 * load-more and a load state view. FLSearchQQWechatWallpaperAdapter fetches pages using the
 * requestParams bundle, whose "Keyword" entry is written in onRetry, and swipe refresh, retry and
 * load-more all pass that same bundle. The adapter reports progress back through the LoadListener
 * methods, which drive the refresh spinner, the load state view and the no-result layout. Tapping
 * a card opens the QQ/Wechat detail screen with the loaded list and the adapter's paging position.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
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

/**
 * 搜索QQ微信壁纸列表
 */
public class FLSearchQQWechatResultView extends LinearLayout implements LoadListener, LoadStateView.OnRetryListener {
    RecyclerView recyclerView;
    LoadStateView loadStateView;
    SwipeRefreshLayout refreshLayout;
    LinearLayout noResultLayout;
    private FLSearchQQWechatWallpaperAdapter adapter;

    /**
     * Guards the load state view updates in onLoadStart, onLoadFinished and onLoadError; while it
     * is false, only the no-result layout and the refresh spinner react.
     */
    private boolean initialized = false;
    private Context context;

    /**
     * Shared request bundle; the adapter's loadData reads its "Keyword" entry when building the
     * search request.
     */
    private Bundle requestParams;

    public FLSearchQQWechatResultView(Context context) {
        super(context);
        this.context = context;
        // Inflation and list setup happen only in this constructor.
        initView();
    }

    public FLSearchQQWechatResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(){
        View contentView = inflate(getContext(), R.layout.fl_search_wallpaper_result_list, null);
        addView(contentView , new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, contentView);

        // Order matters: initList assigns refreshLayout, which initRefresh then uses, so swapping
        // the two would dereference a null field.
        initParams();
        initList();
        initRefresh();
    }

    private void initParams(){
        requestParams = new Bundle();
    }

    private void initList(){

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        loadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        noResultLayout = (LinearLayout) findViewById(R.id.search_wallpaper_unresult_layout);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(5, 5, 5, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new FLSearchQQWechatWallpaperAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                WallpaperQQWechatBean bean = adapter.getBean(position);
                // getBean can return null, and a tap on such a position is ignored.
                if (bean != null) {
                    if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {

                        Analytics.onEvent(AppContext.getContext(), 11000165, AppContext.getContext().getResources().getString(R.string.search_qq_wechat_list_click_wallpaper));

                        Intent intent = new Intent();
                        intent.setClassName(AppContext.getContext().getPackageName(), "com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity");
                        intent.putExtra("resId", bean.resId);
                        // The page index and hasNext (the inverse of isLastPage) let the detail
                        // screen continue paging from where this list stopped.
                        intent.putExtra("pageIndex", adapter.getPageIndex());
                        intent.putExtra("hasNext", !adapter.isLastPage());
                        ArrayList<WallpaperQQWechatBean> list = new ArrayList<>();
                        // Copied into a new ArrayList because putParcelableArrayListExtra takes
                        // one.
                        list.addAll(adapter.getDataList());
                        intent.putParcelableArrayListExtra("initList", list);
                        intent.putExtra("fromSp", AnalyticsKeys.SEARCH_QQ_WECHAT_WALLPAPER);
                        intent.putExtra("extraId", FLSearchResultView.searchKeyword);

                        IntentUtils.startActivity(context, intent);

                    } else {
                        ToastUtils.show(parent.getContext(), R.string.personal_center_no_network);
                    }
                }

            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses the same requestParams, so the next page is fetched for the
                // same keyword as the current list.
                adapter.loadMore(requestParams);
            }
        });

        adapter.setLoadListener(this);
        loadStateView.setNothingTip(getContext().getString(R.string.fl_search_wallpaper_unresult));
        // The nothing button is hidden, so onNothingButtonClick has nothing to handle.
        loadStateView.setNothingButtonVisibility(View.GONE);
        loadStateView.setBackgroundTransparent();
        loadStateView.setOnRetryListener(this);

    }

    private void initRefresh(){
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.refresh(requestParams);
                }
            }
        });
    }

    @Override
    public void onLoadStart(boolean isFirst) {
        // Once initialized, a first load puts the load state view into state 1. A later load shows
        // the swipe spinner instead, posted with a 10 delay after the layout is measured.
        if(initialized){
            if(isFirst){
                loadStateView.setState(1);
            } else {
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(refreshLayout != null) {
                            refreshLayout.measure(0, 0);
                            refreshLayout.setRefreshing(true);
                        }
                    }
                },10);
            }
        }
    }

    @Override
    public void onLoadFinished(boolean hasError, boolean reachEnd, int errCode, String errMsg) {
        // Turns the spinner off after a 1200 delay, whatever the outcome of the load.
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        },1200);

        // Before initialization, only an empty result shows the no-result layout, and this branch
        // never hides it.
        if(!initialized){
            if(adapter.getDataList().size() == 0){
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if(adapter.getDataList().size() > 0)
                noResultLayout.setVisibility(View.GONE);

            // Reaching the end sets state 3 with or without an error. An error before the end
            // records errCode and sets state 2, and a successful page with more to come sets state
            // 0.
            if(hasError){
                if(reachEnd){
                    loadStateView.setState(3);
                }else{
                    loadStateView.setErrorCode(errCode);
                    loadStateView.setState(2);
                }
            }else {
                if (reachEnd) {
                    loadStateView.setState(3);
                } else {
                    loadStateView.setState(0);
                }
            }
        }
    }

    @Override
    public void onLoadError(boolean isSuccess, int errCode) {
        // Data already on screen hides the no-result layout even though this load failed.
        if(adapter.getDataList().size() > 0)
            noResultLayout.setVisibility(View.GONE);
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        },1200);
        if(initialized) {
            loadStateView.setState(0);
        }
    }

    @Override
    public void onRetry() {
        if (requestParams != null){
            // Writes the current shared keyword into the bundle before reloading, because the
            // adapter's loadData reads it under "Keyword".
            requestParams.putString("Keyword", FLSearchResultView.searchKeyword);
        }
        adapter.refresh(requestParams);
    }

    @Override
    public void onNothingButtonClick() {

    }


}

/*
 * Shows wallpaper resources in a two-column staggered grid and opens a tapped resource in the
 * detail screen for its type. onCreateView inflates the layout, binds the views and calls
 * setupRecyclerView. That method wires the layout, the decoration, the scroll listener, the
 * adapter callbacks and the load state view, then starts the first load with refresh. onRetry and
 * onReload restart loading the same way, and onDestroy releases the adapter.
 */
package com.dalneno.videopaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.GeneralResource;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.corelib.widget.StaggeredDividerItemDecoration;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypeUtil;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.WallpaperChannelAdapter;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.wallpaper.qqwechat.QQWechatWallpaperMultiDetailActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity;

public class WallpaperChannelFragment extends BaseFragment implements LoadStateView.OnRetryListener {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;

    WallpaperChannelAdapter adapter;
    StaggeredGridLayoutManager layoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;

    public boolean canLoadMore() {
        return false;
    }

    public static WallpaperChannelFragment newInstance() {
        WallpaperChannelFragment fragment = new WallpaperChannelFragment();
        // An empty arguments bundle is attached, as no parameters are needed.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wallpaper_list_with_swipe_list_netscroll, null);
        ButterKnife.bind(this, contentView);
        setupRecyclerView();
        return contentView;
    }

    private void setupRecyclerView() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between columns to close
        // gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recyclerView.setItemAnimator(null);
        // The divider spacing is 10dp converted to pixels for the current screen density.
        StaggeredDividerItemDecoration itemDecoration = new StaggeredDividerItemDecoration(DensityUtil.dip2px(getActivity(), 10));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findFirstVisibleItemPositions gives one position per column, so firstItems[0] is
                // the first column's top item. When it is 0 the list is back at the top, and each
                // scroll state change there rebinds every item with notifyDataSetChanged.
                int[] firstItems = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                if (firstItems != null && firstItems[0] == 0) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        adapter = new WallpaperChannelAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        loadStateView.setErrorImageVisibility(View.INVISIBLE);
        loadStateView.setNotingImageVisibility(View.INVISIBLE);
        loadStateView.setBackgroundTransparent();
        // Images are hidden, the background is transparent and the view takes no taps itself;
        // retries arrive through onRetry.
        loadStateView.setClickable(false);
        loadStateView.setOnRetryListener(this);

        // pageIndex starts one past the page index that the new adapter reports.
        pageIndex = adapter.getPageIndex() + 1;

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, final int position, int id) {
                // The click event is sent for every tap, before the null, ad and network checks.
                Analytics.onEvent(AppContext.getContext(), 11000109, R.string.wallpaper_channel_click_wallpaper);
                GeneralResource resource = adapter.getResource(position);
                // Ad entries (dalnenoListAd set) open nothing here.
                if (resource != null && resource.dalnenoListAd == null) {
                    // Without a network connection a toast is shown and nothing opens.
                    if (NetworkUtil.isNetworkAvailable(AppContext.getContext()) == false) {
                        ToastUtils.show(parent.getContext(), com.dalneno.videopaper.R.string.personal_center_no_network);
                        return;
                    }
                    // The resource type picks the screen: static and QQ/WeChat wallpapers get
                    // their multi-detail activities, video wallpapers go through DetailNavigator,
                    // and any other type opens nothing.
                    if (ResourceTypeUtil.isStaticWallpaper(resource.getResType())) {
                        Intent i = new Intent(AppContext.getContext(), StaticWallpaperMultiDetailActivity.class);
                        // The numeric resource id is passed as a string, with the source key from
                        // AnalyticsKeys in fromSp.
                        i.putExtra("resId", resource.getResId() + "");
                        i.putExtra("fromSp", AnalyticsKeys.SP_STATIC_WALLPAPER);
                        // The application context is used to start the activity, through
                        // IntentUtils.startActivitySafely.
                        IntentUtils.startActivitySafely(AppContext.getContext(), i);
                    } else if (ResourceTypeUtil.isQQWechatWallpaper(resource.getResType())) {
                        Intent i = new Intent(AppContext.getContext(), QQWechatWallpaperMultiDetailActivity.class);
                        i.putExtra("resId", resource.getResId() + "");
                        i.putExtra("fromSp", AnalyticsKeys.SP_QQ_WECHAT_WALLPAPER);
                        IntentUtils.startActivitySafely(AppContext.getContext(), i);
                    } else if (ResourceTypeUtil.isVideoWallpaper(resource.getResType())) {
                        MaterialItem material = new MaterialItem();
                        material.resId = resource.getResId() + "";
                        // Only resId is filled in the MaterialItem handed to DetailNavigator.
                        DetailNavigator.open(AppContext.getContext(), null, material, 0, null, "", AnalyticsKeys.SP_VIDEO_WALLPAPER, 10, 1);
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Further pages are requested straight from the adapter.
                adapter.loadMore(null);
            }
        });

        // swipeRefreshLayout is read once here, so setSwipeRefreshLayout must run before
        // onCreateView for the helper to drive the refresh indicator.
        adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
        adapter.refresh(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRetry() {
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

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter exists only after onCreateView has run, hence the null check before release.
        if (adapter != null) {
            adapter.release();
        }
    }
}

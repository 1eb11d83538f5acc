/*
 * Shows the live-wallpaper tab as a two-column staggered grid fed by WallpaperVideoAdapter.
 * LoadStateHelper ties the adapter's loading state to a LoadStateView and to the
 * SwipeRefreshLayout the page shares. Tapping a video entry builds a MaterialItem and opens its
 * detail page. Both view creation and the retry button call adapter.refresh(null).
 */
package com.dalneno.videopaper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.router.DetailRouter;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.WallpaperVideoAdapter;
import com.dalneno.videopaper.wallpaper.model.WallpaperContent;

/**
 * 壁纸页的动态壁纸标签：轮播与入口，下面是动态壁纸与合集的瀑布流，点击视频打开详情
 */
public class WallpaperVideoFragment extends BaseFragment implements LoadStateView.OnRetryListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private WallpaperVideoAdapter adapter;

    public static WallpaperVideoFragment newInstance() {
        return new WallpaperVideoFragment();
    }

    /**
     * 下拉刷新布局由壁纸页共用，列表加载时控制它的刷新状态
     */
    public void bindSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        // Call this before onCreateView, because LoadStateHelper.bind receives whatever this field
        // holds when the view is built; a later call does not change the reference already passed.
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_list_with_swipe_list_netscroll, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LoadStateView loadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        // Two vertical columns; items of uneven height are packed into whichever column is
        // shorter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new WallpaperVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        loadStateView.setBackgroundTransparent();
        LoadStateHelper.bind(adapter, loadStateView, swipeRefreshLayout, this, null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                // Only view type 2 is looked up in the adapter; any other type leaves content null
                // and the click does nothing.
                WallpaperContent content = 2 == viewType ? adapter.getItem(position) : null;
                // Within type 2, only content type 1 carries a video to open.
                if (content != null && 1 == content.type) {
                    MaterialItem item = new MaterialItem();
                    item.resId = content.video.id;
                    item.title = content.video.title;
                    item.coverUrl = content.video.previewUrl;
                    // Sends the single item plus the adapter's current page index; the remaining
                    // constants are passed to DetailRouter as given.
                    DetailRouter.openMaterialDetail(AppContext.getContext(), null, item, adapter.getPageIndex(),
                            null, null, AnalyticsKeys.SP_VIDEO_WALLPAPER, 20, AnalyticsKeys.DATA_TYPE_PAGED);
                }
            }
        });
        // Loads the first page as soon as the view exists; onRetry repeats the same call.
        adapter.refresh(null);
        return view;
    }

    @Override
    public void onRetry() {
        adapter.refresh(null);
    }
}

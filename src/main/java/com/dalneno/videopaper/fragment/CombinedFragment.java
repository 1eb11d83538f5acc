package com.dalneno.videopaper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalneno.corelib.widget.LoadStateView;

/**
 * 壁纸页的组合壁纸标签：壁纸频道的组合列表
 */
public class CombinedFragment extends BaseFragment implements LoadStateView.OnRetryListener {

    private static final String TAG_LIST = "list";

    private SwipeRefreshLayout swipeRefreshLayout;
    private WallpaperChannelFragment listFragment;

    public static CombinedFragment newInstance() {
        return new CombinedFragment();
    }

    /**
     * 下拉刷新布局由壁纸页共用，列表加载时控制它的刷新状态
     */
    public void bindSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        if (listFragment != null) {
            listFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(View.generateViewId());
        listFragment = (WallpaperChannelFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
        if (listFragment == null) {
            listFragment = WallpaperChannelFragment.newInstance();
        }
        listFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        getChildFragmentManager().beginTransaction().replace(view.getId(), listFragment, TAG_LIST).commit();
        return view;
    }

    @Override
    public void onRetry() {
        if (listFragment != null) {
            listFragment.onRetry();
        }
    }
}

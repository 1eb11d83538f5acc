/*
 * Base fragment for a three-column ranking grid. Subclasses supply the paging adapter, the way an
 * item is opened, and the label for click statistics. onCreateView builds the grid, binds the
 * adapter to the load-state view and to the swipe layout given earlier through
 * setSwipeRefreshLayout, and starts loading with refresh(null). Retry and reload both call
 * refresh(null) again. Arguments come from withArgs, and a click sends an analytics event only
 * when open returns true and reportId is not -1.
 */
package com.dalneno.videopaper.wallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.fragment.BaseFragment;

/**
 * 榜单网格：三列排列，分页加载，点击打开一项并按reportId统计（-1为不统计）
 */
public abstract class RankGridFragment<T> extends BaseFragment implements LoadStateView.OnRetryListener {

    /**
     * Assigned in onCreateView, so subclasses can read it only after the view exists, for example
     * in open to pass along the loaded list.
     */
    protected EnhanceRecyclerAdapter<T> adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /** 按参数建列表适配器 */
    protected abstract EnhanceRecyclerAdapter<T> createAdapter(Bundle arguments);

    /** 打开点中的一项，打开了返回true */
    protected abstract boolean open(T item);

    /** 点击统计的说明文字 */
    protected abstract int clickLabel();

    /**
     * 榜单参数：isFree为免费榜，reportId为点击统计的事件id
     */
    protected static <F extends RankGridFragment<?>> F withArgs(F fragment, boolean isFree, int reportId) {
        // onCreateView reads back reportId, and createAdapter receives this Bundle to read isFree.
        // A fragment created without withArgs gets an empty Bundle, which makes reportId -1.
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
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        final int reportId = arguments.getInt("reportId", -1);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LoadStateView loadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(5, 5, 5, 5, true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = createAdapter(arguments);
        recyclerView.setAdapter(adapter);

        loadStateView.setBackgroundTransparent();
        // The swipe layout is whatever setSwipeRefreshLayout stored before this point; if it was
        // never called, the field is still null here.
        LoadStateHelper.bind(adapter, loadStateView, swipeRefreshLayout, this, null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                T item = adapter.getItem(position);
                // The order matters: open runs only for a non-null item, and the event is sent
                // only after open reports that it opened something.
                if (item != null && open(item) && -1 != reportId) {
                    Analytics.onEvent(AppContext.getContext(), reportId, clickLabel());
                }
            }
        });
        // Starts the first load as soon as the view is built.
        adapter.refresh(null);
        return view;
    }

    /**
     * 有网络返回true，否则提示无网络
     */
    protected boolean checkNetwork() {
        // Called by subclasses before opening an item. With no network it shows a toast and
        // returns false, so the caller stops.
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            return true;
        }
        ToastUtils.show(AppContext.getContext(), R.string.personal_center_no_network);
        return false;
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
}

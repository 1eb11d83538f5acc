/*
 * Abstract list screen for one wallpaper type in the wallpaper window. onCreateView inflates the
 * layout, binds views, and wires a two-column grid to the adapter the subclass supplies through
 * createAdapter. It then starts the first load at once. The adapter reports progress back through
 * the LoadListener callbacks, which drive the load-state overlay and the pull-to-refresh spinner.
 * Pull-to-refresh, retry and load-more all go back to the same adapter.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.rv.LoadListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.fragment.BaseFragment;

/**
 * 个人中心, 壁纸橱窗基类Fragment
 */

public abstract class WallpaperWindowBaseFragment extends BaseFragment implements LoadListener, LoadStateView.OnRetryListener {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in onCreateView, so subclasses can use it from onViewCreated onward.
     */
    protected WallpaperWindowBaseAdapter adapter;

    /**
     * Owner id from the "uid" argument; 0 when the key is missing or when there are no arguments.
     */
    private long uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_window_fragment_list, null);
        // Binding must come before the setup calls, which use the bound views.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        setupSwipeRefresh();
        return view;
    }

    private void setupRecyclerView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The activity puts the same Bundle into every tab, so all tabs query the same owner.
            uid = bundle.getLong("uid", 0);
        }
        int column = 2;
        GridLayoutManager manager = new GridLayoutManager(getActivity(), column, GridLayoutManager.VERTICAL, false);
        GridItemDecoration decoration = new GridItemDecoration();
        // Eight units of spacing on all four sides of each grid cell.
        decoration.setSpacing(8, 8, 8, 8);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(decoration);
        // Subclass hook: the concrete adapter decides which wallpaper list is fetched for this
        // uid.
        adapter = createAdapter(uid);
        recyclerView.setAdapter(adapter);
        loadStateView.setBackgroundTransparent();
        // Not clickable, so touches pass through; a retry reaches this fragment only through
        // onRetry.
        loadStateView.setClickable(false);
        loadStateView.setOnRetryListener(this);
        // Paging is triggered here, from the adapter's own listener, not from the empty onLoadMore
        // callback below.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.loadMore(null);
            }
        });
        adapter.setLoadListener(this);
        // Starts the first page right away; params are null because every adapter here ignores
        // them.
        adapter.refresh(null);
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter field can still be null if a refresh fires before setupRecyclerView
                // has run.
                if (adapter != null) {
                    adapter.refresh(null);
                }
            }
        });
    }

    @Override
    public void onLoadStart(boolean isFirstLoad) {
        if (isFirstLoad) {
            loadStateView.setState(1);
        } else {
            AppContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.measure(View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED);
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
            }, 10);
        }
    }

    @Override
    public void onLoadFinished(boolean hasError, boolean isEmpty, int error, String errormsg) {
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1200);
        if (hasError) { // has error
            loadStateView.setErrorCode(error);
            loadStateView.setState(2);
        } else if (isEmpty) {
            loadStateView.setState(2);
        } else {
            loadStateView.setState(0);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLoadError(boolean isLoadMore, int error) {
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1200);
        loadStateView.setState(0);
    }

    @Override
    public void onRetry() {
        adapter.refresh(null);
    }

    //创建Adapter
    public abstract WallpaperWindowBaseAdapter createAdapter(long uid);
}

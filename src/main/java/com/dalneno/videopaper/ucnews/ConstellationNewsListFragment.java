/*
 * Shows a single-column, vertically scrolling list of news entries whose pages are fetched by the
 * adapter itself. onCreateView inflates and binds the layout, then setupRecyclerView configures
 * the list, wires item-click, load-more and load-state listeners to the adapter, and starts the
 * first refresh. Tapping an entry opens its url in a web view activity. Retry from the load-state
 * view and reload both restart with a fresh refresh rather than continuing from the current page.
 */
package com.dalneno.videopaper.ucnews;

import android.content.Intent;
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

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.fragment.BaseFragment;
import com.dalneno.videopaper.ucnews.adapter.ConstellationNewsListAdapter;
import com.dalneno.videopaper.ucnews.model.NewsItem;
import com.dalneno.videopaper.widget.rv.ListenedRecyclerView;

/**
 * 星座news列表fragment
 */

public class ConstellationNewsListFragment extends BaseFragment implements LoadStateView.OnRetryListener {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;
    private SwipeRefreshLayout swipeRefreshLayout;

    ConstellationNewsListAdapter adapter;
    GridLayoutManager layoutManager;


    /**
     * The argument bundle is empty; the fragment carries no arguments.
     */
    public static ConstellationNewsListFragment newInstance() {
        ConstellationNewsListFragment fragment = new ConstellationNewsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout_* attributes are not applied
        // against the container.
        View rootView = inflater.inflate(R.layout.wallpaper_list_with_swipe_list_netscroll, null);
        // Binding has to come before setupRecyclerView, which dereferences both bound fields right
        // away.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        return rootView;
    }

    private void setupRecyclerView() {
        // A span count of 1 makes the grid behave as a plain vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        // With no item animator, items are redrawn without change animations when data is
        // replaced.
        recyclerView.setItemAnimator(null);
        GridItemDecoration decoration = new GridItemDecoration();
        decoration.setSpacing(1, 1, 1, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);

        adapter = new ConstellationNewsListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Listening is enabled only when the layout supplies the ListenedRecyclerView subclass; a
        // plain RecyclerView is left as is.
        if (recyclerView instanceof ListenedRecyclerView) {
            ((ListenedRecyclerView) recyclerView).setEnableListen(true);
        }
        //设置加载view
        loadStateView.setErrorImageVisibility(View.INVISIBLE);
        loadStateView.setNotingImageVisibility(View.INVISIBLE);
        loadStateView.setBackgroundTransparent();
        loadStateView.setClickable(false);
        // Retries from the load-state view go to onRetry, which refreshes the adapter.
        loadStateView.setOnRetryListener(this);
        // The next page number is one past the adapter's current page, e.g. a current page of 0
        // gives pageIndex 1.
        pageIndex = adapter.getPage() + 1;
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                //原生样式的点击事件
                Analytics.onEvent(AppContext.getContext(),
                        11000107,
                        R.string.measure_calculation_click_news);
                // The analytics event above fires on every tap; when the adapter has no item at
                // the position nothing else happens.
                NewsItem itemBean = adapter.getItem(position);
                if (itemBean != null) {
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    // These extra keys are plain string literals and must match the keys the
                    // receiving activity reads.
                    intent.putExtra("show_operate_bar", true);
                    intent.putExtra("common_title", itemBean.title);
                    intent.putExtra("webviewstrkey", itemBean.url);

                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes a null argument, as refresh does.
                adapter.loadMore(null);
            }
        });
        // The state listener is set before the first refresh so the states of that first load can
        // reach the load-state view.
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

    /**
     * Reload behaves exactly like retry: both start over with refresh instead of loading the next
     * page.
     */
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

}

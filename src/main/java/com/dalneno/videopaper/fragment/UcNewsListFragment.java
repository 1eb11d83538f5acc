/*
 * Shows a paged news list in a single-column grid and opens a tapped item in the in-app web view.
 * onCreateView reads the report id from the arguments that newInstance sets. It then calls
 * setupRecyclerView, which wires the adapter, its click and load-more listeners and the load state
 * view, and starts the first load. Paging, refreshing and load state are driven through the
 * adapter, and onRetry and onReload both restart it with refresh.
 */
package com.dalneno.videopaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.ucnews.UcNewsApi;
import com.dalneno.videopaper.ucnews.adapter.UcNewsListAdapter;
import com.dalneno.videopaper.ucnews.model.UcNewsItem;
import com.dalneno.videopaper.widget.rv.ListenedRecyclerView;

public class UcNewsListFragment extends BaseFragment implements LoadStateView.OnRetryListener {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;

    UcNewsListAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * -1 means no report id was given; item clicks then send no analytics event.
     */
    private int reportId = -1;

    private SwipeRefreshLayout swipeRefreshLayout;

    public static UcNewsListFragment newInstance(int reportId) {
        UcNewsListFragment fragment = new UcNewsListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("reportId", reportId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("reportId", reportId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.wallpaper_list_with_swipe_list_netscroll, null);
        ButterKnife.bind(this, contentView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            reportId = bundle.getInt("reportId");
        }

        setupRecyclerView();

        return contentView;
    }

    private void setupRecyclerView() {
        // A span count of 1 makes the grid behave as a plain vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);

        recyclerView.setItemAnimator(null);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(1, 1, 1, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new UcNewsListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Listening is switched on only when the layout supplies the ListenedRecyclerView
        // subclass; a plain RecyclerView is left as it is.
        if (recyclerView instanceof ListenedRecyclerView) {
            ((ListenedRecyclerView) recyclerView).setEnableListen(true);
        }

        // The load state view shows no images, lets the list show through and takes no taps
        // itself; retries come back through onRetry.
        loadStateView.setErrorImageVisibility(View.INVISIBLE);
        loadStateView.setNotingImageVisibility(View.INVISIBLE);
        loadStateView.setBackgroundTransparent();
        loadStateView.setClickable(false);
        loadStateView.setOnRetryListener(this);

        // pageIndex is set one past the page that the new adapter reports.
        pageIndex = adapter.getPage() + 1;

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, final int position, int id) {
                UcNewsItem ucNewsItem = adapter.getItem(position);
                // A null item leaves the tap without effect.
                if (ucNewsItem != null) {
                    if (-1 != reportId) {
                        Analytics.onEvent(AppContext.getContext(), reportId, R.string.hot_search_news_click_item);
                    }
                    Intent i = new Intent(getActivity(), CommonWebViewActivity.class);
                    i.putExtra(CommonWebViewActivity.SHOW_OPERATE_BAR, true);
                    i.putExtra(CommonWebViewActivity.COMMON_TITLE, ucNewsItem.title);
                    i.putExtra(CommonWebViewActivity.WEBVIEWSTRKEY, ucNewsItem.url);
                    startActivity(i);
                    // The general click report runs on a background thread, while the per-item
                    // reportUrls call for type 8 items with a reportUrl runs on the calling
                    // thread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            UcNewsApi.reportNewsClick(AppContext.getContext());
                        }
                    });
                    if (8 == ucNewsItem.type && !TextUtils.isEmpty(ucNewsItem.reportUrl)) {
                        UcNewsApi.reportUrls(ucNewsItem.reportUrl, null);
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests go straight to the adapter with a null argument, as the
                // refresh calls do.
                adapter.loadMore(null);
            }
        });

        // The helper receives swipeRefreshLayout as it stands now, so setSwipeRefreshLayout must
        // be called before onCreateView for the refresh indicator to be driven; a later call only
        // changes the field.
        adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
        // Starts the first page load as soon as the list is set up.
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
}

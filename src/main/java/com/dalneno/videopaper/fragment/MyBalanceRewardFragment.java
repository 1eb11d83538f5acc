/*
 * Shows items from a MyBalanceAdapter in a single-column list inside a swipe-refresh container
 * whose pull gesture is turned off. The adapter loads pages and reports progress back through the
 * LoadListener callbacks here, which drive the refresh spinner and a LoadStateView. showType comes
 * from the arguments set by newInstance; it is passed to the adapter and decides whether tapping
 * an item opens the detail screen. The list reloads when the fragment becomes visible while more
 * pages remain or a refresh is pending. onTabAction sets that pending refresh when the login state
 * changes, and retry on the state view starts a new refresh.
 */
package com.dalneno.videopaper.fragment;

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

import com.vellano.account.login.LoginManager;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.LoadListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.MyBalanceAdapter;
import com.dalneno.videopaper.detail.DetailNavigator;

import java.util.ArrayList;
import java.util.List;

public class MyBalanceRewardFragment extends BaseFragment implements LoadListener, LoadStateView.OnRetryListener {

    MyBalanceAdapter adapter;
    GridLayoutManager layoutManager;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;

    private int showType;
    private boolean loginState = false;
    private boolean pendingRefresh = false;

    /**
     * Stores showType in the arguments, where onCreateView reads it back.
     */
    public static MyBalanceRewardFragment newInstance(int showType) {
        MyBalanceRewardFragment fragment = new MyBalanceRewardFragment();
        Bundle args = new Bundle();
        args.putInt("showType", showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // showType is also saved here, but onCreateView takes it only from the arguments.
        outState.putInt("showType", showType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_balance_reward_swipe_list_netscroll, null);
        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();
        if (args != null) {
            showType = args.getInt("showType");
        }
        setupList();
        configureRefresh();
        return rootView;
    }

    private void configureRefresh() {
        // The pull gesture is off, so the spinner appears only when onLoadStart sets it for a
        // load-more.
        swipeRefreshLayout.setEnabled(false);
        loadStateView.setNothingButtonVisibility(View.GONE);
    }

    private void setupList() {
        // A span count of 1 makes this grid a single vertical column.
        layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(1, 1, 1, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new MyBalanceAdapter(getActivity(), R.layout.activity_my_balance_item);
        // showType is set before the adapter is attached and refreshed, so the first page is built
        // with it.
        adapter.setShowType(showType);
        recyclerView.setAdapter(adapter);
        loadStateView.setBackgroundTransparent();
        loadStateView.setClickable(false);
        loadStateView.setOnRetryListener(this);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, int adapterId) {
                // Only showType 0 reacts to taps: with a network, the detail screen opens on a
                // one-item list holding the tapped item; without one, a toast is shown.
                if (showType == 0) {
                    if (NetworkUtil.isNetworkAvailable(parent.getContext())) {
                        MaterialItem item = adapter.getItem(position);
                        List<MaterialItem> showList = new ArrayList<>();
                        showList.add(item);
                        DetailNavigator.open(AppContext.getContext(),
                                showList, item, AnalyticsKeys.SOURCE_MY_BALANCE);
                    } else {
                        ToastUtils.show(parent.getContext(), R.string.personal_center_no_network);
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.loadMore(null);
            }
        });

        adapter.setLoadListener(this);
        // The first refresh starts as soon as the view is created.
        adapter.refresh(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on becoming visible when pages remain or a refresh is pending. For example, a
        // login change while hidden sets pendingRefresh, so the list refreshes on the next show
        // even after the last page.
        if (isVisibleToUser && adapter != null && (!adapter.isLastPage() || pendingRefresh)) {
            pendingRefresh = false;
            adapter.refresh(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadStart(boolean isRefresh) {
        if (!isRefresh) {
            // For a load-more, the spinner is shown after 10 ms; the null check matters because
            // the runnable runs later.
            AppContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.measure(0, 0);
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
            }, 10);
        } else {
            // A refresh shows the full loading state instead of the spinner.
            loadStateView.setState(LoadStateView.STATE_LOADING);
        }
    }

    @Override
    public void onLoadFinished(final boolean isRefresh, boolean hasMore, int errorCode, String errorMsg) {
        // The spinner is always stopped 1200 ms after a load finishes, whatever the result.
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1200);

        // If hasMore is true the state is STATE_NOTHING on both paths. Otherwise a refresh records
        // the error code and sets STATE_ERROR, and a load-more sets STATE_NONE.
        if (isRefresh) {
            if (hasMore) {
                loadStateView.setState(LoadStateView.STATE_NOTHING);
            } else {
                loadStateView.setErrorCode(errorCode);
                loadStateView.setState(LoadStateView.STATE_ERROR);
            }
        } else {
            if (hasMore) {
                loadStateView.setState(LoadStateView.STATE_NOTHING);
            } else {
                loadStateView.setState(LoadStateView.STATE_NONE);
            }
        }
    }

    @Override
    public void onLoadError(boolean isRefresh, int errorCode) {
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 1200);

        // An error clears the state view to STATE_NONE and does not use errorCode.
        loadStateView.setState(LoadStateView.STATE_NONE);
    }

    @Override
    public void onRetry() {
        adapter.refresh(null);
    }

    @Override
    public void onNothingButtonClick() {

    }

    @Override
    public void onTabAction(int eventId, String data) {
        super.onTabAction(eventId, data);
        switch (eventId) {
            // Event 1 scrolls the list back to the top.
            case 1: {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            }
            // Event 2 checks the login state; the XOR is true only when the stored and current
            // states differ. loginState starts false, so the first check with a signed-in user
            // counts as a change and flips it.
            case 2: {
                boolean currentLoginState = LoginManager.getInstance().hasUser();
                if (loginState ^ currentLoginState) { //状态发生了变化
                    loginState = !loginState; //状态取反
                    pendingRefresh = true;
                    // When visible, the refresh runs at once with the arguments bundle, while the
                    // other refreshes pass null; otherwise pendingRefresh waits for
                    // setUserVisibleHint.
                    if (getUserVisibleHint() && adapter != null) {
                        pendingRefresh = false;
                        adapter.refresh(getArguments());
                    }
                }
                break;
            }
            default:
                break;
        }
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

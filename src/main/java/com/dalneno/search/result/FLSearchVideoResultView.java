/*
 * Shows video search results in a two-column grid inside a SwipeRefreshLayout, with a
 * LoadStateView and an empty-result layout. FLSearchVideoAdapter does the loading and reports back
 * through the LoadListener methods here. These stop the refresh spinner, toggle the empty layout
 * and, when pagingEnabled is set, drive the LoadStateView. onRetry, which the tab host also calls
 * on a keyword change, and pull-to-refresh both call adapter.refresh, while the adapter's
 * load-more callback calls loadMore. Tapping an item opens the detail screen with the whole loaded
 * list and the current page index.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.router.DetailRouter;
import com.dalneno.corelib.rv.LoadListener;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.corelib.widget.LoadStateView.OnRetryListener;
import com.dalneno.search.R;

/**
 * 视频搜索结果
 */
public class FLSearchVideoResultView extends LinearLayout implements LoadListener, OnRetryListener {

	RecyclerView recyclerView;              //结果列表
	LoadStateView loadStateView;            //加载状态
	SwipeRefreshLayout refreshLayout;       //刷新
	LinearLayout emptyLayout;               //搜索结果为空时容器
	TextView emptyButton;                   //搜索结果为空时显示
	private FLSearchVideoAdapter adapter;
	/**
	 * While false, onLoadStart does nothing, onLoadFinished only shows the empty layout for an
	 * empty list, and the LoadStateView states are left untouched.
	 */
	private boolean pagingEnabled = false;
	private Context context;

	public FLSearchVideoResultView(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	private void initLayout() {
		addView(inflate(getContext(), R.layout.fl_search_video_result_list, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initViews();
		initRefresh();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		loadStateView = (LoadStateView) findViewById(R.id.load_state_view);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.search_activity_video_unresult_layout);
		emptyButton = (TextView) findViewById(R.id.search_activity_video_unresult_btn);

		GridLayoutManager manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);

		//分割线
		GridItemDecoration decoration = new GridItemDecoration();
		decoration.setSpacing(8, 8, 8, 8);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(decoration);
		adapter = new FLSearchVideoAdapter(getContext(), R.layout.fl_search_item_unit_card);
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
				// Taps whose position yields no item are ignored.
				MaterialItem item = adapter.getItem(position);
				if (item != null) {
					Analytics.onEvent(view.getContext(), 11001008, "dy");
					Analytics.onEvent(view.getContext(),
							11000165,
							view.getContext().getResources().getString(R.string.search_video_list_click_video));
					// The full loaded list, the current page index and the shared search keyword
					// are passed along with the tapped item.
					int curPageIndex = adapter.getPageIndex();
					DetailRouter.openMaterialDetail(
							AppContext.getContext(),
							adapter.getDataList(),
							item,
							curPageIndex,
							FLSearchResultView.searchKeyword,
							"",
							AnalyticsKeys.SEARCH_SOURCE,
							10,
							1);
				}
			}
		});
		adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Null extras are enough here, because the video adapter's loadData ignores extras
				// and reads the static keyword.
				adapter.loadMore(null);
			}
		});
		adapter.setLoadListener(this);
		loadStateView.setNothingTip(getContext().getString(R.string.fl_search_video_unresult));
		loadStateView.setNothingButtonVisibility(View.GONE);
		loadStateView.setBackgroundTransparent();
		loadStateView.setOnRetryListener(this);
	}

	/**初始化刷新*/
	private void initRefresh() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (adapter != null) {
					// Same null-extras reload as onRetry; refresh also clears the list and the
					// scan tallies.
					adapter.refresh(null);
				}
			}
		});
	}

	@Override
	public void onLoadStart(boolean isLoading) {
		//是否显示加载footview，隐藏，还是出错界面
		if (pagingEnabled) {
			if (isLoading) {
				loadStateView.setState(1);
			} else {
				// Starts the spinner after a 10 ms post, calling measure(0, 0) first so the layout
				// has been measured before setRefreshing(true).
				AppContext.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (refreshLayout != null) {
							refreshLayout.measure(0, 0);
							refreshLayout.setRefreshing(true);
						}
					}
				}, 10);
			}
		}
	}

	@Override
	public void onLoadFinished(final boolean isFirstPageLoad, boolean isLoadByRetry, int errorCode, String errorMsg) {
		// The spinner is stopped 1200 ms after every finish, whatever the outcome.
		AppContext.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
			}
		}, 1200);

		// Without paging, the empty layout is only shown here, when nothing is loaded, and the
		// method returns early.
		if (!pagingEnabled) {
			if (adapter.getDataList().size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			return;
		}

		if (adapter.getDataList().size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		}

		// setErrorCode is called only for a first-page load that did not come from a retry.
		if (isFirstPageLoad) {
			if (isLoadByRetry) {
				loadStateView.setState(3);
			} else {
				loadStateView.setErrorCode(errorCode);
				loadStateView.setState(2);
			}
		} else if (isLoadByRetry) {
			loadStateView.setState(3);
		} else {
			loadStateView.setState(0);
		}
	}

	@Override
	public void onLoadError(boolean isRefresh, int errorCode) {
		// The empty layout is hidden only if some items are already loaded; otherwise its
		// visibility stays as it was.
		if (adapter.getDataList().size() > 0) {
			emptyLayout.setVisibility(View.GONE);
		}
		AppContext.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
			}
		}, 1200);

		if (pagingEnabled) {
			loadStateView.setState(0);
		}
	}

	@Override
	public void onRetry() {
		// Restarts loading through adapter.refresh, which clears the current list and scan tallies
		// first.
		adapter.refresh(null);
	}

	@Override
	public void onLoadMore() {
	}
}

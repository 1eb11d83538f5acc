/*
 * A paged list view that loads items on a worker thread and shows them through an adapter supplied
 * by a subclass. Construction inflates the layout, hides the list, adds a hidden loading footer
 * and installs the scroll listener. initView(Map, boolean) gets the adapter and may call load(),
 * which resets to the first page and runs startLoad(false). The subclass's loadListData and
 * loadAdData run on the worker thread and the results are posted back through mHandler. Reaching
 * the list's end while idle runs startLoad(true), which fetches the next page with
 * loadNextPage(nextPage); refresh() reloads the first page and swaps in the new items.
 */
package com.baidu.screenlock.core.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.nd.wallpaper.R;

import com.baidu.screenlock.core.common.net.ServerResult;
import com.baidu.screenlock.core.common.widget.adapter.CommonLockListBaseAdapter;
import com.nd.hilauncherdev.framework.view.commonview.LockCommonAppView;
import com.nd.hilauncherdev.kitset.util.LockTelephoneUtil;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply the adapter, the page and ad fetching, and the item click handling; this class
 * keeps the paging state and the loading, footer and error display.
 */
public abstract class NewsListViewBase<T> extends LockCommonAppView {
	public static final String TAG = "CommonLockListViewBase";
	
	public static String LOCK_THEHE_RECOMMEND = "";

	protected CommonLockListBaseAdapter<T> mListAdapter;
	
	
	public ListView mListView;
	// ListView底部视图
	View mFooterView;
	// 底部加载信息内容视图
	TextView mFooterTxt;
	
	// Loading进度条
	private LoadingView mLoadingView;
	
	// 回调通知
	private CommonLockListBaseAdapter.CommonListViewCallback mCallback;
	
	private String mUrl = "";
	/**
	 * Last search key applied by search(); a new search reloads only when the key differs from
	 * this one.
	 */
	private String mKey = "";
	private HashMap<String, String> mPostHeader = null;
	private JSONObject mParams = null;
	
	// 当前页码索引
	private int mPageIndex = 1;
	// 每页记录数量
	private int mPageSize = 15;
	// 起始页码数值
	private final int startPage = 1;
	
	/**
	 * mRecordCount takes the server's total from page info, while mCurrentRecordCount adds up the
	 * items actually received since the last reset.
	 */
	private int mRecordCount = 0;
	private int mCurrentRecordCount = 0;

	private Map<String, Object> mKeyMap = null;
	// 是否最后一页数据
	private boolean isLastView = false;
	/**
	 * Value taken from the last non-empty result and handed to loadNextPage on the next
	 * scroll-triggered load.
	 */
	private String nextPage;

	public NewsListViewBase(Context context) {
		super(context);
		init();
	}

	/**
	 * initView must run before initSet, because initSet registers the retry handler on
	 * mLoadingView, which initView looks up.
	 */
	public void init() {
		initData();
		initView();
		initSet();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 初始化数据
	private void initData() {
	}

	/**
	 * Set when a next-page load starts and cleared when its result is posted back, so scrolling
	 * cannot start a second overlapping next-page load.
	 */
	private boolean loadingFlag = false;

	// 初始化视图
	private void initView() {
		inflate(getContext(), R.layout.lcc_layout_lock_online_news_list, this);
		mListView = (ListView) findViewById(R.id.theme_shop_theme_list_ranking);
		mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		
		// 给listView设置底部视图
		mFooterView = inflate(getContext(),
				R.layout.lock_l_lcc_common_loading_style_bottom, null);
		mFooterTxt = (TextView) mFooterView.findViewById(R.id.footertxt);
		mFooterTxt.setText(R.string.lock_s_lock_s_txt_loading);
		// The list stays invisible until the first non-empty result makes it visible. The footer
		// is added here, before initView(Map, boolean) sets any adapter, as older ListView
		// versions require.
		mListView.setVisibility(View.INVISIBLE);
		mListView.addFooterView(mFooterView);
		mFooterView.setVisibility(View.GONE);
		setOnScrollListener(mListView);

		// Default callback that forwards item clicks to onItemClick; setCallback can replace it.
		mCallback = new CommonLockListBaseAdapter.CommonListViewCallback() {

			@Override
			public void startActivity(Bundle bundle, int position) {
				NewsListViewBase.this.onItemClick(bundle, position);
			}
		};

	}

	// 初始化设置
	private void initSet() {
		mLoadingView.setOnRefresh(new LoadingView.OnRefresh() {
			@Override
			public void refresh() {
				load();
			}
		});
	}

	/**
	 * 设置回调监听
	 * 
	 * @param callback
	 */
	public void setCallback(CommonLockListBaseAdapter.CommonListViewCallback callback) {
		// When no adapter exists yet, initView(Map, boolean) passes the stored callback to the
		// adapter it creates.
		mCallback = callback;
		if(mListAdapter != null)
			mListAdapter.setCallback(mCallback);
	}

	/**
	 * 初始加载数据
	 * 
	 * @param keyMap
	 */
	public void initView(Map<String, Object> keyMap, boolean boolLoad) {
		// Each call asks the subclass for a fresh adapter and resets the counters; if the subclass
		// returns null, load() and the posted result handlers do nothing.
		mKeyMap = keyMap;
		mRecordCount = 0;
		mCurrentRecordCount = 0;
		mListAdapter = getListAdapter(mListView);
		if (mListAdapter != null) {
			mListAdapter.setCallback(this.mCallback);
			mListView.setAdapter(mListAdapter);
		}
		bInitFlag = false;
		if (boolLoad) {
			load();
		}
	}

	/**
	 * 搜索加载数据
	 * 
	 * @param keyMap
	 */
	public void search(Map<String, Object> keyMap) {
		mKeyMap = keyMap;
		if(mKeyMap != null){
			// A null, blank or unchanged key is ignored, so searching for "news" twice reloads
			// only once.
			String searchKey = (String)mKeyMap.get("searchKey");
			if (searchKey != null && !searchKey.trim().equals("")
					&& !searchKey.equals(mKey)) {
				mPageIndex = startPage;
				if(mPageIndex == startPage){
					if(mListAdapter != null){
						mRecordCount = 0;
						mCurrentRecordCount = 0;
						mListAdapter.clear();
					}
				}
				mFooterView.setVisibility(View.GONE);

				mKey = searchKey;
				load();
			}
		}
	}

	/***
	 * 加载分页数据
	 */
	public void load() {
		// Without an adapter nothing is loaded and the loading state is left unchanged.
		if (mListAdapter != null) {
			
			mLoadingView.setState(LoadingView.LoadingState.Loading);
			mListView.setVisibility(View.INVISIBLE);
			mPageIndex = startPage;
			mRecordCount = 0;
			mCurrentRecordCount = 0;
			startLoad(false);
		}
	}
	
	/**
	 * isNextLoad chooses between a first-page fetch (loadListData plus loadAdData) and a
	 * continuation fetch (loadNextPage); either way the UI is updated only in the Runnable posted
	 * to mHandler.
	 */
	private void startLoad(final boolean isNextLoad){
		LockThreadUtil.executeMore(new Runnable() {
			
			@Override
			public void run() {
				ServerResult<T> result = null;
				if(!isNextLoad){
					result = loadListData(mKeyMap, mPageIndex, mPageSize);
					// 加载广告数据
					loadAdData();
				}else
					result = loadNextPage(nextPage);
				
				final ServerResult<T> finalResult = result;
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (isNextLoad)
							loadingFlag = false;
						if (mListAdapter != null) {
							// A first-page load clears the adapter before adding items, so the new
							// results replace the old ones instead of adding to them.
							if (!isNextLoad) {
								if(mListAdapter != null)
									mListAdapter.clear();
							}
							bInitFlag = false;
							if (finalResult != null) {
								// On a network problem, the first page shows the NetError state,
								// whose retry calls load(); a later page hides the footer and
								// shows a toast, so the items already shown stay visible.
								if (finalResult.getCsResult()
										.isbNetworkProblem()) {
									if (mPageIndex == startPage) {
										mLoadingView
												.setState(LoadingView.LoadingState.NetError);

									} else {
										mFooterView
												.setVisibility(View.GONE);
										Toast.makeText(
												getContext(),
												R.string.lock_s_frame_viewfacotry_net_break_text,
												Toast.LENGTH_SHORT).show();
									}
								} else {
									if (finalResult.getPageInfo() != null) {
										mRecordCount = finalResult
												.getPageInfo().totalRecordNums;
									}
									if (finalResult.itemList != null
											&& finalResult.itemList.size() > 0) {
										nextPage = finalResult.nextPage;
										Log.e("====","====nextPage:"+finalResult.nextPage);
										mCurrentRecordCount += finalResult.itemList
												.size();
										mListAdapter
												.addRecItems(finalResult.itemList);

										isLastView = false;
										// A page shorter than mPageSize marks the end: with a page
										// size of 15 and 9 items returned, isLastView becomes true
										// and no further page is requested.
										if (mPageSize > finalResult.itemList
												.size()) {
											isLastView = true;
										}
										mLoadingView.setState(LoadingView.LoadingState.None);

										if (mPageIndex == startPage) {
											mListView.setSelection(0);
										}
										mListView
												.setVisibility(View.VISIBLE);
									} else {
										// An empty page means NoData on the first page; on a later
										// page it only marks the end and hides the footer.
										if (mPageIndex == startPage) {
											mLoadingView
													.setState(LoadingView.LoadingState.NoData);
										} else {
											mLoadingView
													.setState(LoadingView.LoadingState.None);
											isLastView = true;
											mFooterView.setVisibility(View.GONE);
										}
									}
								}
							} else {
								// A null result is handled like an empty one.
								if (mPageIndex == startPage)
									mLoadingView.setState(LoadingView.LoadingState.NoData);
								else {
									isLastView = true;
									mFooterView.setVisibility(View.GONE);
								}
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 加载广告数据信息
	 */
	public abstract void loadAdData();

	/**
	 * 加载列表数据信息
	 * 
	 * @param pageIndex
	 *            分页索引
	 */
	public abstract ServerResult<T> loadListData(Map<String, Object> keyMap,
			int pageIndex, int pageSize);
	
	/**
	 * 加载列表数据信息
	 */
	public abstract ServerResult<T> loadNextPage(String url);

	// 获取列表适配器
	public abstract CommonLockListBaseAdapter<T> getListAdapter(ListView listView);

	public abstract void onItemClick(Bundle bundle, int position);

	private String buildLockThemeURl(int pageIndex, int pageSize){
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("http://api.example/iphonetheme/lockwidget.aspx?act=1&IV=4&pid=66&Mt=4");
		stringBuffer.append("&Pi=" + pageIndex);
		stringBuffer.append("&Ps=" + pageSize);
		stringBuffer.append("&DivideVersion=" + LockTelephoneUtil.getVersionName(getContext()));
		return stringBuffer.toString();
	}
	
	private Handler mHandler = new Handler();

	// 释放资源
	public void releaseRes(boolean flag) {}
	
	/**
	 * Scrolling marks the adapter busy; on idle the flag is cleared and notifyDataSetChanged lets
	 * the adapter redraw rows.
	 */
	private void setOnScrollListener(final ListView listView) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("scrollState",""+scrollState);
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mBusy = false;
					if (mListAdapter != null){
						mListAdapter.setScrolling(mBusy);
						mListAdapter.notifyDataSetChanged();
					}
					// 判断最后一项是否可见
					if(isLastItemVisible(listView) && scrollFlag && !loadingFlag){
						scrollFlag = false;
						mFooterView.setVisibility(View.VISIBLE);
						// At the end of the data the footer shows the "last" text for 1000 ms and
						// then hides.
						if(isLastView){
							mFooterTxt.setText(R.string.lock_s_list_header_is_last);
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mFooterView.setVisibility(View.GONE);
								}
							}, 1000);
						}else{
							mFooterTxt.setText(R.string.lock_s_lock_s_txt_loading);
							// The page index is raised so that the error and empty branches treat
							// the result as a later page; the fetch itself uses nextPage.
							mPageIndex++;
							loadingFlag = true;
							startLoad(true);
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mBusy = true;
					if (mListAdapter != null)
						mListAdapter.setScrolling(mBusy);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mBusy = true;
					if (mListAdapter != null)
						mListAdapter.setScrolling(mBusy);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only a first page that was already the last one disables the footer; any other
				// scroll callback enables it.
				scrollFlag = !(mPageIndex == startPage &&isLastView);
			}
		});
	}

	private boolean mBusy = false;
	private boolean scrollFlag = false;

	/**
	 * 判断最后一项是否完全可见
	 * @param view
	 * @return true 可见
	 */
	private boolean isLastItemVisible(ListView view) {
		// An empty or missing adapter counts as fully visible. The footer is included in getCount,
		// so the check also passes one row before the end: with 15 items plus the footer, the
		// count is 16 and a last visible position of 14 qualifies if that child's bottom fits
		// within the list height.
		final Adapter adapter = view.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}

		final int lastItemPostion = view.getCount() - 1;
		final int lastVisiblePosition = view.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPostion - 1) {
			final int childIndex = lastVisiblePosition
					- view.getFirstVisiblePosition();
			final View lastVisibleChild = view.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= view.getHeight();
			}
		}

		return false;
	}
	
	/**
	 * Reloads the first page without showing the loading state; the adapter is cleared and
	 * refilled only when the result has items, so a null or empty result keeps the current rows.
	 */
	public void refresh(){
		mPageIndex = startPage;
		
		LockThreadUtil.executeMore(new Runnable() {
			
			@Override
			public void run() {
				// startPage is passed directly, so a scroll that raises mPageIndex during this
				// fetch cannot change which page is requested.
				final ServerResult<T> result = loadListData(mKeyMap, startPage, mPageSize);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						if (mListAdapter != null) {
							bInitFlag = false;
							if (result != null) {
								if (result.getCsResult().isbNetworkProblem()) {
									if (mPageIndex != startPage) {
										mFooterView
												.setVisibility(View.GONE);
										Toast.makeText(
												getContext(),
												getContext()
														.getString(
																R.string.lock_s_frame_viewfacotry_net_break_text),
												Toast.LENGTH_SHORT).show();
									} 
								} else {
									isLastView = false;
									if (result.getPageInfo() != null) {
										mRecordCount = result.getPageInfo().totalRecordNums;
									}
									if (result.itemList != null
											&& result.itemList.size() > 0) {
										nextPage = result.nextPage;
										mCurrentRecordCount += result.itemList
												.size();
										if (mListAdapter != null)
											mListAdapter.clear();
										mListAdapter.
											addReFreshRecItems(result.itemList);
										mLoadingView.setState(LoadingView.LoadingState.None);
										if (mPageIndex == startPage) {
											mListView.setSelection(0);
										}
										mListView.setVisibility(View.VISIBLE);
									} 
								}
							}
						}
					
					}
				});
				
			}
		});
	
	}
	
}

/*
 * Builds an abstract paged list screen: the constructor inflates a layout with a ListView, a
 * loading view and a footer, and subclasses supply the adapter, the page fetch and the item click
 * handling. Calling initView(Map, boolean) binds a fresh adapter and can start the first load.
 * load() restarts from page 1, and stopping a scroll at the bottom advances mPageIndex to fetch
 * the next page. Each fetch runs loadListData on a worker thread and posts the result back through
 * mHandler, where a sequence number drops replies from superseded requests. The scroll listener
 * and the fetch callback share mPageIndex, isLastView, loadingFlag and scrollFlag to decide when
 * another page may be requested.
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

public abstract class LockCommonLockListViewBase<T> extends LockCommonAppView {
    public static final String TAG = "CommonLockListViewBase";
    public static String LOCK_THEHE_RECOMMEND = "";

    public ListView mListView;
    private CommonLockListBaseAdapter<T> mListAdapter;
    private CommonLockListBaseAdapter.CommonListViewCallback mCallback;
    private LoadingView mLoadingView;

    private String mUrl = "";
    //查询词
    private String mKey = "";

    private HashMap<String, String> mPostHeader = null;
    private JSONObject mParams = null;

    /**
     * Page number passed to loadListData; 1 is the first page, matching startPage, and both load()
     * and search() set it back to 1.
     */
    private int mPageIndex = 1;

    /**
     * A reply shorter than this marks the end of the data: 9 items against 15 sets isLastView.
     */
    private int mPageSize = 15;
    private final int startPage = 1;

    View mFooterView;

    private int mRecordCount = 0;
    private int mCurrentRecordCount = 0;
    private Map<String, Object> mKeyMap = null;

    /**
     * True once the latest page came back short or empty; thisOver then shows the end text instead
     * of fetching again.
     */
    private boolean isLastView = false;
    /**
     * True from the start of a fetch until its accepted reply arrives, so thisOver cannot start a
     * second next-page fetch meanwhile.
     */
    private boolean loadingFlag = false;
    /**
     * Incremented by every fetch; only the reply whose captured value still equals it is applied.
     */
    private int mLoadSeq = 0;


    /**
     * init must run initView before initSet, because initSet registers the refresh listener on
     * mLoadingView, which initView looks up.
     */
    public LockCommonLockListViewBase(Context context) {
        super(context);
        init();
    }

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

    private void initData() {
    }

    /**
     * The list stays invisible and the footer gone until a page arrives or paging starts.
     */
    private void initView() {
        inflate(getContext(), R.layout.lock_l_lcc_layout_lock_online_list, this);
        mListView = (ListView) findViewById(R.id.theme_shop_theme_list_ranking);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);

        mFooterView = inflate(getContext(), R.layout.lock_l_lcc_common_loading_style_bottom, null);
        mFooterTxt = (TextView) mFooterView.findViewById(R.id.footertxt);
        mFooterTxt.setText(R.string.lock_s_lock_s_txt_loading);
        mListView.setVisibility(View.INVISIBLE);
        // The footer is added here, before initView(Map, boolean) sets any adapter, and
        // ListView.getCount counts it from then on.
        mListView.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);
        setOnScrollListener(mListView);

        // Default callback forwards item clicks to onItemClick; setCallback can replace it, and
        // each new adapter receives whichever callback is current.
        mCallback = new CommonLockListBaseAdapter.CommonListViewCallback() {
            @Override
            public void startActivity(Bundle bundle, int position) {
                onItemClick(bundle, position);
            }
        };
    }

    private void initSet() {
        mLoadingView.setOnRefresh(new LoadingView.OnRefresh() {
            @Override
            public void refresh() {
                load();
            }
        });
    }

    /**
     * 设置点击Item的回调函数
     */
    public void setCallback(CommonLockListBaseAdapter.CommonListViewCallback callback) {
        mCallback = callback;
        if (mListAdapter != null)
            mListAdapter.setCallback(mCallback);
    }

    /**
     * Creates a new adapter through getListAdapter and zeroes the record counters. If
     * getListAdapter returns null, load() later does nothing. With firstNeedInit false, the first
     * fetch waits for load(), for example from the loading view's refresh action.
     */
    public void initView(Map<String, Object> mKeyMap, boolean firstNeedInit) {
        this.mKeyMap = mKeyMap;
        this.mRecordCount = 0;
        this.mCurrentRecordCount = 0;
        mListAdapter = getListAdapter(mListView);
        if (mListAdapter != null) {
            mListAdapter.setCallback(mCallback);
            mListView.setAdapter(mListAdapter);
        }
        bInitFlag = false;
        if (firstNeedInit) {
            load();
        }
    }

    /**
     * Reloads only when the map holds a non-blank searchKey that differs from mKey; a null map or
     * a missing, blank or repeated key leaves the list unchanged. The fetch receives the key only
     * through mKeyMap, not through mKey.
     */
    public void search(Map<String, Object> mKeyMap) {
        this.mKeyMap = mKeyMap;
        if (this.mKeyMap != null) {
            String searchKey = (String) this.mKeyMap.get("searchKey");
            if (searchKey != null) {
                if (!searchKey.trim().equals("")
                        && !searchKey.equals(mKey)) {

                    mPageIndex = 1;
                    if (mPageIndex == 1 && mListAdapter != null) {
                        this.mRecordCount = 0;
                        this.mCurrentRecordCount = 0;

                        // Removes the old key's rows at once so they are not shown together with
                        // the new key's results.
                        mListAdapter.clear();
                    }
                    mFooterView.setVisibility(View.GONE);
                    mKey = searchKey;

                    load();
                }
            }
        }
    }

    /**
     * Shows the loading state, hides the list and restarts from page 1; without an adapter it does
     * nothing, so it has effect only after initView(Map, boolean).
     */
    public void load() {
        if (mListAdapter != null) {
            mLoadingView.setState(LoadingView.LoadingState.Loading);
            mListView.setVisibility(View.INVISIBLE);
            mPageIndex = 1;
            this.mRecordCount = 0;
            this.mCurrentRecordCount = 0;
            startLoad();
        }
    }

    private void startLoad() {
        loadingFlag = true;
        // Captured in the closure so the reply can tell whether a newer fetch has started since.
        final int loadSeq = ++mLoadSeq;
        LockThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread and reads mPageIndex at that moment, so thisOver
                // increments it before calling startLoad.
                final ServerResult<T> result = loadListData(mKeyMap, mPageIndex, mPageSize);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale reply is dropped and leaves loadingFlag as it is; the newest
                        // reply clears it.
                        if (loadSeq != mLoadSeq) {
                            return;
                        }
                        loadingFlag = false;
                        if (mListAdapter != null) {
                            // A first-page reply replaces the rows instead of appending to them.
                            if (mPageIndex == startPage && mListAdapter != null) {
                                mListAdapter.clear();
                            }

                            bInitFlag = false;

                            if (result != null) {
                                // On page 1 a network failure shows the NetError state, whose
                                // refresh calls load(). On a later page mPageIndex steps back so
                                // the next scroll asks again: a failing page 3 returns the index
                                // to 2, and the next fetch requests 3.
                                if (result.getCsResult().isbNetworkProblem()) {
                                    if (mPageIndex == startPage) {
                                        mLoadingView.setState(LoadingView.LoadingState.NetError);
                                    } else {
                                        mPageIndex--;
                                        mFooterView.setVisibility(View.GONE);
                                        Toast.makeText(getContext(), R.string.lock_s_frame_viewfacotry_net_break_text, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (result.getPageInfo() != null) {
                                        mRecordCount = result.getPageInfo().totalRecordNums;
                                    }

                                    if (result.itemList != null && result.itemList.size() > 0) {
                                        mCurrentRecordCount += result.itemList.size();
                                        mListAdapter.addRecItems(result.itemList);
                                        isLastView = false;
                                        // A full page of 15 items leaves isLastView false, so the
                                        // next idle scroll at the bottom fetches another page.
                                        if (mPageSize > result.itemList.size()) {
                                            isLastView = true;
                                        }
                                        mLoadingView.setState(LoadingView.LoadingState.None);
                                        if (mPageIndex == 1) {
                                            // Only the first page jumps to the top; appended pages
                                            // keep the scroll position.
                                            mListView.setSelection(0);
                                        }
                                        mListView.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty reply means no data at all on page 1, but the
                                        // end of the list on later pages.
                                        if (mPageIndex == startPage) {
                                            mLoadingView.setState(LoadingView.LoadingState.NoData);
                                        } else {
                                            mLoadingView.setState(LoadingView.LoadingState.None);
                                            isLastView = true;
                                            mFooterView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // A null result only affects page 1; on later pages the footer and
                                // isLastView stay as they were.
                                if (mPageIndex == startPage) {
                                    mLoadingView.setState(LoadingView.LoadingState.NoData);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends the page index as Pi, the page size as Ps and the app version name to a fixed base
     * query.
     */
    private String buildLockThemeURl(int start, int size) {
        String url = "http://themes.example/iphonetheme/lockwidget.aspx?act=1&IV=4&pid=66&Mt=4";
        StringBuffer paramUrl = new StringBuffer();
        paramUrl.append(url);
        paramUrl.append("&Pi=" + start);
        paramUrl.append("&Ps=" + size);
        paramUrl.append("&DivideVersion=" + LockTelephoneUtil.getVersionName(getContext()));
        return paramUrl.toString();
    }

    public void releaseRes(boolean flag) {
    }

    private void setOnScrollListener(final ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e("scrollState", scrollState + "");
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Turns scrolling off in the adapter and notifies it, so rows are bound
                        // again with scrolling off.
                        mBusy = false;

                        if (mListAdapter != null) {
                            mListAdapter.setScrolling(mBusy);
                            mListAdapter.notifyDataSetChanged();
                        }

                        // scrollFlag, set by onScroll, limits each idle event at the bottom to one
                        // thisOver call.
                        if (isLastItemVisible(listView) && scrollFlag) {
                            this.thisOver();
                        }
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                        mBusy = true;
                        if (mListAdapter != null) {
                            mListAdapter.setScrolling(mBusy);
                        }
                        break;

                    case SCROLL_STATE_FLING:
                        mBusy = true;
                        if (mListAdapter != null) {
                            mListAdapter.setScrolling(mBusy);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // Paging stays off only when page 1 is current and already ended: 9 items on page
                // 1 sets isLastView, so scrollFlag is false and no footer appears.
                scrollFlag = mPageIndex != 1 || !isLastView;
            }

            // Clears scrollFlag until the next onScroll, then shows the footer. At the end of the
            // data it shows the end text for 1000 ms; otherwise, if no fetch is running, it moves
            // to the next page and fetches it.
            private void thisOver() {
                scrollFlag = false;
                mFooterView.setVisibility(View.VISIBLE);
                if (isLastView) {
                    mFooterTxt.setText(R.string.lock_s_list_header_is_last);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFooterView.setVisibility(View.GONE);
                        }
                    }, 1000);
                } else if (!loadingFlag) {
                    mFooterTxt.setText(R.string.lock_s_lock_s_txt_loading);
                    mPageIndex++;
                    startLoad();
                }
            }
        });
    }

    /**
     * The last position includes the footer, and the check also accepts the one before it. With 15
     * rows plus a footer, getCount is 16, so a last visible position of 14 or more qualifies. That
     * child must also end within the list's height.
     */
    private boolean isLastItemVisible(ListView listView) {
        final Adapter adapter = listView.getAdapter();
        // An empty list counts as showing its last item
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        final int lastItemPosition = listView.getCount() - 1;
        final int lastVisiblePosition = listView.getLastVisiblePosition();

        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - listView.getFirstVisiblePosition();
            final View lastVisibleChild = listView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= listView.getHeight();
            }
        }
        return false;
    }

    private boolean mBusy = false;
    TextView mFooterTxt;
    private boolean scrollFlag = false;
    /**
     * Created on the constructing thread; it delivers fetch results and hides the footer there.
     */
    private Handler mHandler = new Handler();

    /**
     * 获取显示listview的适配器
     */
    public abstract CommonLockListBaseAdapter<T> getListAdapter(ListView listView);

    /**
     * 加载网络数据
     */
    public abstract ServerResult<T> loadListData(Map<String, Object> keyMap, int pageIndex, int pageSize);

    /**
     * 处理listview中每一项被点击的响应
     */
    public abstract void onItemClick(Bundle bundle, int position);

}

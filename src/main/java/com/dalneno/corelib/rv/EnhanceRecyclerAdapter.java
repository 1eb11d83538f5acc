/*
 * Runs each page load: load bumps a token and marks loading, informs the LoadListener, then either
 * posts a no-network error or calls loadData inside ThreadUtils.execute. Both routes post to the
 * main thread, where deliver drops stale results and calls onLoadFinished to update the list and
 * the paging state. Results then go on to the LoadListener. pageIndex is the page being requested,
 * and loadedPageIndex is the last page that loaded, which failures fall back to. onBindViewHolder
 * asks for the next page when the last row binds.
 */
package com.dalneno.corelib.rv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.util.ThreadUtils;

import java.util.List;

/**
 * 分页加载的列表适配器。
 * <p>
 * refresh从第一页加载并替换列表；loadMore加载下一页并追加。每页由子类的loadData在子线程取得，
 * 结果回到主线程交给onLoadFinished。数据源成功且声明还有下一页、本页又不为空时才可继续加载更多，
 * 滑到最后一条时通知OnLoadMoreListener。
 */
public class EnhanceRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    /** 无网络时的错误码 */
    private static final int ERROR_NO_NETWORK = -1;

    /** 数据源为空时的错误码 */
    private static final int ERROR_NO_DATA_SOURCE = -2;

    /**
     * Shared by all instances so that every result, the no-network error included, arrives on the
     * main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** 正在加载或刚加载完的页码，loadData按它请求 */
    protected int pageIndex = 1;

    /** 每页条数 */
    protected int pageSize = 20;

    /** 是否分页加载更多 */
    protected boolean enableLoadMore;

    /** refresh时从这一页开始 */
    private int firstPageIndex = 1;

    /** 最近一次加载成功的页码 */
    private int loadedPageIndex = 1;

    /**
     * Set only by onLoadFinished on success, and it blocks both loadMore and the automatic trigger
     * in onBindViewHolder.
     */
    private boolean lastPage;

    /**
     * True from load until the matching deliver. A result with an old token does not clear it.
     */
    private boolean loading;

    /** 每次加载加一，旧的加载结果到达时丢弃 */
    private int loadToken;

    private OnLoadMoreListener onLoadMoreListener;

    private LoadListener loadListener;

    public EnhanceRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public EnhanceRecyclerAdapter(Context context, int layoutId, boolean enableLoadMore) {
        super(context, layoutId);
        this.enableLoadMore = enableLoadMore;
    }

    public EnhanceRecyclerAdapter(Context context, LayoutProvider layoutProvider) {
        super(context, layoutProvider);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    public boolean isPagingEnabled() {
        return enableLoadMore;
    }

    /**
     * 数据来自本地时不检查网络
     */
    public boolean isLocalData() {
        return false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 已加载到最后一页，或不分页
     */
    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * 设置页码，之后的refresh也从这一页开始
     */
    public void setPageIndex(int index) {
        // All three are set together, so the next loadMore asks for index + 1 and refresh returns
        // to index. Example: setPageIndex(3) makes refresh load page 3 and loadMore page 4.
        firstPageIndex = index;
        pageIndex = index;
        loadedPageIndex = index;
    }

    protected void resetPageIndex() {
        pageIndex = firstPageIndex;
    }

    /**
     * 从第一页重新加载，结果替换现有列表；正在进行的加载作废
     */
    public void refresh(Bundle extras) {
        resetPageIndex();
        load(extras, false);
    }

    /**
     * 加载下一页并追加；正在加载、已是最后一页或不分页时忽略
     */
    public void loadMore(Bundle extras) {
        // refresh has no such guard. It goes ahead even while loading, and the new token makes the
        // running load's result be dropped.
        if (loading || lastPage || !isPagingEnabled()) {
            return;
        }
        // The next page counts from the last success, not from pageIndex, so after a failure the
        // same page is asked for again. Example: page 3 loaded, page 4 fails, pageIndex goes back
        // to 3, and the next loadMore asks for 4.
        pageIndex = loadedPageIndex + 1;
        load(extras, true);
    }

    protected void load(final Bundle extras, final boolean isLoadMore) {
        // Each load takes a new token, and deliver compares it with loadToken, so only the latest
        // load's result is used.
        final int token = ++loadToken;
        loading = true;
        if (loadListener != null) {
            if (isLoadMore) {
                loadListener.onLoadMore();
            } else {
                loadListener.onLoadStart(dataList.isEmpty());
            }
        }
        // The no-network error is posted, not delivered at once, so LoadListener calls still
        // arrive after onLoadStart or onLoadMore has returned.
        if (!isLocalData() && !NetworkUtil.isNetworkAvailable(context)) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    deliver(token, null, isLoadMore, ERROR_NO_NETWORK);
                }
            });
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DataSource<T> source = null;
                try {
                    // A thrown exception is printed and turned into a null source, which deliver
                    // reports with ERROR_NO_DATA_SOURCE.
                    source = loadData(extras);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final DataSource<T> result = source;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(token, result, isLoadMore, ERROR_NO_DATA_SOURCE);
                    }
                });
            }
        });
    }

    private void deliver(int token, DataSource<T> source, boolean isLoadMore, int errorWithoutSource) {
        // A newer load has started since this one, so its result is dropped and loading stays true
        // for the newer load.
        if (token != loadToken) {
            return;
        }
        loading = false;
        // The list and the paging state are updated before the listener is told, so the listener
        // sees the new dataList.
        onLoadFinished(source, isLoadMore);
        if (loadListener == null) {
            return;
        }
        boolean success = source != null && source.getStatus().isSuccess();
        // Without a source the code is the route's own error, -1 for no network or -2 for a null
        // or failed-to-load source. Otherwise the source's status code is used.
        int code = source == null ? errorWithoutSource : source.getStatus().getCode();
        if (!isLoadMore) {
            loadListener.onLoadFinished(!success, success && dataList.isEmpty(), code, null);
        }
        // 第一页之后列表有数据，调用方在onLoadError中收起空结果层、显示内容
        if (isLoadMore ? !success : !dataList.isEmpty()) {
            // Example: a first page that returns 5 items gives onLoadFinished(false, false, code,
            // null) and then onLoadError(true, code). A failed load-more with 40 items shown gives
            // only onLoadError(true, code).
            loadListener.onLoadError(!dataList.isEmpty(), code);
        }
    }

    /**
     * 子线程中取得当前页(pageIndex, pageSize)的数据，子类重写；返回null视为加载失败
     */
    protected DataSource<T> loadData(Bundle extras) {
        return null;
    }

    /**
     * 主线程中处理一页的结果：第一页替换列表，加载更多时追加，并判断是否还有下一页
     *
     * @return 加入列表的条数
     */
    protected int onLoadFinished(DataSource<T> source, boolean isLoadMore) {
        // A failed status is treated like a null source, so the list is left as it was.
        if (source == null || !source.getStatus().isSuccess()) {
            onLoadFailed();
            return 0;
        }
        List<T> items = source.items;
        int count;
        if (isLoadMore) {
            count = append(items);
            // Only a staggered layout gets a ranged insert. Example: 20 rows plus 10 added make
            // getItemCount 30, so rows 20 to 29 are inserted.
            if (isStaggeredLayout()) {
                notifyItemRangeInserted(getItemCount() - count, count);
            } else {
                notifyDataSetChanged();
            }
        } else {
            // A successful refresh clears the list only now, so a failed refresh keeps the old
            // rows on screen.
            dataList.clear();
            count = append(items);
            notifyDataSetChanged();
        }
        // Only a success moves loadedPageIndex forward, and the failure path resets pageIndex to
        // it.
        loadedPageIndex = pageIndex;
        // Any one condition ends paging. Example: hasMore is true but the page comes back empty,
        // so lastPage is true and no more requests are made.
        lastPage = !isPagingEnabled() || !source.getPageInfo().hasMore || items == null || items.isEmpty();
        return count;
    }

    /**
     * 加载失败，页码退回最近一次成功的页
     */
    protected void onLoadFailed() {
        // Setting pageIndex back here makes getPageIndex and the next request match the last page
        // that actually loaded.
        pageIndex = loadedPageIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only the last visible row, by getItemCount, triggers this, so when maxItemCount caps the
        // list this row is the cap, not the end of dataList.
        if (position == getItemCount() - 1 && onLoadMoreListener != null
                && isPagingEnabled() && !lastPage && !loading) {
            // The request is posted to the main thread instead of being made during binding. It
            // checks the state again when it runs, because a load may have started or the last
            // page may have been reached since the bind.
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (onLoadMoreListener != null && !lastPage && !loading) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }
}

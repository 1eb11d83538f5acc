/*
 * Turns an adapter's LoadListener callbacks into states of a LoadStateView and a
 * SwipeRefreshLayout, which may be absent. bind connects all of it: the retry listener, this
 * helper as the load listener, and a load-more listener that calls loadMore with the given params.
 * onLoadStart chooses between the full-page loading state and the refresh spinner. The finish and
 * error callbacks stop the spinner and show the error, empty or content state.
 */
package com.dalneno.corelib.rv;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dalneno.corelib.widget.LoadStateView;

/**
 * 把适配器的加载过程显示到LoadStateView与下拉刷新控件上：首次加载显示加载中，
 * 有数据时的刷新显示下拉刷新圈，结束后按结果显示失败页、空页面或内容
 */
public class LoadStateHelper implements LoadListener {

    private final LoadStateView stateView;

    private final SwipeRefreshLayout refreshLayout;

    /**
     * @param refreshLayout 可为null
     */
    public LoadStateHelper(LoadStateView stateView, SwipeRefreshLayout refreshLayout) {
        this.stateView = stateView;
        this.refreshLayout = refreshLayout;
    }

    /**
     * 列表的加载状态显示到stateView，点重试时回调retryListener，滑到底部按params加载下一页
     */
    public static void bind(final EnhanceRecyclerAdapter<?> adapter, LoadStateView stateView, SwipeRefreshLayout refreshLayout,
                            LoadStateView.OnRetryListener retryListener, final Bundle params) {
        stateView.setOnRetryListener(retryListener);
        adapter.setLoadListener(new LoadStateHelper(stateView, refreshLayout));
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // params is captured once, so every automatic load-more sends the same Bundle.
                adapter.loadMore(params);
            }
        });
    }

    @Override
    public void onLoadStart(boolean isFirstLoad) {
        // A first load over an empty list shows the full-page loading state. With data already
        // shown, only the spinner turns.
        if (isFirstLoad) {
            stateView.setState(LoadStateView.STATE_LOADING);
        } else {
            setRefreshing(true);
        }
    }

    @Override
    public void onLoadFinished(boolean hasError, boolean isEmpty, int errorCode, String errorMsg) {
        // The spinner stops on every result, so a failed refresh does not leave it spinning.
        setRefreshing(false);
        if (hasError) {
            stateView.setErrorCode(errorCode);
            stateView.setState(LoadStateView.STATE_ERROR);
        } else if (isEmpty) {
            stateView.setState(LoadStateView.STATE_NOTHING);
        } else {
            stateView.setState(LoadStateView.STATE_NONE);
        }
    }

    @Override
    public void onLoadError(boolean hasData, int errorCode) {
        setRefreshing(false);
        // With data on screen the error state is not shown and the list stays visible. Example: a
        // failed load-more with 40 rows only stops the spinner.
        if (!hasData) {
            stateView.setErrorCode(errorCode);
            stateView.setState(LoadStateView.STATE_ERROR);
        }
    }

    private void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }
}

/*
 * Wraps a vertical RecyclerView in a FrameLayout and drives paging through a PagingState. refresh
 * resets to the first page and replaces the adapter data, and scrolling down to the end appends
 * the next page. An optional empty view sits over the list and is shown only while the adapter
 * data is empty. setup must be called before refresh or before any scroll reaches the bottom,
 * because both use the adapter and paging state that setup stores.
 */
package com.dalneno.foregroundpaper.common.view.pagingrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.PagingState;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表：第一页在refresh时加载，滑到底部时加载下一页；没有数据时显示空状态。
 */
public class PagingRecyclerView<T> extends FrameLayout {

    private final RecyclerView recyclerView;
    private View emptyView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private PagingState<T> pagingState;

    public PagingRecyclerView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll that cannot go further loads more. A list shorter than
                // the screen never scrolls, so it never loads past the first page this way.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setup(BaseQuickAdapter<T, BaseViewHolder> adapter, PagingState<T> pagingState, EmptyState emptyState) {
        this.adapter = adapter;
        this.pagingState = pagingState;
        recyclerView.setAdapter(adapter);
        // Only onChanged is handled, and notifyDataSetChanged fires it. Finer notifications, such
        // as item inserts, leave the empty view unchanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }
        });
        if (emptyState != null) {
            emptyView = emptyState.createView(getContext(), this);
            // Added after the RecyclerView, so it draws on top of the list.
            addView(emptyView);
        }
    }

    public void refresh() {
        pagingState.reset();
        List<T> list = pagingState.loadNext();
        // The adapter gets its own copy, so later appends in loadMore never change the loader's
        // list. A null result becomes an empty list.
        adapter.setNewData(list == null ? new ArrayList<T>() : new ArrayList<>(list));
    }

    private void loadMore() {
        if (!pagingState.hasMore()) return;
        List<T> list = pagingState.loadNext();
        // A null or empty page adds nothing. PagingState has already decided whether more pages
        // remain.
        if (list != null && !list.isEmpty()) {
            // Appends to the adapter's own list and then notifies the whole set, which also runs
            // updateEmptyView again.
            adapter.getData().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getData().isEmpty() ? VISIBLE : GONE);
        }
    }
}

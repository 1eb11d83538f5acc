/*
 * Base fragment for paged lists. onCreateView builds a PagingRecyclerView and gets the adapter,
 * page loader and empty state from the subclass. It then lets the subclass configure the view and
 * asks for the first page. The hooks run in that order while the view is created, so
 * configureRecyclerView sees a view already wired to its adapter and loader.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.EmptyState;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.PagingState;

/**
 * 分页列表页：子类给出适配器、分页加载和空状态，视图创建后加载第一页。
 */
public abstract class FPBasePagingFragment<T> extends Fragment {

    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private PagingRecyclerView<T> pagingRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pagingRecyclerView = new PagingRecyclerView<>(getContext());
        // The adapter is kept for getAdapter, which returns null until onCreateView has run.
        adapter = createAdapter();
        pagingRecyclerView.setup(adapter, createPageLoader(), createEmptyState());
        configureRecyclerView(pagingRecyclerView);
        // The refresh comes after configureRecyclerView so that the subclass's settings apply to
        // the first load.
        pagingRecyclerView.refresh();
        return pagingRecyclerView;
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected abstract PagingState<T> createPageLoader();

    protected abstract void configureRecyclerView(PagingRecyclerView<T> pagingRecyclerView);

    protected abstract EmptyState createEmptyState();

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapter;
    }
}

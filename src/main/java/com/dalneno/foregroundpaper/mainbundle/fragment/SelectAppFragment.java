/*
 * Lists apps in a paging list that fetches them all on the first page, and tapping a row toggles
 * its selection. All data and selection state live in a SelectAppController supplied through
 * setController, which also registers the fragment as that controller's callback. showData
 * replaces the rows with a given list.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.EmptyState;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.PagingState;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.loader.PageLoader;
import com.dalneno.foregroundpaper.mainbundle.adapter.SelectAppAdapter;
import com.dalneno.foregroundpaper.mainbundle.controller.SelectAppController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.app.AppInfo;
import com.dalneno.foregroundpaper.mainbundle.views.ImageTextEmptyState;

import java.util.List;

public class SelectAppFragment extends FPBasePagingFragment<AppInfo> implements SelectAppController.SelectAppCallback {

    /**
     * Null until setController runs; the page loader and click handler dereference it, so it must
     * be set before the list loads or a row is tapped.
     */
    SelectAppController controller;

    @Override
    protected BaseQuickAdapter<AppInfo, BaseViewHolder> createAdapter() {
        SelectAppAdapter adapter = new SelectAppAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                refreshItem(position);
            }
        });
        return adapter;
    }

    /**
     * Redraws just the tapped row, and only when the controller reports that the selection
     * changed.
     */
    private void refreshItem(int position) {
        if (controller.selectApp(position)) {
            getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    protected PagingState<AppInfo> createPageLoader() {
        return new PagingState<>(new PageLoader<AppInfo>() {
            @Override
            protected List<AppInfo> loadPage(PagingState<AppInfo> loadState, int page, int pageSize) {
                // Page 0 asks the controller to reload, then returns its full list; every later
                // page returns null.
                if (page == 0) {
                    controller.loadApps();
                    return controller.getApps();
                }
                return null;
            }
        });
    }

    @Override
    protected void configureRecyclerView(PagingRecyclerView<AppInfo> pagingRecyclerView) {
        if (pagingRecyclerView.getRecyclerView() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            pagingRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        }
    }

    @Override
    protected EmptyState createEmptyState() {
        return new ImageTextEmptyState(R.drawable.ic_nothing, R.string.fp_none_app, 0, 0);
    }

    /**
     * Wires both directions: the fragment reads data from the controller and becomes its callback.
     */
    public void setController(SelectAppController selectAppController) {
        controller = selectAppController;
        selectAppController.setCallback(this);
    }

    @Override
    public void showData(List<AppInfo> list) {
        // Swaps the whole data set rather than appending to it.
        getAdapter().setNewData(list);
    }
}

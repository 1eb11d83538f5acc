/*
 * Shows saved compose configurations in a paging list that loads everything on its first page. A
 * tip header appears only while the controller reports saved configs. The fragment builds its
 * controller at construction. onCreateView registers the fragment as the controller's callback and
 * starts loading before the base view is created. createAdapter and refreshData both decide the
 * header from getSavedConfigs().size(), while the rows come from getConfigs(). Long-pressing a row
 * hands the host activity and that row's config to the controller.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.EmptyState;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.PagingState;
import com.dalneno.foregroundpaper.common.view.pagingrecyclerview.paging.loader.PageLoader;
import com.dalneno.foregroundpaper.mainbundle.adapter.SavedComposeConfigAdapter;
import com.dalneno.foregroundpaper.mainbundle.controller.config.SavedComposeConfigController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.ImageTextEmptyState;

import java.util.List;

public class SavedComposeConfigFragmentV8 extends FPBasePagingFragment<ComposePaperConfig> implements SavedComposeConfigController.SavedComposeConfigCallback {

    /**
     * Header view inflated in onCreateView; it must exist before createAdapter or refreshData add
     * it to the adapter.
     */
    private View tipView;
    private SavedComposeConfigController configController;

    public SavedComposeConfigFragmentV8() {
        configController = new SavedComposeConfigController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so it is free to be attached as the adapter's header.
        tipView = View.inflate(getContext(), R.layout.fp_view_saved_compose_config_tip, null);
        configController.setCallback(this);
        configController.loadConfigs();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter<ComposePaperConfig, BaseViewHolder> createAdapter() {
        SavedComposeConfigAdapter adapter = new SavedComposeConfigAdapter();
        if (configController.getSavedConfigs().size() > 0)
            adapter.addHeaderView(tipView);

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter1, View view, int position) {
                configController.onConfigLongClick(SavedComposeConfigFragmentV8.this.getActivity(), getAdapter().getItem(position));
                return true;
            }
        });
        return adapter;
    }

    @Override
    protected PagingState<ComposePaperConfig> createPageLoader() {
        return new PagingState<>(new PageLoader<ComposePaperConfig>() {
            @Override
            protected List<ComposePaperConfig> loadPage(PagingState<ComposePaperConfig> loadState, int page, int pageSize) {
                // Only page 0 yields data: it advances the paging state to page 1 and returns the
                // whole config list, and any later page returns null.
                if (page == 0) {
                    loadState.setPage(page + 1);
                    return configController.getConfigs();
                }
                return null;
            }
        });
    }

    @Override
    protected void configureRecyclerView(PagingRecyclerView<ComposePaperConfig> pagingRecyclerView) {
        if (pagingRecyclerView.getRecyclerView() != null) {
            pagingRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    protected EmptyState createEmptyState() {
        return new ImageTextEmptyState(
                R.drawable.ic_nothing
                , R.string.fp_compose_config_null,
                0, 0);
    }

    @Override
    public void refreshData() {
        // Replaces all rows, then resyncs the header. When saved configs exist, an existing header
        // is removed before adding, so repeated refreshes keep one tip header rather than stacking
        // copies; with none, the tip is removed.
        getAdapter().setNewData(configController.getConfigs());
        if (configController.getSavedConfigs().size() > 0) {
            if (getAdapter().getHeaderLayoutCount() > 0)
                getAdapter().removeHeaderView(tipView);
            getAdapter().addHeaderView(tipView);
        } else {
            getAdapter().removeHeaderView(tipView);
        }
    }

    /**
     * Exposes the fragment's own controller so outside code can drive the same instance the list
     * reads from.
     */
    public SavedComposeConfigController getConfigController() {
        return configController;
    }
}

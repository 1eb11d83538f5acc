/*
 * Shows service groups in an expandable list whose groups all stay open, with a load-state view
 * reporting progress. createView inflates and binds the layout, initViews points both retry
 * actions at loadData, and loadData asks the AllServicePresenter to fetch. onServicesLoaded
 * receives the result and clears the loading flag. That flag is shared by loadData and
 * onServicesLoaded, so a second request cannot start until a result arrives. serviceGroups is the
 * single list the adapter reads, so each load refills it rather than replacing it.
 */
package com.dalneno.videopaper.serviceconfig.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.NetworkUtil;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.serviceconfig.adapter.ServiceGroupAdapter;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;
import com.dalneno.videopaper.serviceconfig.presenter.AllServicePresenter;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BaseFragment;
import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;

public class AllServiceFragment extends BaseFragment {

    @Bind(R.id.list_view)
    ExpandableListView listView;
    @Bind(R.id.view_load_state)
    LoadStateView loadStateView;

    private Context context;
    /**
     * Set when a request is sent and cleared only in onServicesLoaded; while it is true, loadData
     * sends nothing.
     */
    private boolean loading;
    private ServiceGroupAdapter adapter;
    /**
     * The adapter is built on this exact instance, so it must keep the same identity for the
     * adapter to see new data.
     */
    private List<ServiceGroup> serviceGroups = new ArrayList<>();

    public AllServiceFragment() {
        // Application-wide context, used by createView to inflate the layout.
        context = AppContext.getContext();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept apart from createPresenter so a subclass can supply another AllServicePresenter.
     * loadData casts presenter to this type.
     */
    protected AllServicePresenter newPresenter() {
        return new AllServicePresenter();
    }

    @Override
    protected View createView() {
        View rootView = View.inflate(context, R.layout.fragment_all_service, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews(ViewGroup rootView) {
        loadStateView.setBackgroundTransparent();
        loadStateView.setOnRetryListener(new LoadStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }

            @Override
            public void onNothingButtonClick() {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // If there is no network and nothing has loaded yet, state 2 is set and no request goes
        // out. If groups are already held, a request is still sent while offline.
        if (!NetworkUtil.isNetworkAvailable(getContext()) && serviceGroups.size() == 0) {
            loadStateView.setState(2);
        } else {
            if (!loading) {
                loadStateView.setState(1);
                ((AllServicePresenter) presenter).loadServices();
                loading = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the destroyed view tree.
        ButterKnife.unbind(this);
    }

    public void onServicesLoaded(List<ServiceGroup> serviceGroups) {
        loading = false;
        // A null or empty result sets state 3 and leaves any groups shown earlier in the list.
        if (serviceGroups == null || serviceGroups.size() == 0) {
            loadStateView.setState(3);
        } else {
            // Refilled in place because the adapter holds this same list object.
            this.serviceGroups.clear();
            this.serviceGroups.addAll(serviceGroups);
            if (adapter == null) {
                initListView();
            } else {
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            }

            // State 0 is set only after the list holds the new groups.
            loadStateView.setState(0);
        }
    }

    private void initListView() {
        adapter = new ServiceGroupAdapter(getContext(), serviceGroups);
        listView.setAdapter(adapter);
        // No indicator is drawn, since a click never changes a group's expanded state.
        listView.setGroupIndicator(null);
        // groups stay expanded; swallow group clicks so they cannot collapse
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Expand the groups present at the first load; later loads expand theirs after notifying.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }
}

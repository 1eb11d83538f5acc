/*
 * A card that fills itself with service groups as soon as it is constructed. The constructor
 * inflates the layout into the card and binds the list. loadDivinationServices then reads config
 * list 7 on a background thread, keeps the groups that have items, and passes them to showServices
 * on the UI thread. showServices attaches an adapter, expands every group, blocks group clicks and
 * only then makes the card visible. With no usable groups the card keeps the visibility its layout
 * set.
 */
package com.dalneno.videopaper.serviceconfig.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.widget.CustomExpandableListView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.serviceconfig.adapter.DivinationServiceAdapter;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;

import java.util.ArrayList;
import java.util.List;

public class DivinationServiceCard extends LinearLayout {

    @Bind(R.id.list_view)
    CustomExpandableListView listView;

    public DivinationServiceCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_divination_card, this);
        // The card is both the binding target and the view source, because the layout was inflated
        // into this LinearLayout.
        ButterKnife.bind(this, this);
        loadDivinationServices();
    }

    private void loadDivinationServices() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DataSource<ServiceGroup> dataSource = ConfigManager.getConfigList(7);
                final List<ServiceGroup> services = new ArrayList<>();
                if (dataSource != null && dataSource.items != null && dataSource.items.size() > 0) {
                    for (ServiceGroup group : dataSource.items) {
                        // Groups with a null or empty item list are dropped. A null or empty data
                        // source still sends an empty list to showServices.
                        if (group.getItems() != null && group.getItems().size() > 0)
                            services.add(group);
                    }
                }

                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showServices(services);
                    }
                });
            }
        });
    }

    private void showServices(List<ServiceGroup> serviceGroups) {
        // After detach and unbind, listView is null, so a result that arrives late is ignored.
        if (serviceGroups.size() != 0 && listView != null) {
            DivinationServiceAdapter adapter = new DivinationServiceAdapter(getContext(), serviceGroups);
            listView.setAdapter(adapter);
            listView.setGroupIndicator(null);
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }

            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }
}

/*
 * Loads service groups from config on a background thread and keeps only groups that hold at least
 * one service item. It then hands the result to the attached AllServiceFragment on the UI thread,
 * and each call starts its own worker and delivers its own list.
 */
package com.dalneno.videopaper.serviceconfig.presenter;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.serviceconfig.bean.ServiceGroup;
import com.dalneno.videopaper.serviceconfig.fragment.AllServiceFragment;

import java.util.ArrayList;
import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;

public class AllServicePresenter extends BasePresenter<AllServiceFragment> {
    public void loadServices() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DataSource dataSource = ConfigManager.getConfigList(6);
                final List<ServiceGroup> groups = new ArrayList<>();
                if (dataSource != null && dataSource.items != null && dataSource.items.size() > 0) {
                    // 只保留含有服务项的分组
                    for (Object item : dataSource.items) {
                        // Every config item must be a ServiceGroup; any other type makes this cast
                        // throw on the worker thread, and nothing is delivered.
                        ServiceGroup serviceGroup = (ServiceGroup) item;
                        if (serviceGroup.getItems() != null && serviceGroup.getItems().size() > 0) {
                            groups.add(serviceGroup);
                        }
                    }
                }
                // The view is checked here to skip posting when nothing is attached. It is checked
                // again on the UI thread because it may detach before the posted runnable runs,
                // and an empty list is still delivered when config had no usable groups.
                if (getView() != null) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AllServiceFragment view = getView();
                            if (view != null) {
                                view.onServicesLoaded(groups);
                            }
                        }
                    });
                }
            }
        });
    }
}

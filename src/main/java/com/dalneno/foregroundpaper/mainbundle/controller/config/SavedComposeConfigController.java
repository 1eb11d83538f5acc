/*
 * Backs the on-screen list of saved compose configurations. loadConfigs copies
 * ComposeConfigManager's saved list into a local list, and getConfigs returns that local list for
 * display. Deleting after a confirm dialog, or saving the current configuration, goes through the
 * manager. Each then reloads the local list and calls refreshData, so the shown list follows every
 * change made here.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存的合成配置列表：加载、长按删除、保存当前配置。
 */
public class SavedComposeConfigController {

    private final List<ComposePaperConfig> configs = new ArrayList<>();
    private SavedComposeConfigCallback callback;

    public void setCallback(SavedComposeConfigCallback callback) {
        this.callback = callback;
    }

    public void loadConfigs() {
        configs.clear();
        // The local list object stays the same across reloads, while getSavedConfigs returns the
        // manager's own list.
        configs.addAll(getSavedConfigs());
    }

    public List<ComposePaperConfig> getConfigs() {
        return configs;
    }

    public List<ComposePaperConfig> getSavedConfigs() {
        return ComposeConfigManager.getInstance().getSavedConfigs();
    }

    /**
     * 长按确认后删除该配置
     */
    public void onConfigLongClick(Activity activity, final ComposePaperConfig config) {
        // A missing activity or config shows no dialog and deletes nothing.
        if (activity == null || config == null) return;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.fp_compose_config_delete_confirm, config.getName()))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The manager also switches back to the entity configuration if the
                        // deleted one was in use.
                        ComposeConfigManager.getInstance().deleteConfig(config);
                        reload();
                    }
                })
                .show();
    }

    /**
     * 以当前配置保存一个合成配置
     */
    public void saveCurrentConfig(String name) {
        // The manager copies the current layers into a new entry whose id is the creation time in
        // milliseconds.
        ComposeConfigManager.getInstance().saveCurrentConfig(name);
        reload();
    }

    private void reload() {
        loadConfigs();
        // The callback is optional; without it the local list still refreshes.
        if (callback != null) callback.refreshData();
    }

    public interface SavedComposeConfigCallback {
        void refreshData();
    }
}

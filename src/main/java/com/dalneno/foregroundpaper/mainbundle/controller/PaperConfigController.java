/*
 * Manages the config of one layer. Applying writes the config as JSON under the layer's
 * last-config key in ConfigStorage and sets it on ComposeConfigManager. Updating does the same
 * only while the layer is on, and otherwise only stores it. Previewing shows it on the float view
 * without storing anything. The controller caches the config it last applied or loaded and
 * notifies an optional listener when that changes.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.content.Context;

import com.dalneno.corelib.app.AppContext;

import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图层的配置控制：应用、更新、预览，最后应用的配置另存一份，以便关闭后重新打开。
 */
public class PaperConfigController {

    protected final int layerKey;
    private PaperConfigListener listener;
    private PaperConfig currentConfig;

    public PaperConfigController(int layerKey) {
        this.layerKey = layerKey;
    }

    public void setListener(PaperConfigListener listener) {
        this.listener = listener;
    }

    /**
     * 当前应用的配置；图层关闭时为最后应用的配置，都没有时为null
     */
    public PaperConfig getCurrentConfig() {
        // Loaded lazily: the config is read from storage once and then kept even if the live layer
        // changes. refresh brings it up to date.
        if (currentConfig == null) {
            currentConfig = PaperConfig.fromJson(ConfigStorage.getString(lastConfigKey(layerKey)));
        }
        return currentConfig;
    }

    /**
     * 重新读取当前配置，变化时通知
     */
    public void refresh() {
        PaperConfig config = ComposeConfigManager.getInstance().getCurrentConfig().getConfig(layerKey);
        // Compared by reference, so an equal but new object still counts as a change. A removed
        // layer returns null and leaves the cache unchanged.
        if (config != null && config != currentConfig) {
            currentConfig = config;
            if (listener != null) listener.onConfigChanged(config);
        }
    }

    public void applyConfig(Context context, PaperConfig config) {
        // The config is tagged with this controller's layer, whatever layer it held before, so it
        // goes into the right slot.
        config.setLayerKey(layerKey);
        currentConfig = config;
        // Stored as well as set, so the config outlasts the layer being turned off and can be
        // restored or reported later.
        ConfigStorage.putString(lastConfigKey(layerKey), config.toJson());
        ComposeConfigManager.getInstance().setEntityLayer(layerKey, config);
        if (listener != null) listener.onConfigChanged(config);
    }

    /**
     * 面板调整后的配置：图层开启时应用，关闭时只保存
     */
    public void updateConfig(Context context, PaperConfig config) {
        config.setLayerKey(layerKey);
        // Checks the live layer, not the cache, so a layer that is off keeps its saved adjustment
        // without appearing again.
        if (ComposeConfigManager.getInstance().getCurrentConfig().getConfig(layerKey) != null) {
            applyConfig(context, config);
        } else {
            currentConfig = config;
            ConfigStorage.putString(lastConfigKey(layerKey), config.toJson());
        }
    }

    /**
     * 只在浮层上显示，不保存
     */
    public void preview(PaperConfig config) {
        config.setLayerKey(layerKey);
        List<PaperConfig> layers = new ArrayList<>();
        // Copies every live layer except this one and then adds the preview. The preview replaces
        // this layer's config while the other layers show unchanged.
        for (PaperConfig layer : ComposeConfigManager.getInstance().getCurrentConfig().getConfigs()) {
            if (layer.getLayerKey() != layerKey) layers.add(layer);
        }
        layers.add(config);
        PaperFloatView.show(AppContext.getContext(), layers);
    }

    public static String lastConfigKey(int layerKey) {
        // The background and WX theme layers use fixed keys. Any other layer gets LastConfig plus
        // its number; for example, layer 5 gives LastConfig5.
        return layerKey == PaperConfig.LAYER_WX_THEME ? "LastWXThemeConfig"
                : layerKey == PaperConfig.LAYER_BACKGROUND ? "LastBackgroundConfig" : "LastConfig" + layerKey;
    }

    public interface PaperConfigListener {
        void onConfigChanged(PaperConfig config);
    }
}

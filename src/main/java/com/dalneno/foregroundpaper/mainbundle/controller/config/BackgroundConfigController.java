/*
 * Adds closing and custom-material creation to the layer controller for background layers. Both
 * close methods remove layers from the entity configuration through ComposeConfigManager, which
 * then makes the entity configuration current and shows it. createCustomConfig builds a fresh
 * config for this layer that keeps the current alpha.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.config;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.controller.PaperConfigController;
import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

/**
 * 背景类图层（虚拟背景、QQ/微信主题）的配置控制：在其上加开关关闭和自定义素材。
 */
public class BackgroundConfigController extends PaperConfigController {

    public BackgroundConfigController(int layerKey) {
        super(layerKey);
    }

    /**
     * 关闭本图层，最后应用的配置仍保留
     */
    public void closeConfig(Context context) {
        // Passing null removes the layer, and setEntityLayer stores the entity config and applies
        // it, so the float view updates at once.
        ComposeConfigManager.getInstance().setEntityLayer(layerKey, null);
    }

    /**
     * 关闭当前配置中所有背景图层
     */
    public void closeAllConfigs(Context context) {
        // getBackgroundConfigList returns a new list, so removing layers while looping does not
        // disturb the loop.
        for (PaperConfig config : ComposeConfigManager.getInstance().getBackgroundConfigList()) {
            ComposeConfigManager.getInstance().setEntityLayer(config.getLayerKey(), null);
        }
    }

    /**
     * 以自定义素材新建的本图层配置，沿用当前配置的透明度
     */
    public PaperConfig createCustomConfig(int type) {
        PaperConfig config = new PaperConfig(layerKey, type);
        PaperConfig current = getCurrentConfig();
        // Without a current config, the new one keeps the default alpha of 1.
        if (current != null) {
            config.setAlphaPercent(current.getAlphaPercent());
        }
        return config;
    }

    public interface BackgroundConfigListener extends PaperConfigListener {
    }
}

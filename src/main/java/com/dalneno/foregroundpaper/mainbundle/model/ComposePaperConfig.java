/*
 * A named list of layer configurations with an id, written and read by Gson in
 * ComposeConfigManager. Layers are found by a linear scan on layer key, and putConfig keeps at
 * most one entry per key by removing matches before it adds.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成配置：多个图层配置的组合。id为0的是实体配置（用户逐个图层应用的配置），其他为保存的配置。
 */
public class ComposePaperConfig {

    private long id;
    private String name;
    private List<PaperConfig> configs = new ArrayList<>();

    /**
     * Gson uses this constructor when it reads stored JSON.
     */
    public ComposePaperConfig() {
    }

    public ComposePaperConfig(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PaperConfig> getConfigs() {
        return configs;
    }

    /**
     * 图层配置，没有为null
     */
    public PaperConfig getConfig(int layerKey) {
        for (PaperConfig config : configs) {
            if (config.getLayerKey() == layerKey) return config;
        }
        return null;
    }

    /**
     * 替换同一图层的配置，config为null时移除该图层
     */
    public void putConfig(int layerKey, PaperConfig config) {
        // Looping backwards keeps each removal from shifting entries that have not been checked
        // yet, and every entry with the key is removed.
        for (int i = configs.size() - 1; i >= 0; i--) {
            if (configs.get(i).getLayerKey() == layerKey) configs.remove(i);
        }
        if (config != null) {
            // The passed object itself is re-keyed and added, not copied, so the caller's instance
            // changes.
            config.setLayerKey(layerKey);
            configs.add(config);
        }
    }
}

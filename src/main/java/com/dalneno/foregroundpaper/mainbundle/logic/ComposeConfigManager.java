/*
 * Keeps the layer configurations the foreground shows, in one lazily created singleton. The entity
 * configuration holds layers set one at a time, saved configurations are named copies, and the
 * current one is whichever was last applied. All three are stored as JSON strings or ids in
 * ConfigStorage and read back in the constructor. applyConfig records the current id and passes
 * its layers to PaperFloatView, and setEntityLayer and deleteConfig go through it. Lists and
 * configs are handed out live, not copied.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成配置管理：实体配置（id 0，各图层单独应用的结果）、保存的合成配置，以及当前应用的配置。
 * 应用配置时把其图层交给前景浮层显示。
 */
public class ComposeConfigManager {

    private static final String KEY_ENTITY = "EntityComposeConfig";
    private static final String KEY_SAVED = "SavedComposeConfigs";
    private static final String KEY_CURRENT_ID = "CurrentComposeConfigId";

    private static ComposeConfigManager instance;

    private ComposePaperConfig entityConfig;
    private List<ComposePaperConfig> savedConfigs;
    private ComposePaperConfig currentConfig;

    public static synchronized ComposeConfigManager getInstance() {
        // The synchronized method makes concurrent first calls share one instance.
        if (instance == null) {
            instance = new ComposeConfigManager();
        }
        return instance;
    }

    private ComposeConfigManager() {
        Gson gson = new Gson();
        try {
            // Both reads share one try, so an exception on the entity string also skips the saved
            // list, and both fall back to empty below. A missing or empty string gives null from
            // Gson, and that is handled the same way.
            entityConfig = gson.fromJson(ConfigStorage.getString(KEY_ENTITY), ComposePaperConfig.class);
            savedConfigs = gson.fromJson(ConfigStorage.getString(KEY_SAVED), new TypeToken<List<ComposePaperConfig>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Id 0 marks the entity configuration; saved ones get creation times as ids.
        if (entityConfig == null) entityConfig = new ComposePaperConfig(0, null);
        if (savedConfigs == null) savedConfigs = new ArrayList<>();
        // The entity configuration stays current unless a saved config's id string matches the
        // stored id. A stored "0", or the id of a deleted config, matches nothing.
        currentConfig = entityConfig;
        String currentId = ConfigStorage.getString(KEY_CURRENT_ID);
        for (ComposePaperConfig config : savedConfigs) {
            if (String.valueOf(config.getId()).equals(currentId)) currentConfig = config;
        }
    }

    public ComposePaperConfig getCurrentConfig() {
        return currentConfig;
    }

    /**
     * 合成配置所对应的实体配置
     */
    public ComposePaperConfig getEntityConfig(ComposePaperConfig config) {
        // The argument is ignored, and the single entity configuration is returned every time.
        return entityConfig;
    }

    public List<ComposePaperConfig> getSavedConfigs() {
        return savedConfigs;
    }

    /**
     * 切换到该配置并显示其图层；null不处理
     */
    public void applyConfig(ComposePaperConfig config) {
        if (config == null) return;
        currentConfig = config;
        // The id is stored as a string and compared with String.valueOf in the constructor.
        ConfigStorage.putString(KEY_CURRENT_ID, String.valueOf(config.getId()));
        // A config with no layers makes PaperFloatView hide the window rather than show it empty.
        PaperFloatView.show(AppContext.getContext(), config.getConfigs());
    }

    /**
     * 在实体配置中设置（config为null时移除）一个图层，并切换到实体配置
     */
    public void setEntityLayer(int layerKey, PaperConfig config) {
        // putConfig drops any existing entry for this layer and stamps the layer key on the new
        // one; a null config only removes the entry.
        entityConfig.putConfig(layerKey, config);
        ConfigStorage.putString(KEY_ENTITY, new Gson().toJson(entityConfig));
        // Applying makes the entity configuration current, so editing a layer while a saved config
        // is shown switches the display to the entity configuration.
        applyConfig(entityConfig);
    }

    /**
     * 以当前配置的图层保存一个新的合成配置
     */
    public ComposePaperConfig saveCurrentConfig(String name) {
        ComposePaperConfig saved = new ComposePaperConfig(System.currentTimeMillis(), name);
        for (PaperConfig config : currentConfig.getConfigs()) {
            // Each layer is deep-copied, so later edits to the current layers leave the saved
            // entry unchanged.
            saved.putConfig(config.getLayerKey(), config.copy());
        }
        savedConfigs.add(saved);
        storeSaved();
        return saved;
    }

    /**
     * 删除保存的配置；正在使用时切回实体配置
     */
    public void deleteConfig(ComposePaperConfig config) {
        // ComposePaperConfig does not override equals, so only the same object taken from the
        // saved list is removed.
        if (savedConfigs.remove(config)) {
            storeSaved();
            // The identity check matches the object that applyConfig stored.
            if (currentConfig == config) applyConfig(entityConfig);
        }
    }

    private void storeSaved() {
        ConfigStorage.putString(KEY_SAVED, new Gson().toJson(savedConfigs));
    }

    public PaperConfig getBackgroundConfig() {
        // Returns null when the current configuration has no background layer.
        return currentConfig.getConfig(PaperConfig.LAYER_BACKGROUND);
    }

    /**
     * 当前配置中所有背景图层的配置
     */
    public List<PaperConfig> getBackgroundConfigList() {
        List<PaperConfig> list = new ArrayList<>();
        for (PaperConfig config : currentConfig.getConfigs()) {
            // Only LAYER_BACKGROUND counts, so the QQ/WeChat theme layer is not included.
            if (config.isBackgroundLayer()) list.add(config);
        }
        return list;
    }

    public PaperConfig getWXThemeConfig() {
        return currentConfig.getConfig(PaperConfig.LAYER_WX_THEME);
    }
}

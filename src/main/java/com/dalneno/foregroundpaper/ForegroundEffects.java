/*
 * Static entry point that the host app uses to turn virtual backgrounds, the WX theme layer and
 * clock effects on or off, and to query them. Live state sits in ComposeConfigManager's current
 * config, keyed by layer. PaperConfigController keeps a JSON copy of each layer's last applied
 * config in ConfigStorage, and the id queries read the live layer first and fall back to that
 * copy. Applying saves and sets the config before the overlay permission is checked.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dalneno.foregroundpaper.mainbundle.activity.FPAdjustActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperConfigController;
import com.dalneno.foregroundpaper.mainbundle.controller.config.BackgroundConfigController;
import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 前景模块对主程序的入口：虚拟背景、QQ/微信主题和效果的开关与查询。
 * requestCode 101 图片背景，201 视频背景，301 QQ/微信主题，600 效果；501/502 打开对应的调整页。
 */
public class ForegroundEffects {

    /** 效果图层 */
    private static final int[] EFFECT_LAYERS = {PaperConfig.LAYER_CLOCK};

    /**
     * 当前是否有图层在显示
     */
    public static boolean isEnabled() {
        // True when any layer at all, whether background, theme or effect, has a config in the
        // current composition.
        return !ComposeConfigManager.getInstance().getCurrentConfig().getConfigs().isEmpty();
    }

    /**
     * 把图片或视频设为虚拟背景（301为QQ/微信主题），沿用该图层上次的透明度。
     * 没有悬浮窗权限时先去授权，配置已保存，授权后显示。
     */
    public static void applyBackground(Activity activity, String id, String path, int requestCode) {
        // The request code chooses the layer: TYPE_WX_THEME goes to the WX theme layer and every
        // other code goes to the background layer. createCustomConfig then derives the config type
        // from the same code.
        int layerKey = layerOf(requestCode);
        BackgroundConfigController controller = new BackgroundConfigController(layerKey);
        PaperConfig config = controller.createCustomConfig(requestCode);
        config.setId(parseId(id));
        config.setSrcPath(path, true);
        applyLayer(activity, controller, config, requestCode);
    }

    /**
     * 应用一个效果：写入效果图层的配置（关闭后仍作为用过的效果保留），显示同applyBackground
     */
    public static void applyEffect(Activity activity, String id) {
        // An effect always goes to the clock layer with the clock type, which is the only entry in
        // EFFECT_LAYERS.
        PaperConfig config = new PaperConfig(PaperConfig.LAYER_CLOCK, PaperConfig.TYPE_CLOCK);
        config.setId(parseId(id));
        // TYPE_CLOCK is also used as the request code if a permission request is needed.
        applyLayer(activity, new PaperConfigController(PaperConfig.LAYER_CLOCK), config, PaperConfig.TYPE_CLOCK);
    }

    private static void applyLayer(Activity activity, PaperConfigController controller, PaperConfig config, int requestCode) {
        // The config is stored and the layer is set before the permission check, so the choice is
        // kept even if the user does not grant the permission.
        controller.applyConfig(activity, config);
        ToastUtils.show(R.string.fp_set_success);
        if (!PaperFloatView.canShow(activity)) {
            // Opens the system overlay-permission screen for this package. The result returns to
            // the activity with the same request code.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 关闭该背景，只在当前背景就是这个id和类型时
     */
    public static void removeBackground(String id, int requestCode) {
        int layerKey = layerOf(requestCode);
        PaperConfig current = ComposeConfigManager.getInstance().getCurrentConfig().getConfig(layerKey);
        // Clears the layer only when both the id and the type match. A different background that
        // has since replaced this one stays on. The type is compared directly with the request
        // code.
        if (current != null && current.getId() == parseId(id) && current.getType() == requestCode) {
            // Only the live layer is cleared. The stored last config remains, so getBackgroundId
            // still reports this id afterwards.
            ComposeConfigManager.getInstance().setEntityLayer(layerKey, null);
        }
    }

    /**
     * 当前（关闭时为上次）虚拟背景的id，从没设置过为-1
     */
    public static long getBackgroundId() {
        return lastId(PaperConfig.LAYER_BACKGROUND);
    }

    public static long getWxThemeId() {
        return lastId(PaperConfig.LAYER_WX_THEME);
    }

    public static boolean isBackgroundEnabled() {
        return ComposeConfigManager.getInstance().getBackgroundConfig() != null;
    }

    public static boolean isWxThemeEnabled() {
        return ComposeConfigManager.getInstance().getWXThemeConfig() != null;
    }

    public static boolean isEffectEnabled() {
        return !getActiveEffects().isEmpty();
    }

    public static void disableEffect() {
        clearActiveEffects();
    }

    public static void clearActiveEffects() {
        // getActiveEffects returns a new list, so clearing layers inside the loop does not change
        // what is being iterated.
        for (PaperConfig config : getActiveEffects()) {
            ComposeConfigManager.getInstance().setEntityLayer(config.getLayerKey(), null);
        }
    }

    /**
     * 正在显示的效果
     */
    public static List<PaperConfig> getActiveEffects() {
        List<PaperConfig> list = new ArrayList<>();
        for (int layerKey : EFFECT_LAYERS) {
            PaperConfig config = ComposeConfigManager.getInstance().getCurrentConfig().getConfig(layerKey);
            if (config != null) list.add(config);
        }
        return list;
    }

    /**
     * 用过的效果（每个效果图层最后应用的配置），关闭后仍在
     */
    public static List<PaperConfig> getEffects() {
        List<PaperConfig> list = new ArrayList<>();
        for (int layerKey : EFFECT_LAYERS) {
            // Reads the stored last config rather than the live layer, so an effect is still
            // listed after it has been turned off.
            PaperConfig config = PaperConfig.fromJson(ConfigStorage.getString(PaperConfigController.lastConfigKey(layerKey)));
            if (config != null) list.add(config);
        }
        return list;
    }

    public static void startPicker(Activity activity, int requestCode) {
        FPAdjustActivity.start(activity, requestCode);
    }

    private static int layerOf(int requestCode) {
        return requestCode == PaperConfig.TYPE_WX_THEME ? PaperConfig.LAYER_WX_THEME : PaperConfig.LAYER_BACKGROUND;
    }

    /**
     * Checks the live layer first, then the stored last config, then returns -1. For example, a
     * background turned off after id 42 was applied still reports 42.
     */
    private static long lastId(int layerKey) {
        PaperConfig config = ComposeConfigManager.getInstance().getCurrentConfig().getConfig(layerKey);
        if (config == null) {
            config = PaperConfig.fromJson(ConfigStorage.getString(PaperConfigController.lastConfigKey(layerKey)));
        }
        return config == null ? -1 : config.getId();
    }

    /**
     * 数字id按数值，其他按字符串的hash
     */
    private static long parseId(String id) {
        // A numeric id keeps its value, so "42" gives 42. Other ids fall back to String.hashCode,
        // which lets different ids collide. Null also throws NumberFormatException and ends up as
        // 0.
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return id == null ? 0 : id.hashCode();
        }
    }
}

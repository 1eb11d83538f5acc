/*
 * Links an alpha slider panel to one layer configuration. attachPannel sets the panel up with the
 * title and minimum alpha from the params and registers this controller as its listener.
 * showConfig then supplies the config to edit. Each change during a drag is sent to the listener
 * as a preview built on a copy. The released value replaces the held config with a changed copy
 * and is reported through onPaperSwiped, so a config passed in is never modified here.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.adjust;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

/**
 * 调整面板控制：面板显示配置的透明度，拖动时预览，松手时应用。
 */
public class AdjustPanelController implements PropertyAdjustPannel.OnAlphaChangeListener {

    private final AdjustPanelParams params;
    private AdjustPanelListener panelListener;
    private AdjustPanelCallback panelCallback;
    private PropertyAdjustPannel pannel;
    private PaperConfig config;

    public AdjustPanelController(AdjustPanelParams params) {
        this.params = params;
    }

    public void setPanelListener(AdjustPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void setPanelCallback(AdjustPanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    public void attachPannel(PropertyAdjustPannel pannel) {
        this.pannel = pannel;
        // If showConfig ran before a panel was attached, the panel shows that config only after
        // showConfig is called again.
        pannel.setup(params.titleRes, params.minAlpha, this);
    }

    /**
     * 面板显示该配置；null时面板不可调
     */
    public void showConfig(PaperConfig config) {
        this.config = config;
        if (pannel != null) {
            // A null config disables the panel but leaves its last value on screen.
            pannel.setEnabled(config != null);
            if (config != null) pannel.setAlphaPercent(config.getAlphaPercent());
        }
    }

    @Override
    public void onAlphaChanging(float alpha) {
        if (config == null || panelListener == null) return;
        // Working on a copy lets a drag that returns to the start leave the held config unchanged.
        PaperConfig preview = config.copy();
        preview.setAlphaPercent(alpha);
        panelListener.previewConfig(preview);
    }

    @Override
    public void onAlphaChanged(float alpha) {
        if (config == null || panelListener == null) return;
        PaperConfig changed = config.copy();
        changed.setAlphaPercent(alpha);
        // Later drags and previews start from this changed copy.
        config = changed;
        panelListener.onPaperSwiped(changed);
    }

    /**
     * 面板上的调整
     */
    public interface AdjustPanelListener {
        void onPaperSwiped(PaperConfig paperConfig);

        void previewConfig(PaperConfig paperConfig);
    }

    /**
     * 面板上选择了自定义素材
     */
    public interface AdjustPanelCallback {
        void onCustomImageSet(int type, String srcPath, long resType, long resId);
    }
}

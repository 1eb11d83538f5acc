/*
 * Holds fixed panel settings that can be built only through the two factories: the title string
 * and the lowest alpha the slider allows. That lowest alpha is 0.1 for the background layer and
 * 0.3 for the QQ/WeChat theme layer.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.adjust;

import com.dalneno.foregroundpaper.R;

/**
 * 调整面板的参数：标题和透明度可调范围
 */
public class AdjustPanelParams {

    public final int titleRes;
    public final float minAlpha;

    private AdjustPanelParams(int titleRes, float minAlpha) {
        this.titleRes = titleRes;
        this.minAlpha = minAlpha;
    }

    public static AdjustPanelParams forBackground() {
        return new AdjustPanelParams(R.string.fp_adjust_pannel_bg_alpha, 0.1f);
    }

    public static AdjustPanelParams forWXTheme() {
        return new AdjustPanelParams(R.string.fp_adjust_pannel_wxtheme_alpha, 0.3f);
    }
}

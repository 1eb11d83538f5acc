/*
 * Gives an ad image's width-to-height ratio.
 */
package com.draralio.sdk.ui.ad.core;

/**
 * 广告尺寸
 */
public class AdSizeUtils {

    /**
     * 图片宽高比；宽或高无效时按 16:9
     */
    public static float getImageScale(int width, int height) {
        // 1280x720 gives about 1.78; a width or height of 0, such as 640x0, also yields 16/9.
        if (width <= 0 || height <= 0) {
            return 16f / 9f;
        }
        return (float) width / height;
    }
}

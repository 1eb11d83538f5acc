/*
 * Helpers for DIY making: converts stored crop fractions into a pixel rectangle, and delegates
 * cover lookup to DiyCoverUtils.
 */
package com.dalneno.videopaper.activity.diymake;

import android.graphics.Rect;

/**
 * DIY制作的辅助方法
 */
public class DiyMakeHelper {

    /**
     * 图片素材的模块：描述与在图片上的裁剪区域(像素)
     */
    public static class Module {
        public String info;
        public Rect rect;
    }

    /**
     * 按裁剪比例算出图片上的区域；没有裁剪信息时取整张图片
     */
    public static Module createModule(String moduleInfo, float[] clipOption, int width, int height) {
        Module module = new Module();
        module.info = moduleInfo;
        // A null or short crop array falls back to the full image.
        if (clipOption == null || clipOption.length < 4) {
            module.rect = new Rect(0, 0, width, height);
        } else {
            // Fractions are scaled and truncated to pixels. For example, {0.25, 0, 0.75, 1} on
            // 800x600 gives Rect(200, 0, 600, 600).
            module.rect = new Rect((int) (clipOption[0] * width), (int) (clipOption[1] * height),
                    (int) (clipOption[2] * width), (int) (clipOption[3] * height));
        }
        return module;
    }

    /**
     * 生成视频的封面图路径(取视频第一帧)
     */
    public static String getThumbnailPath(String videoPath) {
        return DiyCoverUtils.getCoverPath(videoPath);
    }
}

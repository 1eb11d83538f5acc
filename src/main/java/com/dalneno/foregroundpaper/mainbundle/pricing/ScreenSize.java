/*
 * Reads the display's pixel size from the app resources afresh on each call; the int pixel counts
 * are widened to float.
 */
package com.dalneno.foregroundpaper.mainbundle.pricing;

import android.util.DisplayMetrics;

import com.dalneno.corelib.app.AppContext;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenSize {

    public static float getWidth() {
        DisplayMetrics dm = AppContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static float getHeight() {
        DisplayMetrics dm = AppContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}

/*
 * Reads width, height and density from the context's current display metrics; width and height are
 * in pixels for the current orientation.
 */
package com.draralio.sdk.common.util;

import android.content.Context;

/**
 * 屏幕信息
 */
public class FSScreen {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}

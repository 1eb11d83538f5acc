/*
 * Converts between dp and pixels using the display density, rounding by adding 0.5 before
 * truncating: 10dp at density 2.75 gives 28px.
 */
package com.draralio.sdk.uibase.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UiUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

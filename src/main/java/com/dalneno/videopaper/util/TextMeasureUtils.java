/*
 * Measures a string's drawn width in whole pixels and sets horizontal padding on the tab views of
 * a TabLayout.
 */
package com.dalneno.videopaper.util;

import android.content.Context;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * 文字宽度测量与Tab内边距设置
 */
public class TextMeasureUtils {

    public static int measureText(Paint paint, String text) {
        if (text == null) {
            return 0;
        }
        // Rounding up keeps the result from under-reporting the float width; for example, 10.2
        // becomes 11.
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * 给TabLayout的每个Tab设置左右padding(负值按0)
     */
    public static void setTabPadding(Context context, TabLayout tabLayout, int left, int right) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        // The TabLayout's first child is taken as the strip holding one view per tab. Relative
        // padding keeps each tab's top and bottom and applies left and right as start and end.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewCompat.setPaddingRelative(tab, Math.max(0, left), tab.getPaddingTop(), Math.max(0, right), tab.getPaddingBottom());
        }
    }
}

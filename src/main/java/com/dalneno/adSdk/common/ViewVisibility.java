/*
 * Estimates what share of a view's height is currently on screen, as a whole percentage.
 */
package com.dalneno.adSdk.common;

import android.graphics.Rect;
import android.view.View;

/**
 * 校验View可见性
 */

public class ViewVisibility {

    public static int getVisiblePercent(View acitivityView) {
        // Zero when the view or an ancestor is hidden, or when no part of it lies in a visible
        // rectangle.
        if (acitivityView.isShown()) {
            Rect rect = new Rect();
            if (acitivityView.getLocalVisibleRect(rect) && rect.height() > 0) {
                // Integer division truncates: 150 visible pixels of a 400-pixel view give 15000 /
                // 400 = 37.
                return rect.height() * 100 / acitivityView.getHeight();
            }
        }
        return 0;
    }

}

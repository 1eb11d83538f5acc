/*
 * Sets a view's background drawable, and does nothing when the view is null.
 */
package com.ralrazo.common.ui.view.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 设置 View 背景
 */
public class BackgroundUtil {
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}

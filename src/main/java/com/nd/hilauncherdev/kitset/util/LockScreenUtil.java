/*
 * Converts dip to pixels and reads screen and status bar sizes from the display metrics. It falls
 * back to the Resources metrics when there is no WindowManager, and to a 25 dip estimate when the
 * status bar dimen is missing.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸相关工具
 */
public class LockScreenUtil {

    /**
     * dip转px，四舍五入
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 25 dip at density 1.5
        // gives 37.5+0.5, which becomes 38.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 当前屏幕宽度(随横竖屏变化)
     */
    public static int getCurrentScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 当前屏幕高度(随横竖屏变化)
     */
    public static int getCurrentScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕显示区域的高度，取自WindowManager的默认Display，不含导航栏
     */
    public static int getSreenRealHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a WindowManager, the Resources display metrics are used instead.
            return getCurrentScreenHeight(context);
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 状态栏高度，取系统的status_bar_height，取不到时按25dip计算
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the dimen is not found, which selects the 25 dip fallback.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return dip2px(context, 25);
    }
}

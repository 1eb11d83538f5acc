/*
 * Thin toast helpers: show hands off to the core library's ToastUtils, while showTip builds a long
 * Toast on the application context.
 */
package com.dalneno.foregroundpaper.mainbundle.logic;

import android.widget.Toast;

import com.dalneno.corelib.app.AppContext;

/**
 * 前景模块的提示
 */
public class ToastUtils {

    public static void show(int resId) {
        com.dalneno.corelib.util.ToastUtils.show(resId);
    }

    /**
     * 较长时间显示的提示
     */
    public static void showTip(int resId) {
        Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}

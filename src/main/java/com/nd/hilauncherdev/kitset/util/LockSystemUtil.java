/*
 * Starts activities without letting exceptions escape. It also shows or hides the navigation bar
 * on a view by setting or clearing one fixed set of system UI flags, chosen once by API level.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

/**
 * 系统界面相关工具
 */
public class LockSystemUtil {

    private static final String TAG = "LockSystemUtil";

    /** 隐藏导航栏时使用的标志位 */
    private static final int HIDE_NAVIGATION_FLAGS = Build.VERSION.SDK_INT >= 19
            ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * 安全启动Activity：非Activity的Context自动加上NEW_TASK，找不到目标或无权限时只记录日志
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // A non-Activity context needs NEW_TASK to start an activity. The caller's Intent is
            // modified in place.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Unable to start activity " + intent, e);
        }
    }

    /**
     * 显示导航栏
     */
    public static void showNavigationBar(View view) {
        // Clears only these bits and keeps any other system UI flags the view already has.
        view.setSystemUiVisibility(view.getSystemUiVisibility() & ~HIDE_NAVIGATION_FLAGS);
    }

    /**
     * 隐藏导航栏(API 19及以上为沉浸式，滑动边缘临时显示)
     */
    public static void dismissNavigationBar(View view) {
        view.setSystemUiVisibility(view.getSystemUiVisibility() | HIDE_NAVIGATION_FLAGS);
    }
}

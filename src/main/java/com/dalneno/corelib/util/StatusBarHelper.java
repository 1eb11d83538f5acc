/*
 * Fluent builder that records a light or dark status bar choice and, on apply, sets or clears the
 * light-status-bar flag on the activity's decor view. Nothing changes until apply is called.
 */
package com.dalneno.corelib.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏样式设置，用法：StatusBarHelper.with(activity).setLightStatusBar(true).apply()
 */
public class StatusBarHelper {

    private final Activity activity;
    /**
     * Defaults to false, so apply without setLightStatusBar clears the light flag.
     */
    private boolean lightStatusBar;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * true：浅色状态栏（深色图标文字）；false：深色状态栏（浅色图标文字）
     */
    public StatusBarHelper setLightStatusBar(boolean light) {
        this.lightStatusBar = light;
        return this;
    }

    /**
     * 应用到窗口；6.0以下系统不支持改图标颜色，不做处理
     */
    public void apply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so other system UI bits, such as fullscreen or layout
        // flags, are kept; only the light-status-bar bit changes.
        int flags = decorView.getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}

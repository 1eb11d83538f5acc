/*
 * Gates WebView settings by platform API level: at least 16, below 17, and exactly 17.
 */
package com.dalneno.adSdk.common;

import android.os.Build;

/**
 * WebView设置在各系统版本上的差异
 */
public class WebCompat {

    /** setAllowFileAccessFromFileURLs等设置从API 16起才有 */
    public static boolean supportsFileUrlAccess() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /** setMediaPlaybackRequiresUserGesture从API 17起才有 */
    public static boolean lacksMediaPlaybackGestureSetting() {
        return Build.VERSION.SDK_INT < 17;
    }

    /** API 17上开启辅助功能时WebView会崩溃，需要关闭其状态 */
    public static boolean needsAccessibilityWorkaround() {
        // Exact match, so 16 and 18 or above return false.
        return Build.VERSION.SDK_INT == 17;
    }
}

/*
 * Helpers for launching activities, hiding the soft keyboard and rounding decimals.
 * startActivitySafely wraps startActivity, which adds the new-task flag when the context is not an
 * Activity.
 */
package com.dalneno.corelib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 页面跳转、软键盘等常用操作
 */
public class IntentUtils {

    /**
     * 启动页面；非Activity上下文自动加上 FLAG_ACTIVITY_NEW_TASK
     */
    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added; the caller's Intent object is modified in place.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 同 startActivity，但找不到页面或无权限等异常只打印，不抛出
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收起该View所在窗口的软键盘
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 四舍五入保留scale位小数，如 round(19.985, 2) 得 19.99
     */
    public static double round(double value, int scale) {
        // Going through Double.toString uses the short decimal form instead of the binary
        // expansion: 19.985 stays 19.985 rather than 19.98499…, so HALF_UP gives 19.99.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}

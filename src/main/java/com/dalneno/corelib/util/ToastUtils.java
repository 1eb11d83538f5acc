/*
 * Shows short toasts from any thread by posting to the UI thread through AppContext, always with
 * the application context; the overloads without a Context use AppContext.getContext(). The
 * makeText overloads only create toasts and leave showing them to the caller.
 */
package com.dalneno.corelib.util;

import android.content.Context;
import android.widget.Toast;

import com.dalneno.corelib.app.AppContext;

/**
 * 短提示，任意线程可调用，总在主线程显示
 */
public class ToastUtils {

    /**
     * 显示字符串资源
     */
    public static void show(Context context, int resId) {
        // The resource text is resolved on the calling thread, before posting.
        show(context, context.getResources().getText(resId));
    }

    /**
     * 显示文字
     */
    public static void show(Context context, final CharSequence text) {
        // Only the application context is captured, so the posted runnable does not hold on to an
        // Activity.
        final Context appContext = context.getApplicationContext();
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 用应用上下文显示字符串资源
     */
    public static void show(int resId) {
        show(AppContext.getContext(), resId);
    }

    /**
     * 用应用上下文显示文字
     */
    public static void show(CharSequence text) {
        show(AppContext.getContext(), text);
    }

    /**
     * 创建应用上下文的Toast，由调用方show，须在主线程调用
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    /**
     * Same as the text overload but resolves a string resource id.
     */
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context.getApplicationContext(), resId, duration);
    }
}

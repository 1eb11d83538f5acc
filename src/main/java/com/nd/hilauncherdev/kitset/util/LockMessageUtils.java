/*
 * Shows short toasts one at a time. The last Toast is kept in a static field and cancelled before
 * the next one is shown, and calls from other threads are reposted through a Handler bound to the
 * main looper.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息工具
 */
public class LockMessageUtils {

    private static Toast sToast;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 只显示一个Toast：新的提示会取消上一个尚未消失的提示；可在任意线程调用
     */
    public static void showOnlyToast(final Context context, final int resId) {
        if (context == null) {
            return;
        }
        // Off the main thread the same call is re-run on the main thread, so sToast is only
        // touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOnlyToast(context, resId);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The toast is built from the application context, so the static field holds no Activity
        // context.
        sToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        sToast.show();
    }
}

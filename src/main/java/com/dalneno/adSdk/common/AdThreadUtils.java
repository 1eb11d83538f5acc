/*
 * Routes work either to the main thread, through one handler on the main looper, or to a shared
 * cached thread pool for background tasks.
 */
package com.dalneno.adSdk.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告sdk的线程工具：主线程执行与后台执行
 */
public class AdThreadUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; use post when it must
        // run afterwards.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * 投递到主线程，总是稍后执行
     */
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * 在后台线程执行
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

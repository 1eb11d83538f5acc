/*
 * Hands background work to one of three static executors picked by the caller: a cached pool that
 * grows as needed for general tasks, a two-thread pool for submission tasks, and a single thread
 * that runs theme-copy tasks one at a time in submission order.
 */
package com.nd.hilauncherdev.kitset.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 锁屏后台线程池
 */
public class LockThreadUtil {

    /** 一般后台任务，按需创建线程 */
    private static final ExecutorService sMoreExecutor = Executors.newCachedThreadPool();

    /** 统计提交任务，单独的小线程池，不占用一般任务的线程 */
    private static final ExecutorService sSubmitExecutor = Executors.newFixedThreadPool(2);

    /** 拷贝主题任务，单线程依次执行，避免同时拷贝同一主题 */
    private static final ExecutorService sCopyThemeExecutor = Executors.newSingleThreadExecutor();

    public static void executeMore(Runnable runnable) {
        sMoreExecutor.execute(runnable);
    }

    public static void executeMoreForSubmit(Runnable runnable) {
        sSubmitExecutor.execute(runnable);
    }

    public static void executeSingleForCopyTheme(Runnable runnable) {
        sCopyThemeExecutor.execute(runnable);
    }
}

/*
 * Runs background tasks on one shared cached thread pool whose threads are named corelib-worker-N.
 */
package com.dalneno.corelib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池
 */
public class ThreadUtils {

    /**
     * Numbers thread names from 1; atomic because the factory can be called from several threads
     * at once.
     */
    private static final AtomicInteger sCount = new AtomicInteger(1);

    /** 按需创建线程、空闲回收的线程池 */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "corelib-worker-" + sCount.getAndIncrement());
            // Priority 4, one below NORM_PRIORITY, so these threads yield to normal-priority work.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });

    /**
     * 在后台线程执行任务
     */
    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}

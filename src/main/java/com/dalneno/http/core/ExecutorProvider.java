/*
 * Singleton that hands out one Executor, which posts every command to a Handler on the main
 * looper. Commands therefore run later on the main thread, in the order they were posted.
 */
package com.dalneno.http.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The executor callbacks are delivered on: the main thread, so listeners may touch views.
 */
public class ExecutorProvider {
    private static final ExecutorProvider INSTANCE = new ExecutorProvider();

    private final Executor executor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post always queues the command, even when called from the main thread, so it never
            // runs inline.
            handler.post(command);
        }
    };

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }

    private ExecutorProvider() {
    }
}

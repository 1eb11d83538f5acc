/*
 * Singleton Handler bound to the main Looper, so runnables posted from any thread run on the UI
 * thread. It is created on first call with double-checked locking.
 */
package com.draralio.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class MainHandler extends Handler {

    private static volatile MainHandler sInstance;

    public static MainHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainHandler();
                }
            }
        }
        return sInstance;
    }

    private MainHandler() {
        super(Looper.getMainLooper());
    }
}

/*
 * Tells registered listeners on the main thread when the lock screen on/off setting changes. The
 * first getInstance call registers one ContentObserver on the lock-enabled Uri from
 * LockPreferences. Each change then walks the copy-on-write listener list, so adding or removing a
 * listener during a callback is allowed. Listeners are held until removeListener is called.
 */
package com.dalneno.corelib.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.provider.LockPreferences;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 锁屏开关改变时（包括在锁屏界面关闭锁屏）在主线程通知监听者
 */
public class LockStateManager {

    public interface LockStateListener {
        void onLockStateChanged();
    }

    private static LockStateManager sInstance;

    private final CopyOnWriteArrayList<LockStateListener> listeners = new CopyOnWriteArrayList<>();

    private LockStateManager() {
        Context context = AppContext.getContext();
        context.getContentResolver().registerContentObserver(
                LockPreferences.getUri(context, LockPreferences.PATH_LOCK_ENABLED), false,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        for (LockStateListener listener : listeners) {
                            listener.onLockStateChanged();
                        }
                    }
                });
    }

    /**
     * The lock keeps the observer registration to one, even under concurrent first calls.
     */
    public static synchronized LockStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new LockStateManager();
        }
        return sInstance;
    }

    public void addListener(LockStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(LockStateListener listener) {
        listeners.remove(listener);
    }
}

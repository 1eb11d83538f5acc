/*
 * Process-wide listener registry keyed by event name. register and unregister edit the map under
 * the instance lock. post hands each event to the main thread. deliver copies the listener list
 * under the lock and calls the listeners outside it, so a listener can register or unregister
 * during a callback without breaking the loop.
 */
package com.dalneno.corelib.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内事件总线：按事件名注册监听，发送的事件在主线程分发给当时已注册的监听
 */
public class EventBus {

    private static final EventBus sInstance = new EventBus();

    /**
     * Lists stored here are never empty, because unregister removes a list once its last listener
     * is gone.
     */
    private final Map<String, List<OnEventListener>> listeners = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return sInstance;
    }

    public synchronized void register(String event, OnEventListener listener) {
        List<OnEventListener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        // Registering the same listener twice for one event keeps a single entry, so it is called
        // once per post.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String event, OnEventListener listener) {
        List<OnEventListener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(event);
            }
        }
    }

    /**
     * 发送事件：在主线程调用时立即分发，其他线程则投递到主线程分发
     */
    public void post(final String event, final Bundle data) {
        // On the main thread the listeners run before post returns. From other threads they run
        // later, and only listeners registered at that time receive the event.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, data);
                }
            });
        }
    }

    /**
     * Runs only on the main thread, called by post.
     */
    private void deliver(String event, Bundle data) {
        List<OnEventListener> targets;
        synchronized (this) {
            List<OnEventListener> list = listeners.get(event);
            if (list == null) {
                return;
            }
            // 复制一份，监听在回调中注销不影响本次分发
            targets = new ArrayList<>(list);
        }
        for (OnEventListener listener : targets) {
            listener.dealEvent(event, data);
        }
    }
}

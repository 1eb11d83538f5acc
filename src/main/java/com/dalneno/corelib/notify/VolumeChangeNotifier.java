/*
 * Passes changes of two sound settings, the video wallpaper sound and the lock screen sound, to
 * registered listeners on the main thread. The private constructor runs once, through getInstance.
 * It registers one ContentObserver for both settings Uris, and the observer's callback walks the
 * listener list. The list is copy-on-write, so listeners can be added or removed from any thread,
 * even during a callback, and the loop already running is not disturbed. The shown code never
 * unregisters the observer.
 */
package com.dalneno.corelib.notify;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.provider.LockPreferences;
import com.dalneno.corelib.provider.SettingsProvider;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 声音设置改变（视频壁纸声音或锁屏声音）时在主线程通知监听者
 */
public class VolumeChangeNotifier {

    public interface VolumeChangeListener {
        void onSettingVolumeChange();
    }

    private static VolumeChangeNotifier sInstance;

    private final CopyOnWriteArrayList<VolumeChangeListener> listeners = new CopyOnWriteArrayList<>();

    private VolumeChangeNotifier() {
        Context context = AppContext.getContext();
        // The main-looper Handler makes onChange, and so every listener, run on the main thread no
        // matter which thread sent the change.
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                for (VolumeChangeListener listener : listeners) {
                    listener.onSettingVolumeChange();
                }
            }
        };
        ContentResolver resolver = context.getContentResolver();
        // notifyForDescendants is false, so only a change sent for exactly this Uri fires, such as
        // the one sent by SettingsProvider.notifyVolumeChanged.
        resolver.registerContentObserver(SettingsProvider.getUri(context, SettingsProvider.PATH_VOLUME), false, observer);
        resolver.registerContentObserver(LockPreferences.getUri(context, LockPreferences.PATH_SOUND_ENABLED), false, observer);
    }

    /**
     * synchronized stops two threads from each building an instance, which would register the
     * observers twice.
     */
    public static synchronized VolumeChangeNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new VolumeChangeNotifier();
        }
        return sInstance;
    }

    public void addListener(VolumeChangeListener listener) {
        // addIfAbsent ignores a listener that is already registered, so a double add still gives
        // one callback per change.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(VolumeChangeListener listener) {
        listeners.remove(listener);
    }
}

package com.dalneno.videopaper.base;

import android.app.Application;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.sdk.lock.LockManager;

/**
 * The app's Application (named in the manifest).
 */
public class VideopaperApplication extends Application {

    private boolean permissionsGranted;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // Every entry needs these, not only MainActivity: a screen restored after the process died or
        // opened from a push may be the first.
        AppInitializer.init();
        // The lock's remote config, fetched now so that the first "set as lock" finds it.
        ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
        LockManager.initLockProcess(this);
    }

    /**
     * WelcomActivity calls this once the launch permissions are answered.
     */
    public static void setPermissionsGranted(Application application, boolean granted) {
        ((VideopaperApplication) application).permissionsGranted = granted;
    }
}

package com.dalneno.videopaper.base;

import android.app.Application;

import com.dalneno.corelib.app.AppContext;

/**
 * The app's Application (named in the manifest).
 */
public class VideopaperApplication extends Application {

    private boolean permissionsGranted;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
    }

    /**
     * WelcomActivity calls this once the launch permissions are answered.
     */
    public static void setPermissionsGranted(Application application, boolean granted) {
        ((VideopaperApplication) application).permissionsGranted = granted;
    }
}

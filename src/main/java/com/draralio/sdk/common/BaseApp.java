/*
 * Keeps the host Application in a static field so code without its own Context, such as
 * Preference, can reach it; get returns null until init runs.
 */
package com.draralio.sdk.common;

import android.app.Application;

/**
 * 持有宿主的 Application，YLInit.build 时设置
 */
public class BaseApp {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application get() {
        return sApplication;
    }
}

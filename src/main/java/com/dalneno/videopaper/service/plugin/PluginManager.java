/*
 * Static entry point that forwards every call to one shared PluginService. That service is a
 * PluginServiceImpl created when the class is initialized, so callers never hold a service object
 * themselves.
 */
package com.dalneno.videopaper.service.plugin;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.bean.ServerVideo;

public class PluginManager {
    /**
     * One instance serves all static methods; replacing it changes the behavior for every caller.
     */
    private static PluginService pluginService = new PluginServiceImpl();

    public static void clear() {
        pluginService.clear();
    }

    public static void load() {
        pluginService.load();
    }

    public static ServerVideo getInfo() {
        return pluginService.getInfo();
    }

    public static void save(ServerVideo info) {
        pluginService.save(info);
    }

    public static void startPlugin(String url, Bundle bundle, boolean showReturnButton) {
        pluginService.startPlugin(url, bundle, showReturnButton);
    }

    public static void reportEvent(Context context, int id, String page, String action, String timestamp, String duration) {
        pluginService.reportEvent(context, id, page, action, timestamp, duration);
    }

    public static boolean isReady() {
        return pluginService.isReady();
    }
}

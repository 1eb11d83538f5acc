/*
 * Static pass-through to PluginManager that exposes only loading, reading and saving of the
 * ServerVideo info.
 */
package com.dalneno.videopaper.service.plugin;

import com.dalneno.corelib.bean.ServerVideo;

public class PluginFacade {
    public static void load() {
        PluginManager.load();
    }

    public static ServerVideo getInfo() {
        return PluginManager.getInfo();
    }

    public static void save(ServerVideo info) {
        PluginManager.save(info);
    }
}

/*
 * Plugin operations: load it, read and save its ServerVideo info, open a plugin page by URL,
 * report events and check whether it is ready.
 */
package com.dalneno.videopaper.service.plugin;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.bean.ServerVideo;

public interface PluginService {
    void clear();

    void load();

    void save(ServerVideo info);

    ServerVideo getInfo();

    void startPlugin(String url, Bundle bundle, boolean showReturnButton);

    void reportEvent(Context context, int id, String page, String action, String timestamp, String duration);

    boolean isReady();
}

/*
 * Implements PluginService by delegating each call to PluginBridge, converting ServerVideo to and
 * from the JSON string the bridge stores.
 */
package com.dalneno.videopaper.service.plugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.corelib.bean.ServerVideo;
import com.video.felink.videopaper.plugin.bridge.PluginBridge;

public class PluginServiceImpl implements PluginService {
    @Override
    public void clear() {

    }

    @Override
    public void load() {
        PluginBridge.load();
    }

    @Override
    public ServerVideo getInfo() {
        String jsonString = PluginBridge.getInfoJson();
        ServerVideo info = null;
        // A null or empty JSON string gives null rather than an empty ServerVideo, so callers must
        // null-check the result.
        if (!TextUtils.isEmpty(jsonString)) {
            info = new ServerVideo();
            info.parseJson(jsonString);
        }
        return info;
    }

    @Override
    public void save(ServerVideo info) {
        // info must be non-null, because toJson is called on it directly before the JSON is handed
        // to the bridge.
        clear();
        String jsonValue = info.toJson();
        PluginBridge.saveInfoJson(jsonValue);
    }

    @Override
    public void startPlugin(String url, Bundle bundle, boolean showReturnButton) {
        PluginBridge.startPlugin(url, bundle, showReturnButton);
    }

    @Override
    public void reportEvent(Context context, int id, String page, String action, String timestamp, String duration) {
        PluginBridge.reportEvent(context, id, page, action, timestamp, duration);
    }

    @Override
    public boolean isReady() {
        return PluginBridge.isReady();
    }
}

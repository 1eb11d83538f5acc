/*
 * Initialises the Toutiao ad SDK, running the init again only when the app id changes.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲 SDK 初始化，每个 appId 只初始化一次
 */
class TouTiaoUtil {

    /**
     * Last app id initialised; a different id triggers another init.
     */
    private static String sAppId;

    static synchronized void init(String appId, Context context) {
        // A null id or context skips init and records nothing.
        if (appId == null || appId.equals(sAppId) || context == null) {
            return;
        }
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .allowShowPageWhenScreenLock(false)
                .supportMultiProcess(false)
                .build());
        // Recorded only after init returns, so an init that throws is tried again on the next
        // call.
        sAppId = appId;
    }
}

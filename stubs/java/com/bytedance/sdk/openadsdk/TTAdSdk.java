// Stand-in for the ByteDance Pangle ad SDK (com.bytedance.sdk.openadsdk): this app has no ad
// network SDK, so every load answers with an error ("no ad") through the listener, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

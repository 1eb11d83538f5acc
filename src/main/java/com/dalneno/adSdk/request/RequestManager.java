/*
 * Holds one URL-encoded query string of app and device fields that ad requests share. init builds
 * it once from DeviceInfo, and getCommonParams reads it under the same lock.
 */
package com.dalneno.adSdk.request;

import android.content.Context;
import android.net.Uri;

import com.dalneno.adSdk.common.DeviceInfo;

/**
 * 广告请求的公共参数，init时采集一次设备信息
 */
public class RequestManager {
    /**
     * Eager singleton; the private constructor keeps other instances from being made.
     */
    private static final RequestManager INSTANCE = new RequestManager();

    private String commonParams;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only the first init does any work; contexts passed in later calls are ignored.
        if (commonParams != null) {
            return;
        }
        Context app = context.getApplicationContext();
        commonParams = new Uri.Builder()
                .appendQueryParameter("pkg", app.getPackageName())
                .appendQueryParameter("appver", DeviceInfo.getAppVersion(app))
                .appendQueryParameter("os", DeviceInfo.getOsVersion())
                .appendQueryParameter("sdk", String.valueOf(DeviceInfo.getSdkVersion()))
                .appendQueryParameter("model", DeviceInfo.getModel())
                .appendQueryParameter("brand", DeviceInfo.getManufacturer())
                .appendQueryParameter("aid", DeviceInfo.getAndroidId(app))
                .appendQueryParameter("country", DeviceInfo.getCountry(app))
                .build().getEncodedQuery();
    }

    /**
     * 公共参数串，init之前为空串
     */
    synchronized String getCommonParams() {
        // Returns an empty string, not null, so concatenation never inserts the text "null".
        return commonParams == null ? "" : commonParams;
    }

    private RequestManager() {
    }
}

/*
 * Wraps one click-tracking URL and an optional advert. shouldTrack reports whether a report
 * applies, and track sends the request through RequestProcessor on a ThreadUtils background task.
 * track does not check shouldTrack itself, and it closes any response without reading it.
 */
package com.dalneno.corelib.bean;

import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.corelib.util.ThreadUtils;
import com.dian91.ad.AdvertSDKManager;

import okhttp3.Response;

/**
 * 广告点击上报：在后台请求广告的点击监测地址
 */
public class AdClickTracker {

    private final String clickUrl;

    private AdvertSDKManager.AdvertInfo advertInfo;

    public AdClickTracker(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setAdvertInfo(AdvertSDKManager.AdvertInfo advertInfo) {
        this.advertInfo = advertInfo;
    }

    /**
     * 有广告信息且点击监测地址为http(s)地址时才需上报
     */
    public boolean shouldTrack() {
        return advertInfo != null && clickUrl != null
                && (clickUrl.startsWith("http://") || clickUrl.startsWith("https://"));
    }

    /**
     * 在后台线程请求点击监测地址
     */
    public void track() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Response response = new RequestProcessor(clickUrl).request(null);
                if (response != null) {
                    response.close();
                }
            }
        });
    }
}

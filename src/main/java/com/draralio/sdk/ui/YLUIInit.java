/*
 * The app's entry point for configuring and starting the SDK. Each setter forwards to YLInit and
 * returns this for chaining. build starts YLInit and, only if that left the SDK initialised,
 * continues with the device id and the ad config request. The setters must run before build, since
 * build uses what they stored.
 */
package com.draralio.sdk.ui;

import android.app.Application;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.util.NFSDevice;
import com.draralio.sdk.ui.ad.entity.AdConfig;

/**
 * UI 层初始化：初始化 SDK（YLInit），再取设备 OAID 和广告配置
 */
public class YLUIInit {

    /**
     * volatile lets the double-checked lazy creation publish a fully built instance to other
     * threads.
     */
    private static volatile YLUIInit sInstance;
    private Application mApplication;

    public static YLUIInit getInstance() {
        if (sInstance == null) {
            synchronized (YLUIInit.class) {
                if (sInstance == null) {
                    sInstance = new YLUIInit();
                }
            }
        }
        return sInstance;
    }

    private YLUIInit() {
    }

    public YLUIInit setApplication(Application application) {
        // Kept here because build needs the application for NFSDevice.initAID.
        mApplication = application;
        YLInit.getInstance().setApplication(application);
        return this;
    }

    public YLUIInit setAccessKey(String accessKey) {
        YLInit.getInstance().setAccessKey(accessKey);
        return this;
    }

    public YLUIInit setAccessToken(String accessToken) {
        YLInit.getInstance().setAccessToken(accessToken);
        return this;
    }

    public void build() {
        YLInit.getInstance().build();
        // hasInit is read right after build, so the follow-up steps run only if initialisation
        // completed within that call.
        if (YLInit.hasInit) {
            NFSDevice.initAID(mApplication);
            AdConfig.getInstance().requestAdConfig();
        }
    }
}

/*
 * A singleton that collects the application, access key and access token through chained setters.
 * build checks them, initializes BaseApp and Urls, sets hasInit, and sends the init request.
 */
package com.draralio.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.draralio.sdk.common.BaseApp;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.net.request.YLInitRequest;

/**
 * SDK 初始化：YLInit.getInstance().setApplication(app).setAccessKey(ak).setAccessToken(token).build()。
 * build 之前所有请求都会被拒绝
 */
public class YLInit {

    /**
     * Only build sets this to true, and nothing in this class resets it.
     */
    public static boolean hasInit = false;

    private static volatile YLInit sInstance;
    private Application mApplication;
    private String mAccessKey;
    private String mAccessToken;

    /**
     * Double-checked locking. The field is volatile, so other threads see a fully built instance.
     */
    public static YLInit getInstance() {
        if (sInstance == null) {
            synchronized (YLInit.class) {
                if (sInstance == null) {
                    sInstance = new YLInit();
                }
            }
        }
        return sInstance;
    }

    private YLInit() {
    }

    public YLInit setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public YLInit setAccessKey(String accessKey) {
        mAccessKey = accessKey;
        return this;
    }

    public YLInit setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }

    public String getAccessKey() {
        return mAccessKey;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * 缺 application、access key 或 access token 时不初始化。初始化后取保存的域名，并请求最新的域名配置
     */
    public void build() {
        // Any missing value logs an error and returns, with hasInit left unchanged.
        if (mApplication == null || TextUtils.isEmpty(mAccessKey) || TextUtils.isEmpty(mAccessToken)) {
            FSLogcat.e("YLSDK.Init", "application, access key and access token are required");
            return;
        }
        BaseApp.init(mApplication);
        Urls.init();
        // hasInit becomes true after BaseApp and Urls are initialized and before the init request
        // is sent.
        hasInit = true;
        YLInitRequest.instance().init();
    }
}

/*
 * Process-wide holder for a type string and a Request of three URLs, created lazily by instance()
 * and filled once through init(). Later init() calls are ignored, while the setters can still
 * replace either value at any time.
 */
package com.draralio.sdk.common;

public class AppInfo {

    private static AppInfo _instance;

    /**
     * Set by the first init() call, so any later init() leaves the stored type and request
     * unchanged.
     */
    private boolean mInited;
    private Request mRequest;
    private String mType;

    private AppInfo() {
    }

    public static AppInfo instance() {
        if (_instance == null) {
            synchronized (AppInfo.class) {
                if (_instance == null) {
                    _instance = new AppInfo();
                }
            }
        }

        return _instance;
    }

    public void init(String type, Request request) {
        if (!mInited) {
            mInited = true;
            mType = type;
            mRequest = request;
        }
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        this.mRequest = request;
    }

    /**
     * Plain holder for three URL strings, each null until its setter runs.
     */
    public static class Request {
        private String normalUrl;
        private String impUrl;
        private String checkUrl;

        public String getNormalUrl() {
            return normalUrl;
        }

        public void setNormalUrl(String normalUrl) {
            this.normalUrl = normalUrl;
        }

        public String getImpUrl() {
            return impUrl;
        }

        public void setImpUrl(String impUrl) {
            this.impUrl = impUrl;
        }

        public String getCheckUrl() {
            return checkUrl;
        }

        public void setCheckUrl(String checkUrl) {
            this.checkUrl = checkUrl;
        }
    }
}

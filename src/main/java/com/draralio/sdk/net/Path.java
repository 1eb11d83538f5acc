/*
 * Endpoint path constants. Each starts with "/" and is appended by a Urls getter; the caller picks
 * the service base.
 */
package com.draralio.sdk.net;

/**
 * 各接口的路径，拼在对应服务域名（Urls）之后
 */
public enum Path {
    BOOT_APPINIT("/boot/appinit"),
    VIDEO_FEED("/video/feed"),
    VIDEO_UGC_FEED("/video/ugc"),
    VIDEO_SUB_FEED("/video/subfeed"),
    VIDEO_CHANNEL_LIST("/video/channels"),
    VIDEO_RELATE("/video/relate"),
    VIDEO_DETAIL("/video/detail"),
    VIDEO_DETAIL_FEED("/video/detailfeed"),
    VIDEO_CP_VIDEO("/cp/videos"),
    VIDEO_CP_INFO("/cp/info"),
    FOLLOW_CP_VIDEO("/cp/follow/videos"),
    VIDEO_PLAY("/video/play"),
    PRE_PLAY("/video/preplay"),
    VIDEO_AD_CONFIG("/ad/config"),
    VIDEO_LIKE("/user/like"),
    COMMENT_LIST("/comment/list"),
    COMMENT_ADD("/comment/add"),
    REPORT("/report");

    private final String path;

    Path(String path) {
        this.path = path;
    }

    /**
     * The path with its leading slash and no query string.
     */
    public String getPath() {
        return path;
    }
}

package com.draralio.sdk.report;

/**
 * 上报的页面
 */
public enum UserPage {
    // 小视频播放页
    PPLAY
}

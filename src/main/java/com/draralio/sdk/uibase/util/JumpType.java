package com.draralio.sdk.uibase.util;

/**
 * 点击后的跳转方式
 */
public enum JumpType {
    // 打开网页
    WEB,
    // 通过 deeplink 打开应用
    DEEPLINK,
    // 下载应用
    DOWNLOAD
}

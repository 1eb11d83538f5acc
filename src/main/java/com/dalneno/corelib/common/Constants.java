/*
 * Holds the channel id and three host launcher package names as string constants; nothing here is
 * computed.
 */
package com.dalneno.corelib.common;

/**
 * 公共常量
 */
public class Constants {

    /** 渠道号，拼接到模块网页地址中 */
    public static final String CHANNEL_ID = "91";

    /** 承载插件的桌面包名 */
    public static final String PACKAGE_NAME_PRIMARY = "com.nd.android.pandahome2";
    public static final String PACKAGE_NAME_SECONDARY = "com.baidu.screenlock.homeplugin";
    public static final String PACKAGE_NAME_OTHER = "com.example.launcher";
}

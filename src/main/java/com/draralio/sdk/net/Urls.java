/*
 * Base URLs for each service, held in mutable static fields, with getters that join a base and a
 * path. init replaces each field with the value saved in Preference when one exists and keeps the
 * built-in value otherwise, so it must run after BaseApp.init and before URLs are built.
 */
package com.draralio.sdk.net;

import android.text.TextUtils;

import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;

/**
 * 各服务的域名。启动时取上次初始化保存的域名，没有时用内置域名；YLInitRequest 拿到新域名后更新
 */
public class Urls {

    public static String COMMON_URL = "https://api.videosdk.example";
    public static String CORE_URL = "https://play.videosdk.example";
    public static String COMMENT_URL = "https://comment.videosdk.example";
    public static String STATIC_URL = "https://static.videosdk.example";
    public static String REPORT_URL = "https://report.videosdk.example";
    public static String AD_URL = "https://ad.videosdk.example";

    /**
     * 读取保存的域名（YLInit.build 时调用）
     */
    public static void init() {
        COMMON_URL = saved(Item.PREF_URL_COMMON, COMMON_URL);
        CORE_URL = saved(Item.PREF_URL_CORE, CORE_URL);
        COMMENT_URL = saved(Item.PREF_URL_COMMENT, COMMENT_URL);
        STATIC_URL = saved(Item.PREF_URL_STATIC, STATIC_URL);
        REPORT_URL = saved(Item.PREF_URL_REPORT, REPORT_URL);
        AD_URL = saved(Item.PREF_URL_AD, AD_URL);
    }

    /**
     * Preference returns "" for a missing key, and an empty value keeps the default.
     */
    private static String saved(String key, String def) {
        String url = Preference.instance().getString(key);
        return TextUtils.isEmpty(url) ? def : url;
    }

    public static String getCommonUrl(Path path) {
        // No separator is added: the base must not end in "/" because every Path already starts
        // with one.
        return COMMON_URL + path.getPath();
    }

    public static String getCoreUrl(Path path) {
        return CORE_URL + path.getPath();
    }

    public static String getCommentUrl(Path path) {
        return COMMENT_URL + path.getPath();
    }

    public static String getStaticUrl(Path path) {
        return STATIC_URL + path.getPath();
    }

    public static String getReportUrl(Path path) {
        return REPORT_URL + path.getPath();
    }

    /**
     * 广告服务地址，如 getAdUrl("/s?")
     */
    public static String getAdUrl(String path) {
        // The path is appended verbatim, so the caller supplies any leading slash and query
        // marker.
        return AD_URL + path;
    }
}

/*
 * Preference key constants; changing a value orphans data saved under the old key. FSUdid uses
 * PREF_UDID and Urls.init reads most of the URL keys.
 */
package com.draralio.sdk.common.util;

/**
 * Preference 中保存的各项 key
 */
public class Item {

    public static final String PREF_URL_CONFIG = "url_config";
    public static final String PREF_URL_COMMON = "url_common";
    public static final String PREF_URL_CORE = "url_core";
    public static final String PREF_URL_COMMENT = "url_comment";
    public static final String PREF_URL_STATIC = "url_static";
    public static final String PREF_URL_REPORT = "url_report";
    public static final String PREF_URL_AD = "url_ad";
    public static final String PREF_AD_CONFIG = "ad_config";
    public static final String PREF_UDID = "udid";
    public static final String PREF_USER = "user";
}

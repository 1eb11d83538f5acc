package com.dalneno.videopaper.url;

import android.content.Context;

import com.dalneno.corelib.util.NetworkUtil;

/**
 * 应用内网页地址：按页面id或模块id拼出网页地址，附带版本号
 */
public class UrlBuilder {

    private static final String PAGE_URL = "http://app.example/h5/page";
    private static final String MODULE_URL = "http://app.example/h5/module";

    /**
     * @param pageId 页面id
     * @param subId  页面内的子页id，0为首页
     */
    public static String buildUrl(Context context, int pageId, int subId) {
        return new com.nd.urlparams.UrlBuilder(PAGE_URL)
                // not "pid": the common parameters add the product id under that name
                .addParam("pageId", String.valueOf(pageId))
                .addParam("sid", String.valueOf(subId))
                .addParam("version", NetworkUtil.getSoftVersion(context))
                .toString();
    }

    /**
     * @param moduleId 模块id
     * @param type     模块类型
     * @param channel  渠道号
     */
    public static String buildModuleUrl(Context context, int moduleId, int type, String channel) {
        return new com.nd.urlparams.UrlBuilder(MODULE_URL)
                .addParam("mid", String.valueOf(moduleId))
                .addParam("type", String.valueOf(type))
                .addParam("channel", channel)
                .addParam("version", NetworkUtil.getSoftVersion(context))
                .toString();
    }
}

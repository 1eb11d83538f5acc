/*
 * Dispatches an ActionParams by its action type. Only the web-page type is handled; it becomes a
 * WebPageRequest opened through WebPageLauncher.
 */
package com.launch.action.core;

import android.content.Context;

import com.browser.launch.api.WebPageLauncher;
import com.browser.launch.api.WebPageRequest;

/**
 * 按动作类型执行跳转
 */
public class ActionLauncher {
    /** 打开网页，按openMode选择应用内网页或系统浏览器 */
    public static final int ACTION_TYPE_WEB_PAGE = 3;

    /**
     * 未知的动作类型不做处理
     */
    public static void launch(Context context, ActionParams params) {
        if (params == null) {
            return;
        }
        switch (params.actionType) {
            case ACTION_TYPE_WEB_PAGE:
                // The open mode goes into the request's constructor, and the url is set
                // afterwards.
                WebPageRequest request = new WebPageRequest(params.openMode);
                request.url = params.url;
                WebPageLauncher.open(context, request);
                break;
            default:
                break;
        }
    }
}

/*
 * Holds an open mode that is fixed at construction and a mutable url that WebPageLauncher reads.
 */
package com.browser.launch.api;

/**
 * 打开网页的请求：地址和打开方式
 */
public class WebPageRequest {
    /** 应用内网页打开 */
    public static final int OPEN_MODE_IN_APP = 1;

    /** 打开方式：OPEN_MODE_IN_APP为应用内网页，其余为系统浏览器 */
    public final int openMode;
    public String url;

    public WebPageRequest(int openMode) {
        this.openMode = openMode;
    }
}

/*
 * Share-source tags appended to share links; each value is a query string starting with "?", in
 * pairs of with-id and _NORMAL variants.
 */
package com.dalneno.corelib.util;

/**
 * 分享渠道，值拼接在分享链接中标记来源：带视频ID的链接用普通项，不带ID的页面用 _NORMAL 项
 */
public enum ShareChannel {

    WX_FRIEND("?sc=wxf"),
    WX_FRIEND_NORMAL("?sc=wxf_n"),
    WX_CIRCLE("?sc=wxc"),
    WX_CIRCLE_NORMAL("?sc=wxc_n"),
    QQ_FRIEND("?sc=qqf"),
    QQ_FRIEND_NORMAL("?sc=qqf_n"),
    QQ_CIRCLE("?sc=qqz"),
    QQ_CIRCLE_NORMAL("?sc=qqz_n"),
    WB_SINA("?sc=wb"),
    WB_SINA_NORMAL("?sc=wb_n");

    private final String value;

    ShareChannel(String value) {
        this.value = value;
    }

    /**
     * Because the value begins with "?", it fits only a link that has no query string yet.
     */
    public String getValue() {
        return value;
    }
}

/*
 * Plain data holder for one notice: title, text and a link.
 */
package com.dalneno.videopaper.notice;

/**
 * 主页公告
 */
public class NoticeInfo {

    public String title;

    public String content;

    /** 点击公告打开的网页 */
    public String url;
}

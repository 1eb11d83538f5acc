/*
 * Serializable data for one UC news entry: its text and link, content type and style, paging
 * values sent with the next-page request, click and exposure report addresses, a tag, and
 * thumbnails with a size for the single-image case.
 */
package com.dalneno.videopaper.ucnews.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * uc新闻项
 */
public class UcNewsItem implements Serializable {

    public String id;
    public String title;
    public String url;
    /** 副标题(新闻来源) */
    public String subtitle;
    /** 内容类型, 8为广告 */
    public int type;
    /** 展示样式, 0为未知 */
    public int style;
    /** 请求下一页时带上的recoid */
    public String recoid;
    /** 抓取时间, 请求下一页时带上 */
    public long grabTime;
    /** 点击时上报的地址(JSON数组) */
    public String reportUrl;
    /** 曝光时上报的地址(JSON数组) */
    public String exposureUrls;
    /** 曝光时上报的地址 */
    public String exposureJs;
    /** 左下角标记文字及颜色 */
    public String tagText;
    public int tagColor;
    /** 缩略图地址 */
    public List<String> images = new ArrayList<>();
    /** 只有一张图时的宽高 */
    public int imageWidth;
    public int imageHeight;
}

/*
 * Plain web card item whose resource id starts at -1 until assigned.
 */
package com.baidu.screenlock.core.card.model.bean;

/**
 * 网页卡片项
 */
public class WebItem {
    public int mResId = -1;
    public String mTitle;
    public String mIconUrl;
    public String mUrl;
}

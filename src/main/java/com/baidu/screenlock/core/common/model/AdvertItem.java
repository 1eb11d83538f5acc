/*
 * Data holder for one advert or banner slot: its size, image URL, click target, display duration,
 * end time and clickable region.
 */
package com.baidu.screenlock.core.common.model;

import android.graphics.Rect;

/**
 * 广告/Banner项
 */
public class AdvertItem {
    public int adItemId;
    /** 广告位置（分类） */
    public int adPostion;
    public String adName;
    public int adHeight;
    public int adWidth;
    public String adPicUrl;
    /** 点击跳转地址 */
    public String actionUrl;
    /** 点击动作 */
    public String actionIntent;
    /** 展示时长 */
    public int splashTime;
    /** 结束时间 */
    public String endTime;
    /** 可点击区域 */
    public Rect actionArea;
}

/*
 * Data for one banner page; BannerView shows imageUrl and opens linkUrl when the page is tapped.
 */
package com.dalneno.videopaper.banner;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingData;

/**
 * 轮播图的一页：标题、图片与点击跳转地址
 */
public class BannerData implements CommonSlidingData {

    public int id;

    public String title;

    public String imageUrl;

    /** 点击打开的网页 */
    public String linkUrl;

    /** 附加数据，广告页为其AdvertInfo */
    public Object extra;
}

/*
 * Ad-backed banner page; BannerView shows picUrl as its image and opens actionUrl when the page is
 * tapped.
 */
package com.dalneno.videopaper.banner;

import com.dian91.ad.AdvertSDKManager;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingData;

/**
 * 轮播图的一页：广告图片与点击跳转地址
 */
public class BannerItem implements CommonSlidingData {

    public int id;

    public String name;

    public String picUrl;

    /** 点击打开的网页 */
    public String actionUrl;

    /** 对应的广告 */
    public AdvertSDKManager.AdvertInfo advertInfo;
}

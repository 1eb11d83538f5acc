/*
 * Carousel banner data pairing an AdvertItem with a title and image URL; only the image URL has a
 * getter.
 */
package com.baidu.screenlock.core.common.model;

/**
 * 轮播Banner的数据
 */
public class BannerEntity {
    private AdvertItem advertItem;
    private String title;
    private String imageUrl;

    public void setAdvertItem(AdvertItem advertItem) {
        this.advertItem = advertItem;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

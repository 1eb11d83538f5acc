/*
 * Data holder for one item of the dynamic wallpaper feed. type marks the kind of entry; video,
 * album and advert hold the matching details. width and height give the cover's proportions for
 * the staggered layout.
 */
package com.dalneno.videopaper.wallpaper.model;

import com.dian91.ad.AdvertSDKManager;

/**
 * 动态壁纸频道的一项：type 1为视频，2为广告位(按本地广告填充，没有广告时不显示)，3为合集，4为广告
 */
public class WallpaperContent {

    public int type;
    /** 封面宽高，瀑布流按比例排布 */
    public int width;
    public int height;

    public Video video;
    public Album album;
    public AdvertSDKManager.AdvertInfo advert;

    /**
     * 视频壁纸，价格单位为分
     */
    public static class Video {
        public String id;
        public String title;
        /** 动图地址，没有时为null */
        public String gifUrl;
        /** 预览图地址 */
        public String previewUrl;
        public boolean free;
        /**
         * Prices are in cents; for example, 600 means 6.00.
         */
        public int price;
        public int promotionPrice;
    }

    /**
     * 视频壁纸合集
     */
    public static class Album {
        public String title;
        public String coverUrl;
        /** 标签，为空时不显示 */
        public String tag;
    }
}

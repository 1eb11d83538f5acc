/*
 * Gson model of the ad-slot config response: a code plus a list of page positions, each with its
 * slot ids, placement numbers and a JSON string of third-party sources. bottomAds is not read from
 * the response; it is filled only through setBottomAds.
 */
package com.draralio.sdk.ui.ad.entity.mt;

import com.draralio.sdk.ui.ad.entity.AdSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位配置接口的返回
 */
public class MTAdConfig {

    private int code;
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the page count, 0 when data or its list is missing, e.g. MTAdConfig{code=0,
        // pages=3}.
        return "MTAdConfig{code=" + code + ", pages=" + (data == null || data.ad_list == null ? 0 : data.ad_list.size()) + "}";
    }

    public static class Data {
        private List<PageConfig> ad_list;

        public List<PageConfig> getAd_list() {
            return ad_list;
        }
    }

    /**
     * 一个页面位置（feed / feed_vertical / relate / vertical_box / ...）的广告位
     */
    public static class PageConfig {
        private String position;
        private String channel_id;
        private List<String> ad_ids;
        // 第一个广告位的位置
        private int first_pos;
        // 之后广告位的间隔
        private int interval_num;
        // 重复使用的广告位 id
        private String repeated_id;
        // 各广告位的第三方来源，json：{"广告位 id": AdSource}
        private String ad_bottom;
        /**
         * transient, so Gson skips it and it stays null until set.
         */
        private transient Map<String, AdSource> bottomAds;

        public String getPosition() {
            return position;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public List<String> getAd_ids() {
            return ad_ids;
        }

        public int getFirst_pos() {
            return first_pos;
        }

        public int getInterval_num() {
            return interval_num;
        }

        public String getRepeated_id() {
            return repeated_id;
        }

        public String getAd_bottom() {
            return ad_bottom;
        }

        /**
         * 没有第三方来源时为空表
         */
        public Map<String, AdSource> getBottomAds() {
            // When unset, returns a new empty map on each call, so entries put into it are lost;
            // use setBottomAds to keep a map.
            return bottomAds == null ? new HashMap<String, AdSource>() : bottomAds;
        }

        public void setBottomAds(Map<String, AdSource> bottomAds) {
            this.bottomAds = bottomAds;
        }
    }
}

/*
 * Plain data model for one ad slot's configuration, with no logic of its own. itemsList holds
 * AdItem entries in priority order, each either a SdkAdItem describing a third-party SDK placement
 * or a DalnenoAdItem carrying ready-made ads. lt is the slot's load timeout in milliseconds and dt
 * its splash countdown in seconds. AdItem declares no members, so telling the two kinds apart
 * takes an instanceof check. All fields are public and mutable, and every list field stays null
 * until assigned.
 */
package com.dalneno.adSdk.request;

import java.util.ArrayList;

/**
 * 广告位配置：按顺序尝试的广告项，加载超时和开屏倒计时
 */
public class RequestResult {

    /** 广告项，按优先级排列 */
    public ArrayList<AdItem> itemsList;
    /** 加载超时(毫秒) */
    public long lt;
    /** 开屏倒计时(秒)，不大于0时不显示倒计时 */
    public int dt;

    /**
     * 广告项
     */
    public static class AdItem {
    }

    /**
     * 第三方sdk广告：61 百度，62 广点通，64 穿山甲
     */
    public static class SdkAdItem extends AdItem {
        public int adPlatformId;
        public String appId;
        public String adPid;
        /** 1 banner，2 插屏，3 模板，4 原生，41 自渲染 */
        public int sdkCreativeType;
        public Banner banner;
        public ArrayList<String> reqtrackUrls;
        public ArrayList<String> filtrackUrls;
        public ArrayList<String> imptrackUrls;
        public ArrayList<String> ctrackUrls;
        public ArrayList<String> videoStartTrackUrls;
        public ArrayList<String> videoEndTrackUrls;
        public ArrayList<String> videoClosedTrackUrls;

        /**
         * Width and height are two plain ints; this model sets no unit for them.
         */
        public static class Banner {
            public int width;
            public int height;
        }
    }

    /**
     * 自家广告，包含一条或多条广告
     */
    public static class DalnenoAdItem extends AdItem {
        /**
         * Each sub-item is a complete ad of its own, so one DalnenoAdItem can supply several ads.
         */
        public ArrayList<DalnenoAdSubItem> ads;

        public static class DalnenoAdSubItem {
            public ArrayList<Screenshot> screenshots;
            public Screenshot icon;
            public String title;
            public String desc;
            public String ctaText;
            public String clickUrl;
            public String deepLink;
            public String packageName;
            public String packageTitle;
            /** 点击行为：12 下载(已安装时打开)，13 广点通下载，其它打开落地页 */
            public int actionName;
            /** 素材类型：2 小图，3 大图，4 大图，5 组图 */
            public int contentType;
            public String adSourceMark;
            public String adPlatformIcon;
            /**
             * Typed as Object, so any code reading it must check and cast the runtime type itself.
             */
            public Object extFields;
            /** 由sdk广告转换而来 */
            public boolean isCopyFormSdkItem;
            public ArrayList<String> imptrackUrls;
            public ArrayList<String> ctrackUrls;
            /** 下载开始、安装完成上报 */
            public ArrayList<String> dstrackUrls;
            public ArrayList<String> istrackUrls;
            public Video video;

            public static class Screenshot {
                public String src;
                public int width;
                public int height;
            }

            public static class Video {
                public String vurl;
                /** 1 预先下载视频 */
                public int prefetch;
                /**
                 * Each VideoTracking pairs one playSec with its URLs, so a video can report at
                 * several points, for example one entry for 5 seconds and another for 15.
                 */
                public ArrayList<VideoTracking> videoTracking;
                public ArrayList<String> videoStart;
                public ArrayList<String> videoInterrupt;
                public ArrayList<String> videoComplete;
                public ArrayList<String> videoAdShow;
                public String endcardHtml;
                public ArrayList<String> endcardClose;
            }

            /**
             * 播放到第playSec秒时上报urls
             */
            public static class VideoTracking {
                public int playSec;
                public ArrayList<String> urls;
            }
        }
    }
}

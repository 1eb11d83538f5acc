/*
 * Holds the integer and string codes passed as analytics fields, plus downloadEvent, which writes
 * one tab-separated download record through AnalyticsFlusher.
 */
package com.dalneno.corelib.analytics;

/**
 * 统计用的来源、类型和状态常量，以及下载统计
 */
public class AnalyticsKeys {

    /** 空字段 */
    public static final String EMPTY = "";

    /** 详情页数据类型：分页加载的列表 */
    public static final int DATA_TYPE_PAGED = 1;

    /** 标签列表类型：推荐 */
    public static final int TAG_TYPE_RECOMMEND = 1;

    /** 资源是否付费 */
    public static final int TYPE_FREE = 0;
    /**
     * Codes repeat across groups; for example TYPE_PAID, STATE_SUCCESS and FROM_RECOMMEND are all
     * 1. A value only has meaning together with the field it fills.
     */
    public static final int TYPE_PAID = 1;

    /** 下载状态 */
    public static final int STATE_START = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    /** 来源：列表页 */
    public static final int FROM_RECOMMEND = 1;
    /**
     * Source codes fall in bands of ten per area: list pages from 1, wallpaper channels from 11,
     * search from 21, other entries from 31, and the DIY page at 41.
     */
    public static final int FROM_DISCOVER = 2;
    public static final int FROM_RANK_FREE = 3;
    public static final int FROM_RANK_FEE = 4;

    /** 来源：壁纸频道 */
    public static final int SP_STATIC_WALLPAPER = 11;
    public static final int SP_QQ_WECHAT_WALLPAPER = 12;
    public static final int SP_VIDEO_WALLPAPER = 13;
    public static final int SP_WALLPAPER_WINDOW = 14;

    /** 来源：搜索 */
    public static final int SEARCH_SOURCE = 21;
    public static final int SEARCH_HOT_RECOMMEND = 22;
    public static final int SEARCH_RESULT_PAGE = 23;
    public static final int SEARCH_STATIC_WALLPAPER = 24;
    public static final int SEARCH_QQ_WECHAT_WALLPAPER = 25;

    /** 来源：其他入口 */
    public static final int SOURCE_PUSH = 31;
    public static final int SOURCE_ACTION_EVENT = 32;
    public static final int SOURCE_MY_BALANCE = 33;

    /** 页面：DIY */
    public static final int PAGE_DIY = 41;

    /**
     * 下载统计
     *
     * @param resId   资源id
     * @param resType 资源类型
     * @param page    发起下载的页面
     * @param state   STATE_START / STATE_SUCCESS / STATE_FAIL
     * @param reason  失败原因，没有时为EMPTY
     * @param extra   附加信息，没有时为EMPTY
     * @param type    TYPE_FREE / TYPE_PAID
     */
    public static void downloadEvent(String resId, int resType, String page, int state, String reason, String extra, int type) {
        // Seven fields follow the download tag in parameter order. A null String argument is
        // written as the text null, and a tab inside a value would shift every column after it.
        AnalyticsFlusher.record("download\t" + resId + "\t" + resType + "\t" + page + "\t" + state + "\t"
                + reason + "\t" + extra + "\t" + type);
    }
}

package com.dalneno.corelib.bean;

/**
 * 广告配置
 */
public class DalnenoAdConfig {

    /** 壁纸列表中的广告 */
    public DalnenoListAd wallpaperList;

    /**
     * 插在列表中的广告
     */
    public static class DalnenoListAd {

        /** 是否开启 */
        public boolean open;
        /** 插入位置，从1开始 */
        public int position;
        /** 广告位id */
        public String ad_id;
    }
}

/*
 * Holds a priced resource's fields behind getters, with free as the only field that has a setter.
 * dalnenoListAd is public, so an ad entry can stand in the same list as the resources.
 */
package com.dalneno.corelib.bean;

/**
 * 通用资源(壁纸、视频、QQ/微信背景等)，价格单位为分
 */
public class GeneralResource {

    private int resType;
    private long resId;
    private String resName;
    private String iconUrl;
    private String downloadUrl;
    /** 原价 */
    private int price;
    /** 促销价 */
    private int promotionPrice;
    /** 1为免费 */
    private int free;
    private DisCountInfo disCountInfo;

    /** 插入列表的广告配置，普通资源为null */
    public transient DalnenoAdConfig.DalnenoListAd dalnenoListAd;

    public int getResType() {
        return resType;
    }

    public long getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public DisCountInfo getDisCountInfo() {
        return disCountInfo;
    }

    /**
     * 折扣信息
     */
    public static class DisCountInfo {

        /** 大于0时限免 */
        private int freeFlag;
        /** 折扣率，折后价 = 折扣率 * 原价 */
        private double discountRate;

        public int getFreeFlag() {
            return freeFlag;
        }

        /**
         * Multiply the original price by this rate to get the discounted one: a rate of 0.8 on
         * 1000 fen gives 800 fen.
         */
        public double getDiscountRate() {
            return discountRate;
        }
    }
}

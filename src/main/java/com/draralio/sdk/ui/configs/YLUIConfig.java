/*
 * Public singleton entry for UI settings; its methods forward to LittleVideoConfig, whose setters
 * are package-private, and the setters return this for chaining.
 */
package com.draralio.sdk.ui.configs;

/**
 * 界面配置的入口
 */
public class YLUIConfig {

    private static final YLUIConfig sInstance = new YLUIConfig();

    public static YLUIConfig getInstance() {
        return sInstance;
    }

    private YLUIConfig() {
    }

    /**
     * 小视频广告位大小（dp）
     */
    public YLUIConfig setlittleAdSize(int width, int height) {
        LittleVideoConfig.getInstance().setAdSize(width, height);
        return this;
    }

    /**
     * 小视频页是否显示分享
     */
    public YLUIConfig littleShareShow(boolean show) {
        LittleVideoConfig.getInstance().setShareShow(show);
        return this;
    }

    public boolean isLittleShareShow() {
        return LittleVideoConfig.getInstance().isShareShow();
    }
}

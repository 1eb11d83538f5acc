/*
 * Singleton holding little-video settings: ad slot size, whether sharing is shown, and the ad
 * video callback. The size and sharing setters are package-private and reached through YLUIConfig,
 * and the comment setting is read from PlayerConfig so the two cannot diverge.
 */
package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.littlevideo.LittleVideoViewHolder;

/**
 * 小视频流的配置
 */
public class LittleVideoConfig {

    private static final LittleVideoConfig sInstance = new LittleVideoConfig();
    // 广告位大小（dp），宽小于 1 表示未设置，按页面大小设置
    private int[] mAdSize = new int[]{0, 0};
    private boolean mShareShow = true;
    private AdVideoCallback mAdVideoCallback;

    public static LittleVideoConfig getInstance() {
        return sInstance;
    }

    private LittleVideoConfig() {
    }

    public int[] getAdSize() {
        // Returns the stored array itself, so callers share its two values until setAdSize swaps
        // in a new array.
        return mAdSize;
    }

    void setAdSize(int width, int height) {
        mAdSize = new int[]{width, height};
    }

    boolean isShareShow() {
        return mShareShow;
    }

    void setShareShow(boolean show) {
        mShareShow = show;
    }

    /**
     * 自定义的条目；null 时用 SDK 的 LittleVideoViewHolder
     */
    public LittleVideoViewHolder getViewHolder() {
        // Always null here.
        return null;
    }

    /**
     * 评论方式跟随播放配置（PlayerConfig.setCommentType）
     */
    public CommentType getCommentType() {
        return PlayerConfig.getInstance().getCommentType();
    }

    public LittleVideoConfig setAdVideoCallback(AdVideoCallback callback) {
        mAdVideoCallback = callback;
        return this;
    }

    public AdVideoCallback getAdVideoCallback() {
        return mAdVideoCallback;
    }
}

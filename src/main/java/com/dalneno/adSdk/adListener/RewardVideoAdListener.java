package com.dalneno.adSdk.adListener;

/**
 * 激励视频广告回调
 */
public interface RewardVideoAdListener extends AdListener {
    /** 视频缓存成功 */
    void onVideoDownloadSuccess();

    /** 视频缓存失败 */
    void onVideoDownloadFailed();

    /** 达到奖励条件 */
    void onReward();

    /** 广告关闭 */
    void onAdDismissed();

    /** 视频播放完成 */
    void onVideoComplete();
}

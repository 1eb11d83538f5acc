/*
 * Process-wide singleton holding the host's click listener for feed items; ChannelFragment reads
 * it on every click, so a listener set or cleared later takes effect at once.
 */
package com.draralio.sdk.ui.configs;

import android.content.Context;

import com.draralio.sdk.entity.MediaInfo;

/**
 * 频道信息流的配置
 */
public class FeedConfig {

    private static final FeedConfig sInstance = new FeedConfig();
    private OnClickListener mOnClickListener;

    public static FeedConfig getInstance() {
        return sInstance;
    }

    private FeedConfig() {
    }

    public FeedConfig setOnItemClickListener(OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    public OnClickListener getOnItemClickListener() {
        return mOnClickListener;
    }

    /**
     * 点击信息流中的视频；返回 true 表示宿主已处理，否则由 SDK 打开播放页
     */
    public interface OnClickListener {
        boolean onClick(Context context, MediaInfo mediaInfo);
    }
}

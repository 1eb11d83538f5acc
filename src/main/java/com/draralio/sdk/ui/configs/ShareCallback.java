/*
 * Host hook that performs the sharing of a video.
 */
package com.draralio.sdk.ui.configs;

import android.content.Context;

import com.draralio.sdk.entity.MediaInfo;

/**
 * 分享由宿主完成
 */
public interface ShareCallback {
    void onShare(Context context, MediaInfo mediaInfo);
}

/*
 * Host callbacks for custom-layout feeds: load results keyed by an id, plus show and click events
 * for each item's root view.
 */
package com.draralio.sdk.ui.custom;

import android.view.View;

import com.draralio.sdk.entity.MediaInfo;

import java.util.List;

/**
 * 自定义布局（FeedExpress）的回调；id 区分不同的 FeedExpress
 */
public interface CustomListener {
    void onSuccess(int id, List<MediaInfo> mediaInfos);

    void noData(int id);

    void onError(int id, Throwable e);

    void onShow(View rootView, MediaInfo mediaInfo);

    void onClick(View rootView, MediaInfo mediaInfo);
}

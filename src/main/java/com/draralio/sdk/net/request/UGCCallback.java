/*
 * Wraps a caller's NSubscriber for a video list and removes videos already delivered. Seen ids
 * live in one static set shared by every instance, so all short-video requests share the same
 * history until a load of type 0 clears it.
 */
package com.draralio.sdk.net.request;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 小视频流去重：首次加载（loadType 0）重新开始记录，之后的刷新和加载更多去掉已经下发过的视频
 */
class UGCCallback extends NSubscriber<MediaList> {

    private static final Set<String> sDelivered = new HashSet<>();

    private final int mLoadType;
    private final NSubscriber<MediaList> mSubscriber;

    private UGCCallback(int loadType, NSubscriber<MediaList> subscriber) {
        mLoadType = loadType;
        mSubscriber = subscriber;
    }

    static UGCCallback check(int loadType, NSubscriber<MediaList> subscriber) {
        return new UGCCallback(loadType, subscriber);
    }

    @Override
    public void onError(Throwable e) {
        mSubscriber.onError(e);
    }

    @Override
    public void onNext(MediaList mediaList) {
        // Clearing happens before filtering, so a type-0 load passes its whole page and records
        // its ids.
        if (mLoadType == 0) {
            sDelivered.clear();
        }
        if (mediaList != null && mediaList.getData() != null) {
            List<MediaInfo> fresh = new ArrayList<>();
            for (MediaInfo info : mediaList.getData()) {
                // Set.add is false for an id already present, so repeats within one page are
                // dropped too: after a and c were delivered, a page of a, b, b passes only b.
                if (info != null && sDelivered.add(info.getVideo_id())) {
                    fresh.add(info);
                }
            }
            mediaList.setData(fresh);
        }
        mSubscriber.onNext(mediaList);
    }
}

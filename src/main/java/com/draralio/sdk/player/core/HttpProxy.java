/*
 * Resolves the address the player should use and caches addresses fetched ahead of time for an
 * upcoming video. get hands its input back unchanged. preLoad asks PlayerRequest.getPreUrl for a
 * video's address and, on a successful reply, stores it in a map keyed by video id, which
 * getPreloaded reads. The reply callback and getPreloaded both lock that map before touching it.
 */
package com.draralio.sdk.player.core;

import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.PrePlayEntity;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.request.PlayerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放地址：get 给出播放器使用的地址（直接读取原地址）；preLoad 提前取下一条视频的播放地址，
 * 播放时不必再请求
 */
public class HttpProxy {

    /**
     * Eagerly created singleton, so the cache lives as long as the class does.
     */
    private static final HttpProxy sInstance = new HttpProxy();
    /**
     * Maps video id to preloaded address; entries are only ever added here, never removed.
     */
    private final Map<String, String> mPreloaded = new HashMap<>();

    public static HttpProxy getInstance() {
        return sInstance;
    }

    private HttpProxy() {
    }

    public String get(String url) {
        return url;
    }

    public void preLoad(final MediaInfo mediaInfo) {
        // Nothing is requested for a null entry, a missing id, or an id that already has a cached
        // address.
        if (mediaInfo == null || mediaInfo.getVideo_id() == null || getPreloaded(mediaInfo.getVideo_id()) != null) {
            return;
        }
        // One clock read feeds both the timestamp parameter and FFCheck.ss, so the two stay
        // consistent.
        long ts = System.currentTimeMillis();
        PlayerRequest.instance().getPreUrl(ts, FFCheck.ss(ts), mediaInfo.getVideo_id(), new NSubscriber2<PrePlayEntity>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(PrePlayEntity entity) {
                // Only a reply with code 0 and a non-null data and uri is cached.
                if (entity != null && entity.getCode() == 0 && entity.getData() != null && entity.getData().getUri() != null) {
                    synchronized (mPreloaded) {
                        mPreloaded.put(mediaInfo.getVideo_id(), entity.getData().getUri());
                    }
                }
            }
        });
    }

    /**
     * 预加载到的播放地址，没有时为 null
     */
    public String getPreloaded(String videoId) {
        synchronized (mPreloaded) {
            return mPreloaded.get(videoId);
        }
    }
}

/*
 * YLFeedRequest is a singleton that sends requests for feeds, channels, related videos, CP videos
 * and info, and video details. Each method checks its required id, then runs check to confirm that
 * the SDK is initialised and a callback was given. It then builds a string parameter map and
 * passes it, with the endpoint URL and the subscriber, to the inherited request method. A failed
 * check only logs and returns, so the subscriber is never called. Numbers are turned into strings
 * before they go into the map.
 */
package com.draralio.sdk.net.request;

import android.text.TextUtils;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.entity.ChannelList;
import com.draralio.sdk.entity.CpInfo;
import com.draralio.sdk.entity.MediaDetail;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p> This is a Request of net.
 */

public class YLFeedRequest extends Request {

    private static volatile YLFeedRequest request;
    private List<String> mUgcList = new ArrayList<>();

    private YLFeedRequest() {
    }

    /**
     * Uses the same double-checked locking as the other request singletons; volatile is needed for
     * the first read, which happens outside the lock.
     */
    public static YLFeedRequest instance() {
        if (request == null) {
            synchronized (YLFeedRequest.class) {
                if (request == null) {
                    request = new YLFeedRequest();
                }
            }
        }
        return request;
    }


    /**
     * 获取频道下的视频列表
     */
    public void feedList(String channelId, int loadType, NSubscriber<MediaList> nSubscriber) {
        // The id is checked before check runs, so an empty channel id is reported even when the
        // SDK is not initialised.
        if (TextUtils.isEmpty(channelId)) {
            FSLogcat.e("YLSDK.Request", "catagory id 不能为空 ！！！");
            return;
        }
        if (!check(nSubscriber)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("load_type", String.valueOf(loadType));
        params.put("channel_id", channelId);
        request(Urls.getCommonUrl(Path.VIDEO_FEED), params, nSubscriber);
    }

    public void getChannels(NSubscriber<ChannelList> nSubscriber) {
        if (!check(nSubscriber)) return;
        // Passes null params because the channel list request takes no arguments.
        request(Urls.getStaticUrl(Path.VIDEO_CHANNEL_LIST), null, nSubscriber);
    }

    public void ugcList(int loadType, int specialId, NSubscriber<MediaList> nSubscriber) {
        if (!check(nSubscriber)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("prid", "10");
        params.put("load_type", String.valueOf(loadType));
        params.put("sz", String.valueOf(specialId));
        // The subscriber is first passed, with loadType, through UGCCallback.check, and the
        // request gets whatever that returns. specialId is sent under the sz key.
        request(Urls.getCommonUrl(Path.VIDEO_UGC_FEED), params, UGCCallback.check(loadType, nSubscriber));
    }

    private void checkUGC() {

    }

    /**
     * 获取相关视频列表
     */
    public void getRelateVideos(String videoId, NSubscriber<MediaList> nSubscriber) {
        if (TextUtils.isEmpty(videoId)) {
            FSLogcat.e("YLSDK.Request", "videoId 不能为空 ！！！");
            return;
        }
        if (!check(nSubscriber)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", videoId);
        request(Urls.getStaticUrl(Path.VIDEO_RELATE), params, nSubscriber);
    }

    /**
     * 获取某个CP下的视频列表
     */
    public void getCpVideos(String cpId, int page, NSubscriber<MediaList> nSubscriber) {
        if (TextUtils.isEmpty(cpId)) {
            FSLogcat.e("YLSDK.Request", "cpId 不能为空 ！！！");
            return;
        }
        if (!check(nSubscriber)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("cp_id", cpId);
        // The page size is fixed at 20 here, while getFollowVideos takes it from the caller.
        params.put("sz", "20");
        params.put("pg", page + "");
        request(Urls.getCommonUrl(Path.VIDEO_CP_VIDEO), params, nSubscriber);
    }

    /**
     * 获取关注的CP下的视频列表
     */
    public void getFollowVideos(String userId, int page, int sz, NSubscriber<MediaList> nSubscriber) {
        if (TextUtils.isEmpty(userId)) {
            FSLogcat.e("YLSDK.Request", "userId 不能为空 ！！！");
            return;
        }
        if (!check(nSubscriber)) return;
        HashMap<String, String> params = new HashMap<>();
        // The userId argument is sent under the user_hash key.
        params.put("user_hash", userId);
        params.put("pg", page + "");
        params.put("sz", String.valueOf(sz));
        request(Urls.getCommonUrl(Path.FOLLOW_CP_VIDEO), params, nSubscriber);
    }

    /**
     * 获取CpInfo
     */
    public void getCpInfo(String cpId, NSubscriber<CpInfo> nSubscriber) {
        if (TextUtils.isEmpty(cpId)) {
            FSLogcat.e("YLSDK.Request", "cpId 不能为空 ！！！");
            return;
        }
        if (!check(nSubscriber)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("cp_id", cpId);
        request(Urls.getCommonUrl(Path.VIDEO_CP_INFO), params, nSubscriber);
    }

    /**
     * 获取详情页面刷新的内容
     */
    public void getDetailFeed(String videoId, String position, NSubscriber<MediaList> nSubscriber) {
        if (TextUtils.isEmpty(videoId)) {
            FSLogcat.e("YLSDK.Request", "videoId 不能为空 ！！！");
            return;
        }
        if (!check(nSubscriber)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", videoId);
        // An empty or null position falls back to page "0".
        params.put("pg", TextUtils.isEmpty(position) ? "0" : position);
        request(Urls.getCommonUrl(Path.VIDEO_DETAIL_FEED), params, nSubscriber);
    }

    /**
     * 获取视频详情
     */
    public void getVideoDetail(String videoId, NSubscriber<MediaDetail> nSubscriber) {
        if (TextUtils.isEmpty(videoId)) {
            FSLogcat.e("YLSDK.Request", "videoId 不能为空 ！！！");
            return;
        }
        if (!check(nSubscriber)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", videoId);
        request(Urls.getCommonUrl(Path.VIDEO_DETAIL), params, nSubscriber);
    }

    /**
     * channelId is not checked for emptiness, unlike the ids in the other methods, and goes into
     * the map as given; page is sent under the num key.
     */
    public void subFeed(long oid, String token, int type, int page, String channelId, NSubscriber<MediaList> nSubscriber) {
        if (!check(nSubscriber)) return;
        // oid and token go only to FFCheck.check and are not sent with the request.
        FFCheck.check(oid, token);
        HashMap<String, String> params = new HashMap<>();
        params.put("prid", "16");
        params.put("type", String.valueOf(type));
        params.put("channel_id", channelId);
        params.put("num", String.valueOf(page));
        request(Urls.getCommonUrl(Path.VIDEO_SUB_FEED), params, nSubscriber);
    }

    private boolean check(NSubscriber nSubscriber) {
        // Logs and returns false when YLInit.hasInit is false or no subscriber is given;
        // initialisation is tested first.
        if (!YLInit.hasInit) {
            FSLogcat.e("YLSDK.Request", "must call YLInit.getInstance().build first");
            return false;
        } else if (nSubscriber == null) {
            FSLogcat.e("YLSDK.Request", "must set callback");
            return false;
        }
        return true;
    }


}

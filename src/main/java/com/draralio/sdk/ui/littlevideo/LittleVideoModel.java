/*
 * Network layer for the little-video screen: pages of the little-video feed, pages of one CP's
 * videos, and toggling a like. Like results are written back into the same MediaInfo object before
 * the callback runs.
 */
package com.draralio.sdk.ui.littlevideo;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.user.YLUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 小视频页的数据：视频流（小视频或某个 CP 的视频）和点赞
 */
public class LittleVideoModel extends Request {

    // 每页条数
    static final int PAGE_SIZE = 6;

    /**
     * 小视频流。loadType：0 首次加载，1 下拉刷新，2 加载更多
     */
    void loadVideos(int loadType, NSubscriber<MediaList> subscriber) {
        YLFeedRequest.instance().ugcList(loadType, PAGE_SIZE, subscriber);
    }

    /**
     * 某个 CP 的视频，page 从 0 开始
     */
    void loadCpVideos(String cpId, int page, NSubscriber<MediaList> subscriber) {
        YLFeedRequest.instance().getCpVideos(cpId, page, subscriber);
    }

    /**
     * 点赞或取消（按当前状态取反），结果交给 callBack；未登录、未初始化或失败时不回调
     */
    void like(final MediaInfo mediaInfo, final int position, final LikeCallBack callBack) {
        // Does nothing unless the SDK is initialised and a user is logged in.
        if (!YLInit.hasInit || !YLUser.getInstance().isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", mediaInfo.getVideo_id());
        // Sends the opposite of the current state: a liked video sends "0", and an unliked one
        // sends "1".
        params.put("like", mediaInfo.isLike() ? "0" : "1");
        params.put("yltoken", YLUser.getInstance().getToken());
        request(Urls.getCommonUrl(Path.VIDEO_LIKE), params, new NSubscriber<LikeResult>() {
            // Failures are dropped, so the item keeps its old like state.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(LikeResult result) {
                // Only a response with data updates the item; the like state, like count and
                // comment count all come from the server.
                if (result != null && result.data != null) {
                    mediaInfo.setIsLike(result.data.getIsLike());
                    mediaInfo.setLike_num(result.data.getLike_num());
                    mediaInfo.setComment_num(result.data.getComment_num());
                    if (callBack != null) {
                        callBack.likeCallBack(position, mediaInfo);
                    }
                }
            }
        });
    }

    static class LikeResult extends com.draralio.sdk.entity.BaseEntity {
        MediaInfo data;
    }

    public interface LikeCallBack {
        void likeCallBack(int position, MediaInfo mediaInfo);
    }
}

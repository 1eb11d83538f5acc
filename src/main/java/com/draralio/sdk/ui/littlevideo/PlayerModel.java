/*
 * Plays one feed item inside a given container. play() creates a fresh PlayerView and puts it in
 * the container. It then starts playback with a preloaded address if HttpProxy has one, or
 * otherwise after a play-URL request. Both routes meet in start(), which gives up if the model is
 * released, playback is not wanted, or no view is present. Because the request callbacks check
 * mNeedPlay and mReleased, a response that arrives after the page was hidden or the model was
 * released starts nothing.
 */
package com.draralio.sdk.ui.littlevideo;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.Play;
import com.draralio.sdk.entity.PlayUrlList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.PlayerRequest;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 一个条目的播放：取播放地址（预加载过的直接用，否则请求），在条目的播放容器里放一个 PlayerView 播放
 */
class PlayerModel {

    private final ViewGroup mPlayerLayout;
    private final View mStillLayout;
    private PlayerView mPlayerView;
    private MediaInfo mLastMediaInfo;
    /**
     * Handed to each new PlayerView, so it must be set before play() to take effect.
     */
    private PlayerView.OnMobileListener mOnMobileListener;
    // false 时取到地址后不开始播放（页面已不可见）
    private boolean mNeedPlay = true;
    private boolean mReleased;

    PlayerModel(ViewGroup playerLayout, View stillLayout) {
        mPlayerLayout = playerLayout;
        mStillLayout = stillLayout;
    }

    void setOnMobileListener(PlayerView.OnMobileListener listener) {
        mOnMobileListener = listener;
    }

    void setNeedPlay(boolean needPlay) {
        mNeedPlay = needPlay;
    }

    MediaInfo getmLastMediaInfo() {
        return mLastMediaInfo;
    }

    /**
     * @return 这次播放的任务 id
     */
    String play(final MediaInfo mediaInfo, final UserCallback callback) {
        // Recorded even if playback later fails, so getmLastMediaInfo reports the last requested
        // item.
        mLastMediaInfo = mediaInfo;
        // A random id returned to the caller; nothing in this class keeps it.
        final String taskId = UUID.randomUUID().toString();
        mPlayerView = new PlayerView(mPlayerLayout.getContext());
        mPlayerView.addUserCallback(callback);
        mPlayerView.setOnMobileListener(mOnMobileListener);
        // Clears any earlier player from the container so that only the new PlayerView is in it.
        mPlayerLayout.removeAllViews();
        mPlayerLayout.addView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String preloaded = HttpProxy.getInstance().getPreloaded(mediaInfo.getVideo_id());
        if (preloaded != null) {
            start(mediaInfo, preloaded);
        } else {
            long ts = System.currentTimeMillis();
            PlayerRequest.instance().getPlayUrl(ts, FFCheck.ss(ts), mediaInfo.getVideo_id(), new NSubscriber<PlayUrlList>() {
                @Override
                public void onError(Throwable e) {
                    // No toast once the page no longer needs playback or the model is released.
                    if (!mReleased && mNeedPlay) {
                        ToastUtil.show(mPlayerLayout.getContext(), R.string.yl_ub_fail_data);
                    }
                }

                @Override
                public void onNext(PlayUrlList playUrlList) {
                    if (playUrlList != null && playUrlList.getData() != null && !playUrlList.getData().isEmpty()) {
                        // Only the first returned address is used; a null or empty list starts
                        // nothing and shows no error.
                        start(mediaInfo, playUrlList.getData().get(0).getUri());
                    }
                }
            });
        }
        return taskId;
    }

    private void start(MediaInfo mediaInfo, String uri) {
        if (mReleased || !mNeedPlay || mPlayerView == null) {
            return;
        }
        PlayData data = new PlayData("little_video");
        data.setVideoId(mediaInfo.getVideo_id());
        List<Play> plays = new ArrayList<>();
        Play play = new Play();
        // Playback uses the URI as returned by HttpProxy.get, not the raw address.
        play.setUri(HttpProxy.getInstance().get(uri));
        plays.add(play);
        data.setPlayList(plays);
        data.setAllowMobilePlay(true);
        mPlayerView.playDirect(data);
    }

    boolean isPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    void resume() {
        // Also re-enables start(), so a response still pending, or a later play, can begin unless
        // the model was released.
        mNeedPlay = true;
        if (mPlayerView != null) {
            mPlayerView.resume();
        }
    }

    void replay() {
        if (mPlayerView != null) {
            mPlayerView.replay();
        }
    }

    void release() {
        // Set first so that a request still in flight starts nothing after this point; it is never
        // cleared, so start() returns early for every later play.
        mReleased = true;
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerLayout.removeView(mPlayerView);
            mPlayerView = null;
        }
        // Shows the cover again where the removed player was.
        mStillLayout.setVisibility(View.VISIBLE);
    }
}

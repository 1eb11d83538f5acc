/*
 * Plays a muted video ad inside a supplied container and sends playback tracking URLs as the
 * player reports events. play validates the entity, hides the still views, builds a new PlayerView
 * with a tracking callback and hands it a one-item playlist. The URI in that playlist is routed
 * through HttpProxy. pause and resume pass through to the player. release tears the player down
 * and restores the still view. The tracking callback stops sending URLs once the entity's
 * ExtraData is marked reported, and release can set that mark. A tap on the stub view opens the
 * current ad through Adjump.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.entity.Play;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.report.AdReport;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdModel implements View.OnClickListener {

    private final String TAG = PlayerAdModel.class.getSimpleName();

    // 当前播放的数据
    private AdEntity mAdEntity;
    /**
     * This field stays null until the first successful play, so pause, resume, release and
     * isPlaying all check it first.
     */
    private PlayerView mPlayerView;


    private final ViewGroup mPlayerContainer;
    private final ViewGroup mViewStill;  // 静态控件的容器 : 原生广告点击 / 主题图片
    private final View mViewStub;
    private final Context mContext;


    /**
     * Only container is checked. showPlayer and hidePlayer use viewStill without a check, so it
     * must be non-null, while viewAdStub may be null.
     */
    public PlayerAdModel(ViewGroup container, View viewAdStub, ViewGroup viewStill) {
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        mPlayerContainer = container;
        mViewStill = viewStill;
        mViewStub = viewAdStub;
        mContext = mPlayerContainer.getContext();

    }

    /**
     * Playback needs the first material to have a non-empty video URL; anything less is logged and
     * ignored, and earlier state is left unchanged.
     */
    public void play(AdEntity adEntity) {
        if (adEntity == null || adEntity.getMaterials()== null || adEntity.getMaterials().isEmpty()
                || TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideo())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return;
        }
        // mAdEntity is assigned before the player exists, so the tracking callback can read it as
        // soon as events start.
        mAdEntity = adEntity;
        // 预制播放器
        showPlayer();
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(mUserCallback);
        mPlayerView.setControllerStyle(5);

        // Every call adds a new PlayerView to the container; hidePlayer removes them all with
        // removeAllViews.
        mPlayerContainer.addView(mPlayerView);

        PlayData data = new PlayData(adEntity.getAdPos());
        data.setMute(true);

        List<Play> plays = new ArrayList<>();
        Play play = new Play();
        play.setShowWater(false);
        String materialUrl = adEntity.getMaterials().get(0).getVideo();
        // The player receives the URL returned by the proxy rather than the material URL.
        play.setUri(HttpProxy.getInstance().get(materialUrl));
        plays.add(play);
        data.setPlayList(plays);

        data.setAllowMobilePlay(true);
        mPlayerView.playDirect(data);
    }

    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void resume() {
        if (mPlayerView != null) {
            mPlayerView.resume();
        }
    }

    // 播放器以及预加载相关信息释放， 以允许其他广告播放
    public void release() {
        // Teardown happens only when release() returns true, so the view stays up if the player
        // reports that it did not release.
        boolean isReleased = mPlayerView != null && mPlayerView.release();
        if (isReleased) {
            hidePlayer();
            if (mAdEntity.getExtraData() != null) {
                List<ExtraData.Buffer> list = mAdEntity.getExtraData().getBuffer();
                // An empty or missing buffer list returns here without changing the reported flag.
                if (list == null || list.size() == 0) return;
                boolean isReport = false;
                for (ExtraData.Buffer buffer : list) {
                    if (buffer.isReported()) {
                        isReport = true;
                        break;
                    }
                }
                // Once any buffer entry has been sent, the entity is marked reported, which makes
                // the tracking callback skip all later events for it.
                if (isReport) mAdEntity.getExtraData().setReported(true);
            }
        }
    }


    private void showPlayer() {
        mViewStill.setVisibility(View.GONE);
        if (mViewStub != null) {
            // The stub is the only view this model makes clickable; taps on it reach onClick.
            mViewStub.setOnClickListener(this);
            mViewStub.setVisibility(View.VISIBLE);
        }
        mPlayerContainer.setVisibility(View.VISIBLE);
    }


    private void hidePlayer(){
        mViewStill.setVisibility(View.VISIBLE);
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
        if (mViewStub != null) {
            mViewStub.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        Adjump.jump(v.getContext(), v, mAdEntity);
    }

    public boolean isPlaying(AdEntity adEntity) {
        // Matching is by identity, not equals, and also requires the player to still hold child
        // views.
        return mAdEntity != null && mAdEntity == adEntity && mPlayerView != null && mPlayerView.getChildCount() > 0;
    }


    private UserCallback mUserCallback = new UserCallback() {
        @Override
        public boolean event(int key, PlayData data, int extra) {
            // Nothing is reported after ExtraData is marked reported, when ExtraData is absent, or
            // when the player passes no data.
            if (mAdEntity.getExtraData() != null && data != null && !mAdEntity.getExtraData().isReported()) {
                ExtraData extraData = mAdEntity.getExtraData();
                List<ExtraData.Buffer> buffer = extraData.getBuffer();
                ExtraData.Play play = extraData.getPlay();
                List<String> play_url;
                switch (key) {
                    case 1:
                        play_url = play.getBegin();
                        // Positions are divided by 1000 before they are reported; for example, a
                        // position of 12500 is sent as 12.
                        AdReport.getInstance().reportUrls(play_url, data.getCurrentPos() / 1000L);
                        break;
                    case 11:
                        if (buffer == null) break;
                        long pos = data.getCurrentPos();
                        for (ExtraData.Buffer temp : buffer) {
                            if (!temp.isReported()) {
                                // An entry's time is scaled by 1000 to match the position. With
                                // pos 5300 and time 5, the difference is 300, which is above 250,
                                // so that entry is sent once and then flagged so it never repeats.
                                long duration = pos - temp.getTime() * 1000;
                                if (duration > 250) {
                                    temp.setReported(true);
                                    AdReport.getInstance().reportUrls(temp.getUrl(), data.getCurrentPos() / 1000L);
                                }
                            }
                        }
                        break;
                    case 3:
                        play_url = play.getPause();
                        AdReport.getInstance().reportUrls(play_url, data.getCurrentPos() / 1000L);
                        break;
                    case 12:
                        play_url = play.getResume();
                        AdReport.getInstance().reportUrls(play_url, data.getCurrentPos() / 1000L);
                        break;
                    case 6:
                        play_url = play.getFinish();
                        AdReport.getInstance().reportUrls(play_url, data.getCurrentPos() / 1000L);
                        break;
                }
            }
            // The callback always returns false.
            return false;
        }
    };
}

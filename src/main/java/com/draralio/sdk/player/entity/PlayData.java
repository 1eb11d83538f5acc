/*
 * Mutable holder for one playback session's state, created with the page it belongs to and handed
 * to UserCallback with each event. Apart from page, every field is set through its setter and
 * starts at its Java default of null, false or 0.
 */
package com.draralio.sdk.player.entity;

import com.draralio.sdk.entity.Play;

import java.util.List;

/**
 * 一次播放的数据与状态
 */
public class PlayData {

    // 播放所在页面
    private final String page;
    private String videoId;
    private List<Play> playList;
    private boolean mute;
    private boolean allowMobilePlay;
    // 当前播放位置，毫秒
    private long currentPos;
    // 是否已预加载下一条
    private boolean hasPreload;
    // 最近一次播放器 info 的类型（3 首帧画面）
    private int what;

    /**
     * page is fixed here and has no getter or setter in this class.
     */
    public PlayData(String page) {
        this.page = page;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public List<Play> getPlayList() {
        return playList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through here.
     */
    public void setPlayList(List<Play> playList) {
        this.playList = playList;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isAllowMobilePlay() {
        return allowMobilePlay;
    }

    public void setAllowMobilePlay(boolean allowMobilePlay) {
        this.allowMobilePlay = allowMobilePlay;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public boolean isHasPreload() {
        return hasPreload;
    }

    public void setHasPreload(boolean hasPreload) {
        this.hasPreload = hasPreload;
    }

    public int getWhat() {
        return what;
    }

    /**
     * Holds a raw player info code, a separate numbering from UserCallback's what: its field
     * comment gives 3 for the first frame, where UserCallback uses 9.
     */
    public void setWhat(int what) {
        this.what = what;
    }
}

/*
 * Gives pause and resume default bodies that forward to onDetach and onAttach, so an implementer
 * overrides them only when pausing needs to differ from detaching.
 */
package com.dalneno.videopaper.widget.gifimageview;

/**
 * 列表中可播放的条目（动图、视频、资讯曝光）：随列表滑入滑出开始和停止；
 * 列表所在页面不可见时暂停，重新可见时继续，默认与滑出、滑入相同
 */
public interface PlayableItem {

    /** 条目滑入列表 */
    void onAttach();

    /** 条目滑出列表 */
    void onDetach();

    default void pause() {
        onDetach();
    }

    default void resume() {
        onAttach();
    }
}

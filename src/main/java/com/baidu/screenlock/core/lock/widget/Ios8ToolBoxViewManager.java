/*
 * Callbacks the lock screen makes on its toolbox view at lock, pause, resume and reset, plus
 * relayout and touch control.
 */
package com.baidu.screenlock.core.lock.widget;

/**
 * 工具箱视图的管理：随锁屏的生命周期更新工具箱
 */
public interface Ios8ToolBoxViewManager {

    void onLock();

    void onPause();

    void onResume();

    void reset();

    /** 重新布局工具箱 */
    void layoutToolBox();

    /** 图标是否可点击 */
    void setIconTouchAble(boolean touchAble);
}

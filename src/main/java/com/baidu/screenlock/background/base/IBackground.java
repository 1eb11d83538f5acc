/*
 * Callbacks a lock-screen background receives. BackgroundController forwards each of its calls to
 * the single implementation it holds.
 */
package com.baidu.screenlock.background.base;

import com.baidu.screenlock.core.common.model.ImageModel;

/**
 * 定制型背景接口
 */
public interface IBackground {
    void onCreate();

    void onDestroy();

    void onScreenOn();

    void onScreenOff();

    void onLock(boolean lockForever);

    void onUnLock();

    void updateChargeState(boolean isCharging);

    void setLockBackgroundImage(ImageModel imageModel);

    void previous();

    void next();

    void play();

    void pause();
}

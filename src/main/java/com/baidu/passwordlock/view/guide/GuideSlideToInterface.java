/*
 * Single callback that a guide layer fires when it receives a touch-down.
 */
package com.baidu.passwordlock.view.guide;

/**
 * 引导层被按下时的回调
 */
public interface GuideSlideToInterface {

    void onTouchDown();
}

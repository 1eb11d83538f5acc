/*
 * Callback that receives the new lock-screen background bitmap when it changes.
 */
package com.baidu.screenlock.background.base;

import android.graphics.Bitmap;

/**
 * 锁屏背景图改变的回调
 */
public interface IBackgroundChangeListener {

    void onBackgroundChange(Bitmap bitmap);
}

/*
 * Declares the calls a right-slide lock page must implement. It returns its View and receives lock
 * and unlock, lifecycle, screen on/off, back key, page sliding, status bar height and parent
 * background changes.
 */
package com.baidu.screenlock.core.lock.lockview.base;

import android.graphics.Bitmap;
import android.view.View;

public interface RightSlideBaseInterface {
    View getView();

    void onLock(boolean isinit);

    void onUnLock();

    void onResume();

    void onPause();

    void onDestroy();

    void reset();

    void onScreenOn();

    void onScreenOff();

    boolean onKeyBack();


    void onPageSliding(int page, int move);

    void onPageEndMoving(View view, int index);

    void setStatusBarHeight(int statusbarheight, boolean tintEnabled);

    void onParentBackgroundChange(Bitmap oldBackground, Bitmap currentBackground, int duration);
}

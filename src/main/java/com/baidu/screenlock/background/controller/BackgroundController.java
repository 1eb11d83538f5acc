/*
 * Holds at most one IBackground and its type string, and forwards lock-screen events to it; every
 * forwarding method does nothing while none is set. setupBackgroundLogic installs a background
 * without destroying the previous one or calling onCreate. Callers therefore reset first and call
 * initBackground afterwards. The static NeedRecreate flag is shared by all controllers: it is set
 * from outside through setNeedRecreate and cleared on every setup.
 */
package com.baidu.screenlock.background.controller;

import android.graphics.Bitmap;

import com.baidu.screenlock.background.base.IBackground;
import com.baidu.screenlock.core.common.model.ImageModel;

public class BackgroundController {
    private IBackground backgroundLogic;
    private String backgroundType;
    /**
     * Static, so a value set through one controller is seen by all of them.
     */
    private static boolean NeedRecreate = false;

    public BackgroundController() {

    }

    public String getBackgroundType() {
        return backgroundType;
    }

    public void resetBackgroundLogic() {
        if (backgroundLogic != null) {
            // Destroys the current background before dropping it. backgroundType is not cleared,
            // so getBackgroundType still returns the old type after a reset.
            backgroundLogic.onDestroy();
        }
        backgroundLogic = null;
    }

    public void setupBackgroundLogic(IBackground background, String type) {
        // Overwrites any existing background without calling its onDestroy.
        this.backgroundLogic = background;
        this.backgroundType = type;
        // Installing a background clears any pending recreate request.
        NeedRecreate = false;
    }

    public void destroy() {
        resetBackgroundLogic();
    }

    public void screenOn() {
        if (backgroundLogic != null) {
            backgroundLogic.onScreenOn();
        }
    }

    public void screenOff() {
        if (backgroundLogic != null) {
            backgroundLogic.onScreenOff();
        }
    }

    public void setLockBackground(Bitmap bitmap) {
        if (backgroundLogic != null) {
            // Wraps the bitmap in a new ImageModel on every call.
            backgroundLogic.setLockBackgroundImage(new ImageModel(bitmap));
        }
    }

    public void previousImage() {
        if (backgroundLogic != null) {
            backgroundLogic.previous();
        }
    }

    public void nextImage() {
        if (backgroundLogic != null) {
            backgroundLogic.next();
        }
    }

    public void playImage() {
        if (backgroundLogic != null) {
            backgroundLogic.play();
        }
    }

    public void pauseImage() {
        if (backgroundLogic != null) {
            backgroundLogic.pause();
        }
    }

    public void initBackground() {
        if (backgroundLogic != null) {
            backgroundLogic.onCreate();
        }
    }

    public void unLock() {
        if (backgroundLogic != null) {
            backgroundLogic.onUnLock();
        }
    }

    public void lock(boolean lockForever) {
        if (backgroundLogic != null) {
            backgroundLogic.onLock(lockForever);
        }
    }

    public void updateChargeState(boolean isCharging) {
        if (backgroundLogic != null) {
            backgroundLogic.updateChargeState(isCharging);
        }
    }

    public static boolean isNeedRecreate() {
        return NeedRecreate;
    }

    public static void setNeedRecreate(boolean needRecreate) {
        NeedRecreate = needRecreate;
    }
}

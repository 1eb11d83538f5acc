/*
 * Configures a right-slide lock screen by supplying its password view, a lazily built Ios8MainView
 * and the right-side expanded page to the base class. Callbacks from the main view go either to
 * the base view's own methods or to the lock callback, and are dropped when that callback is null.
 * setResourcePath resolves theme data into an Ios8LockItem, which both the main view and
 * getLockBackground read.
 */
package com.baidu.screenlock.core.lock.lockview.rightslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.passwordlock.base.BasePasswordView;
import com.baidu.passwordlock.base.PasswordInterface;
import com.baidu.screenlock.core.common.pushmsg.PushInfo;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.lock.lockview.FloatLockUtil;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockChildView;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockInterface;
import com.baidu.screenlock.core.lock.lockview.base.LockChildViewInterface;
import com.baidu.screenlock.core.lock.lockview.base.RightSlideBaseInterface;
import com.baidu.screenlock.core.lock.lockview.expandview.ExpandViewType;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;

public class Ios8LockView extends RightSlideBaseView {

    /**
     * Null until setResourcePath receives a non-empty path; then the source of the background
     * image.
     */
    Ios8LockItem lockItem;
    /**
     * Created only in getMainView; lock and setResourcePath use it.
     */
    Ios8MainView ios8MainView;

    public Ios8LockView(Context context) {
        this(context, null);
    }

    public Ios8LockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Ios8LockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public PasswordInterface getPasswordView(PasswordInterface password, String ads) {
        // setTransplantBackgroud is called only on a non-null view; a null result is returned as
        // is.
        BasePasswordView pw = FloatLockUtil.getIos8PwdView(getContext(), password, ads);
        if (pw != null)
            pw.setTransplantBackgroud();
        return pw;
    }

    @Override
    public void lock(boolean force) {
        super.lock(force);

        // Applies the two visibility settings to the main view on every lock; uses ios8MainView,
        // which only getMainView creates.
        boolean visiable = SettingsConfig.getInstance(getContext()).getIos8BunarVisiable();
        ios8MainView.setLunnarVisiable(visiable);

        boolean weatherVisiable = SettingsConfig.getInstance(getContext()).getIos8WeatherVisiable();
        ios8MainView.setWeatherVisiable(weatherVisiable);
    }

    @Override
    public RightSlideBaseInterface getMainView() {
        // Built once; later calls return the same view with the same callback.
        if (ios8MainView == null) {
            ios8MainView = new Ios8MainView(getContext());
            ios8MainView.setCallback(new Ios8MainView.OnIos8Callback() {

                @Override
                public void updateParentPosition(int x) {
                    Ios8LockView.this.updateParentPosition(x);
                }

                @Override
                public void onProgressByToolBoxMoving(float progress) {
                    // Maps progress to alpha by truncation: 0.5 gives (int) 127.5 = 127, 1.0 gives
                    // 255.
                    int alpha = (int) (255 * progress);
                    updateLockBlurAlpha(alpha);
                }

                @Override
                public void onUpdatingPrepare(Drawable drawable) {
                    onUpdateRearBackground(drawable);
                }

                @Override
                public void onSetParentPaddingBottom(int paddingBottom) {
                    Ios8LockView.this.setParentPadingBottom(paddingBottom);
                }

                @Override
                public void previous() {
                    // Media and view requests reach the lock callback only when one is set;
                    // otherwise they are dropped.
                    BaseLockInterface.OnLockCallBack callback = Ios8LockView.this.getOnLockCallBack();
                    if (callback != null)
                        callback.previous();
                }

                @Override
                public void play() {
                    BaseLockInterface.OnLockCallBack callback = Ios8LockView.this.getOnLockCallBack();
                    if (callback != null)
                        callback.play();
                }

                @Override
                public void pause() {
                    BaseLockInterface.OnLockCallBack callback = Ios8LockView.this.getOnLockCallBack();
                    if (callback != null)
                        callback.pause();
                }

                @Override
                public void next() {
                    BaseLockInterface.OnLockCallBack callback = Ios8LockView.this.getOnLockCallBack();
                    if (callback != null)
                        callback.next();
                }

                @Override
                public void collect() {
                    BaseLockInterface.OnLockCallBack callback = Ios8LockView.this.getOnLockCallBack();
                    if (callback != null)
                        callback.collect();
                }

                @Override
                public void showView(View view) {
                    BaseLockInterface.OnLockCallBack callback = Ios8LockView.this.getOnLockCallBack();
                    if (callback != null)
                        callback.showView(view);
                }

                @Override
                public void dismissView(View view) {
                    BaseLockInterface.OnLockCallBack callback = Ios8LockView.this.getOnLockCallBack();
                    if (callback != null)
                        callback.dismissView(view);
                }

                @Override
                public boolean startShortCutApplication(boolean toHome, boolean isAppScheme, ShortCutApplicationManager.ShortCutType type, int launchflags, Bundle extras) {
                    // Always reports false to the main view, whatever the base view does with the
                    // request.
                    Ios8LockView.this.startShortCutApplication(toHome, isAppScheme, type, launchflags, extras);
                    return false;
                }
            });
        }
        return ios8MainView;
    }

    @Override
    public LockChildViewInterface getExpandedView() {
        // A new child view and callback are made on every call; the callback routes shortcut
        // launches and unlock requests back to this view.
        BaseLockChildView childView = ExpandViewType.ExpandType.RIGHT.getChildView(getContext());
        childView.setCallback(new BaseLockChildView.Callback() {
            @Override
            public void onStartShortCutApplication(boolean toHome, boolean isAppScheme, ShortCutApplicationManager.ShortCutType type, int launchflags, Bundle paramsBun) {
                Ios8LockView.this.startShortCutApplication(toHome, isAppScheme, type, launchflags, paramsBun);
            }

            @Override
            public void tryToUnlock() {
                Ios8LockView.this.tryToUnLock(true);
            }
        });

        //远程push 判定是否有可用数据来确认是否需要展开页
        PushInfo pushInfo = PushManager.getAvailablePushInfo(getContext(), PushManager.PushParserType.RIGHT_SCREEN_VIEW);
        // Returns null, meaning no expanded page, when there is no push data with a non-blank post
        // URL; the child view built above is then discarded.
        if (pushInfo == null || pushInfo.getPostUrl() == null || pushInfo.getPostUrl().trim().equals(""))
            return null;

        return childView;
    }


    @Override
    public boolean isNeedSetBackGround() {
        return true;
    }


    @Override
    public boolean useCommonBackgroundImg() {

        return false;
    }

    @Override
    public void setResourcePath(String resourcePath) {
        // A null or empty path resets the main view to the default theme and clears lockItem.
        if (resourcePath == null || "".equals(resourcePath)) {
            lockItem = null;
            if (ios8MainView != null) {
                ios8MainView.resetDefaultTheme();
            }
            return;
        }
        // The resolved item goes to the main view only if that view already exists.
        lockItem = FloatLockUtil.resolveIos8Resource(resourcePath);
        if (ios8MainView != null) {
            ios8MainView.setLockItem(lockItem);
        }
    }

    @Override
    public Bitmap getLockBackground() {
        try {
            // Decodes the item's background file; returns null when there is no item, the file is
            // missing or decoding throws.
            if (lockItem != null && LockFileUtil.isFileExits(lockItem.getBgPath())) {
                BitmapDrawable bmpdraw = (BitmapDrawable) BitmapDrawable.createFromPath(lockItem.getBgPath());
                return bmpdraw.getBitmap();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    public BaseLockInterface.AnimationType getAnimationType() {
        return BaseLockInterface.AnimationType.RIGHT_OUT;
    }

    @Override
    public int getFingerMagicType() {
        return 0;
    }

    @Override
    public Bitmap getFingerMagicBitmap() {
        return null;
    }
}

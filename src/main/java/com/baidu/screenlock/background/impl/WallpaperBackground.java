/*
 * Shows the lock-screen wallpaper through an ImageViewController and picks its picture from the
 * wallpaper type stored in SettingsConfig. The source is a custom file, a rotating set served by
 * LockBackgroundManager, the lock view's own background, or the system wallpaper. onCreate must
 * run first, since it builds the controller that every later image update goes through. Screen-off
 * preloads the next rotating picture, and screen-on may start a refresh of the picture pool.
 * Asynchronous results are posted to a main-looper handler before they touch the view.
 */
package com.baidu.screenlock.background.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.baidu.screenlock.background.base.BackgroundBase;
import com.baidu.screenlock.background.controller.ImageViewController;
import com.baidu.screenlock.background.viewholder.BackgroundViewHolder;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.common.model.ImageModel;
import com.baidu.screenlock.core.common.util.BitmapUtil;
import com.baidu.screenlock.core.lock.lockcore.manager.LockBackgroundManager;
import com.baidu.screenlock.core.lock.lockcore.manager.PicCacheManager;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockInterface;
import com.baidu.screenlock.core.lock.model.bean.LockBackgroundInfo;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.activity.mini.LockMiniUtil;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;
import com.nd.hilauncherdev.kitset.util.LockTelephoneTool;
import com.nd.hilauncherdev.kitset.util.LockThreadUtil;

public class WallpaperBackground extends BackgroundBase{
    /**
     * Created in onCreate and null before it, so setLockBackgroundImage and initBackground depend
     * on onCreate having run.
     */
    private ImageViewController wallpaperBackgroundController;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by the screen callbacks and read inside the changeBackground callback, so a picture
     * that arrives after the screen came back on is dropped.
     */
    private boolean isScreenOn = true;
    public WallpaperBackground(Context context, BackgroundViewHolder backgroundViewHolder) {
        super(context, backgroundViewHolder);

    }

    @Override
    public void onCreate() {
        wallpaperBackgroundController = new ImageViewController(getContext());
        // Forwards each bitmap the controller reports to notifyBackgroundChange, so listeners on
        // the base class see the new picture.
        wallpaperBackgroundController.setChangeListener(new ImageViewController.WallpaperBackgroundChangeListener() {
            @Override
            public void onBackgroundChange(Bitmap background) {
                notifyBackgroundChange(background);
            }
        });
        setContentView(wallpaperBackgroundController.createBackgroundView());
        // Runs after the controller exists, because every branch of initBackground uses it.
        initBackground();
    }

    @Override
    public void onScreenOn() {
        setScreenOn(true);
        loadWallpaperData();
    }

    @Override
    public void onScreenOff() {
        setScreenOn(false);
        // Preloading while the screen is off lets the next picture be in place when the screen
        // turns back on.
        changeBackground();
    }

    @Override
    public void setLockBackgroundImage(ImageModel imageModel) {
        // A null model is ignored and the current picture stays.
        if (null != imageModel) {
            wallpaperBackgroundController.setLockBackground(imageModel);
        }
    }

    @Override
    public void previous() {
        String lockWallpaperType = SettingsConfig.getInstance(getContext()).getLockWallpaperType();
        // Manual stepping applies only to the rotating type; other types leave the picture
        // unchanged.
        if (lockWallpaperType.equals("settings_changing_background")) {
            LockBackgroundManager.getInstance().clear();
            LockBackgroundManager.getInstance().loadPreviousImage(getContext(), new LockBackgroundManager.Callback() {
                @Override
                public void onCallback(final LockBackgroundInfo info) {
                    // Only a BitmapDrawable can be wrapped into an ImageModel, so any other
                    // drawable is dropped. The post moves the view update onto the main thread,
                    // whatever thread delivers the callback.
                    if (null != info.drawable && info.drawable instanceof BitmapDrawable) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLockBackgroundImage(new ImageModel(((BitmapDrawable) info.drawable).getBitmap()));
                                LockBackgroundManager.getInstance().next(getContext());
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void next() {
        String lockWallpaperType = SettingsConfig.getInstance(getContext()).getLockWallpaperType();
        // Same flow as previous(), but it asks for the next image with the flag set to true,
        // whereas the screen-off preload passes false.
        if (lockWallpaperType.equals("settings_changing_background")) {
            LockBackgroundManager.getInstance().clear();
            LockBackgroundManager.getInstance().loadNextImage(getContext(), true, new LockBackgroundManager.Callback() {
                @Override
                public void onCallback(final LockBackgroundInfo info) {
                    if (null != info.drawable && info.drawable instanceof BitmapDrawable) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setLockBackgroundImage(new ImageModel(((BitmapDrawable) info.drawable).getBitmap()));
                                LockBackgroundManager.getInstance().next(getContext());
                            }
                        });
                    }
                }
            });
        }
    }

    public void initBackground(){
        String lockWallpaperType = SettingsConfig.getInstance(getContext()).getLockWallpaperType();
        // The custom wallpaper is used only if this file exists. Otherwise the type matches no
        // later branch and ends in the final branch, which shows the system wallpaper.
        String customerWallpapaerName = CommonPaths.DIR_DEFAULT + "wallpaper.jpg";
        if (lockWallpaperType.equals("settings_custom_wallpaper_background") && LockFileUtil.isFileExits(customerWallpapaerName)) {
            wallpaperBackgroundController.setLockBackground(new ImageModel(customerWallpapaerName), LockMiniUtil.isfirstCreate);
                // The first-create flag is passed once and then cleared, so later creations load
                // the file with it false.
                LockMiniUtil.isfirstCreate = false;
        }
        else if (lockWallpaperType.equals("settings_changing_background")) {

            // The returned info is applied right away below. The callback applies whatever info it
            // is given later, with the same fallback, so the picture can be set twice.
            LockBackgroundInfo info = LockBackgroundManager.getInstance().getCurrentImage(getContext(), new LockBackgroundManager.Callback() {

                @Override
                public void onCallback(LockBackgroundInfo info) {
                    ImageModel imageModel;
                    if (info != null && info.drawable instanceof BitmapDrawable) {
                        imageModel = new ImageModel(((BitmapDrawable) info.drawable).getBitmap());
                    }
                    else {
                        Bitmap bitmap = BitmapUtil.getWallpaperByService(getContext(), 1);
                        imageModel = new ImageModel(bitmap);
                    }
                    setLockBackgroundImage(imageModel);
                }

            });

            ImageModel imageModel;
            if (info != null && info.drawable instanceof BitmapDrawable) {
                imageModel = new ImageModel(((BitmapDrawable) info.drawable).getBitmap());
            }
            else {
                Bitmap bitmap = BitmapUtil.getWallpaperByService(getContext(), 1);
                imageModel = new ImageModel(bitmap);
            }
            setLockBackgroundImage(imageModel);

        }
        else if( lockWallpaperType.equals("settings_lock_background") ){
            // The lock view's own background comes first; if it is null, the system wallpaper is
            // used instead.
            Bitmap lockBackgrond = getLockInterface().getLockBackground();
            if(lockBackgrond == null) {
                lockBackgrond = BitmapUtil.getWallpaperByService(getContext(), 1);
            }
            setLockBackgroundImage(new ImageModel(lockBackgrond));
        }
        else{
            Bitmap bitmap = BitmapUtil.getWallpaperByService(getContext(), 1);
            ImageModel imageModel = new ImageModel(bitmap);
            setLockBackgroundImage(imageModel);
        }

    }

    public void changeBackground(){
        // Returns unless the rotation is playing, a lock view exists and wants a background set,
        // and the type is the rotating one.
        if (!LockBackgroundManager.getInstance().isPlaying(getContext()) ||
                getLockInterface() == null || !getLockInterface().isNeedSetBackGround() || !SettingsConfig.getInstance(getContext()).getLockWallpaperType().equals("settings_changing_background")) {
            return;
        }

        LockBackgroundManager.getInstance().loadNextImage(getContext(), false, new LockBackgroundManager.Callback() {
            @Override
            public void onCallback(final LockBackgroundInfo info) {
                // isScreenOn is checked when the image arrives, not when it was requested. If the
                // screen turned on in the meantime, the picture is skipped and the visible one is
                // not swapped.
                if (!isScreenOn && null != info && null != info.drawable && info.drawable instanceof BitmapDrawable) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LockBackgroundManager.getInstance().next(getContext());
                            setLockBackgroundImage(new ImageModel(((BitmapDrawable) info.drawable).getBitmap()));
                        }
                    });
                }
            }
        });
    }

    public void setScreenOn(boolean isOn) {
        isScreenOn = isOn;
    }

    /**
     * Only triggers a refresh; the load itself runs on a LockThreadUtil worker, off the calling
     * thread.
     */
    public void loadWallpaperData() {
        BaseLockInterface lockInterface = getLockInterface();
        if (lockInterface == null) {
            return;
        }
        String lockType = SettingsConfig.getInstance(getContext()).getLockWallpaperType();

        boolean isLoadData = LockBackgroundManager.getInstance().isLoadNetImageDataAvailable(getContext());

        // All of these must hold: the lock view wants a background, the type is the rotating one,
        // data loading is available, Wi-Fi is on, and this is not a fast repeat request. On top of
        // that, either fewer than 10 pictures are cached and checkUpdateTimeOk passes for
        // 1000*60*30 (1,800,000), or checkUpdateTimeOk passes with its default. For example, 4
        // cached pictures plus a passing 1,800,000 check trigger a load, while 12 cached pictures
        // need the default check.
        if (lockInterface.isNeedSetBackGround() && "settings_changing_background".equals(lockType) && isLoadData && LockTelephoneTool.isWifiEnable(getContext())
                && !LockBackgroundManager.isFastRequest() && ((PicCacheManager.getPicCacheCount() < 10 && LockBackgroundManager.checkUpdateTimeOk(getContext(), 1000*60*30)) || LockBackgroundManager.checkUpdateTimeOk(getContext()))) {
            LockThreadUtil.executeMore(new Runnable() {
                @Override
                public void run() {
                    LockBackgroundManager.getInstance().loadData(getContext(), true);
                }
            });
        }
    }
}

/*
 * Manages a full-screen ImageView used as the wallpaper background. createBackgroundView builds it
 * and must run before any setLockBackground, because those methods use mBackground directly. An
 * ImageModel is shown from its bitmap when it has one. Otherwise it is loaded by URI through
 * AsyncImageLoader, whose drawable can arrive as a return value, through the callback, or both.
 * Every path ends in setLockBackground(Bitmap), which sets the image and notifies the optional
 * listener.
 */
package com.baidu.screenlock.background.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.screenlock.core.common.manager.AsyncImageLoader;
import com.baidu.screenlock.core.common.model.ImageModel;
import com.baidu.screenlock.lockcore.activity.mini.LockMiniUtil;

public class ImageViewController {
    private Context context;
    private ImageView mBackground;
    private AsyncImageLoader imageLoader;
    private WallpaperBackgroundChangeListener changeListener;

    public ImageViewController(Context context) {
        this.context = context;
        imageLoader = new AsyncImageLoader();
    }

    public Context getContext() {
        return context;
    }

    public void setChangeListener(WallpaperBackgroundChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 初始化壁纸背景布局
     */
    public View createBackgroundView() {
        mBackground = new ImageView(getContext());
        FrameLayout.LayoutParams layoutPara = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBackground.setLayoutParams(layoutPara);
        // FIT_XY stretches the bitmap to fill the view without keeping its aspect ratio.
        mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        return mBackground;
    }

    /**
     * 设置锁屏背景（优先使用图片，否则通过图片Uri加载）
     */
    public void setLockBackground(ImageModel imageModel, boolean isChanged) {
        // A null model leaves the current background unchanged.
        if (imageModel != null) {
            if (imageModel.hasBitmap()) {
                setLockBackground(imageModel.getBitmap());
            } else {
                // Passes LockMiniUtil.isfirstCreate as the loader's second argument.
                Drawable drawable = imageLoader.loadDrawable(imageModel.getImageUri(), LockMiniUtil.isfirstCreate,
                        new AsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                // Only BitmapDrawable results are applied; other drawable types
                                // are ignored.
                                if (imageDrawable != null && imageDrawable instanceof BitmapDrawable) {
                                    setLockBackground(((BitmapDrawable) imageDrawable).getBitmap());
                                }
                            }
                        });
                // A non-null return value is applied at once; when it is null, only the callback
                // can set the image.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    setLockBackground(((BitmapDrawable) drawable).getBitmap());
                }
            }
        }
    }

    public void setLockBackground(ImageModel imageModel) {
        // Delegates with isChanged set to false.
        setLockBackground(imageModel, false);
    }

    /**
     * 设置锁屏界面背景
     */
    public void setLockBackground(Bitmap bitmap) {
        // Throws if createBackgroundView has not run yet. The listener is optional and only
        // notified when one has been set.
        mBackground.setImageBitmap(bitmap);
        if (changeListener != null) {
            changeListener.onBackgroundChange(bitmap);
        }
    }

    public ImageView getBackground() {
        return mBackground;
    }

    public interface WallpaperBackgroundChangeListener {
        void onBackgroundChange(Bitmap bitmap);
    }
}

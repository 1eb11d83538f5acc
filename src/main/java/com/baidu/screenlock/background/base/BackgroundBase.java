/*
 * Abstract base for custom lock-screen backgrounds. It keeps a context and a BackgroundViewHolder
 * whose background layout receives the subclass's views. It also offers helpers to inflate or find
 * views there, read the customize-background JSON from SettingsConfig and reach the lock content.
 * The lock, unlock, image and playback callbacks default to doing nothing, while onCreate,
 * onScreenOn and onScreenOff are left for subclasses. Charge state is stored for isCharging, and
 * new bitmaps reach the listener through notifyBackgroundChange.
 */
package com.baidu.screenlock.background.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.screenlock.background.viewholder.BackgroundViewHolder;
import com.baidu.screenlock.core.common.model.ImageModel;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockInterface;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

public abstract class BackgroundBase implements IBackground {
    private IBackgroundChangeListener backgroundChangeListener;
    private Context mContext;
    private BackgroundViewHolder viewHolder;
    private boolean isCharging;

    public BackgroundBase(Context context, BackgroundViewHolder viewHolder) {
        this.mContext = context;
        this.viewHolder = viewHolder;
    }

    /**
     * set background change listener
     */
    public void setBackgroundChangeListener(IBackgroundChangeListener listener) {
        this.backgroundChangeListener = listener;
    }

    /**
     * notify listener bitmap changed when background changed;
     */
    protected void notifyBackgroundChange(Bitmap bitmap) {
        // A null bitmap is never forwarded, and with no listener set the change is dropped.
        if (backgroundChangeListener != null && bitmap != null) {
            backgroundChangeListener.onBackgroundChange(bitmap);
        }
    }

    public boolean isCharging() {
        return isCharging;
    }

    /**
     * 在背景布局中添加内容
     */
    public void setContentView(View view) {
        // Adds rather than replaces, so repeated calls stack views in the layout until onDestroy
        // clears them.
        viewHolder.getBackgroundLayout().addView(view, new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    public void setContentView(int layoutId) {
        try {
            // Passing the layout as root attaches the inflated views to it. Inflation errors are
            // printed and swallowed.
            LayoutInflater.from(mContext).inflate(layoutId, viewHolder.getBackgroundLayout());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T extends View> T findViewById(@IdRes int id) {
        // The cast is unchecked, so a T that does not match the found view fails with a
        // ClassCastException at the caller's assignment. Only the background layout is searched.
        return (T) viewHolder.getBackgroundLayout().findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public String getJsonParam() {
        // Reads the stored parameter string again on every call; nothing is cached.
        return SettingsConfig.getInstance(getContext()).getCustomizeBackgroundParam();
    }

    public BaseLockInterface getLockInterface() {
        return viewHolder.getLockContent();
    }

    @Override
    public void onDestroy() {
        // Removes every child view from the background layout, so subclasses that override
        // onDestroy need to call super to keep this cleanup.
        viewHolder.getBackgroundLayout().removeAllViews();
    }

    @Override
    public void onLock(boolean lockForever) {
    }

    @Override
    public void onUnLock() {
    }

    @Override
    public void setLockBackgroundImage(ImageModel imageModel) {
    }

    @Override
    public void previous() {

    }

    @Override
    public void next() {

    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void updateChargeState(boolean isCharging) {
        // This is the only place the charge flag is set; isCharging reads it back.
        this.isCharging = isCharging;
    }
}

/*
 * Carries the views and lock content a background needs, handed from the lock screen through
 * BackgroundFactory into each background's constructor. Each field is set by the caller and stays
 * null until its setter runs; the holder checks nothing.
 */
package com.baidu.screenlock.background.viewholder;

import android.widget.FrameLayout;

import com.baidu.screenlock.core.common.toolbox.ToolBoxChangeBackgroundView;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockInterface;

public class BackgroundViewHolder {
    private FrameLayout mBackgroundLayout;
    private ToolBoxChangeBackgroundView changeBackgroundView;
    private BaseLockInterface mLockContent;

    public void setLockContent(BaseLockInterface mLockContent) {
        this.mLockContent = mLockContent;
    }

    public BaseLockInterface getLockContent() {
        return mLockContent;
    }

    public FrameLayout getBackgroundLayout() {
        return mBackgroundLayout;
    }

    public void setBackgroundLayout(FrameLayout backgroundLayout) {
        mBackgroundLayout = backgroundLayout;
    }

    public ToolBoxChangeBackgroundView getChangeBackgroundView() {
        return changeBackgroundView;
    }

    public void setChangeBackgroundView(ToolBoxChangeBackgroundView changeBackgroundView) {
        this.changeBackgroundView = changeBackgroundView;
    }
}

/*
 * Base for pages shown inside the lock screen. It gives empty bodies for the lifecycle, screen,
 * lock, paging, padding and background hooks of LockChildViewInterface, so a subclass overrides
 * only what it needs. setStatusBarHeight, setRootView, reset and onKeyBack stay abstract. It also
 * holds a key/value map for arbitrary per-view data, the page index and count pushed in by the
 * container, and a touch-disable flag. A Callback lets the page ask its host to unlock or to start
 * a shortcut application.
 */
package com.baidu.screenlock.core.lock.lockview.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 锁屏子View
 */
public abstract class BaseLockChildView extends RelativeLayout implements LockChildViewInterface {
    /**
     * Created on the first setKeyValue call; until then getKeyValue returns null for every key.
     */
    Map<String, Object> mKeyMap;
    /**
     * Stay -1 and 0 until the container calls setCurrentViewIndex.
     */
    int mCurIndex = -1, mChildCount = 0;
    boolean mDisableTouchEvent = false;
    Callback mCallback;
    
    public BaseLockChildView(Context context) {
        super(context);
    }
    
    public BaseLockChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
    
    protected Callback getCallback() {
        return mCallback;
    }
    
    @Override
    public void onResume() {
    }
    
    @Override
    public void onPause() {
    }
    
    @Override
    public void onDestroy() {
    }
    
    @Override
    public void onScreenOn() {
    }

    @Override
    public void onScreenOff() {
    }
    
    @Override
    public void onLock(boolean isKeyGuardLocked) {
    }
    
    @Override
    public void onUnLock(boolean isKeyGuardLocked) {
    }    
    
    public View getView() {
        return this;
    }
    
    public void setKeyValue(String key, Object value) {
        if (mKeyMap == null) {
            mKeyMap = new HashMap<String, Object>();
        }
        mKeyMap.put(key, value);
    }
    
    public Object getKeyValue(String key) {
        // A null or blank key returns null here even when setKeyValue stored a value under it,
        // because setKeyValue does not check the key.
        if (mKeyMap == null || key == null || key.trim().equals("")) {
            return null;
        }
        return mKeyMap.get(key);
    }
    
    @Override
    public void setPaddingBottom(int paddingBottom) {
    }

    public void setCurrentViewIndex(int index, int sum) {
        mCurIndex = index;
        mChildCount = sum;
    }

    @Override
    public void onParentBackgroundChange(Bitmap drawable, Bitmap bmpBlur, int mask){}

    public boolean isDisableTouchEvent() {
        return mDisableTouchEvent;
    }
    
    /**
     * Anyone may clear the flag, but only subclasses can set it, through setDisableTouchEvent.
     */
    public void resetDisableTouchEvent() {
        mDisableTouchEvent = false;
    }
    
    protected void setDisableTouchEvent(boolean disableTouchEvent) {
        mDisableTouchEvent = disableTouchEvent;
    }
    
    /**
     * Requests a page sends upward: a plain unlock, or a shortcut launch that may also unlock the
     * keyguard with or without animation.
     */
    public interface Callback {
        public void tryToUnlock();
        
        public void onStartShortCutApplication(boolean tryToUnlockKeyGuard, boolean needUnlockAnimation, ShortCutApplicationManager.ShortCutType type,int uid, Bundle extra);
    }

    @Override
    public void onPageSliding(int offsetX, int offsetY) {
    }

    @Override
    public void onPageEndMoving(View view, int page) {
    }
}

/*
 * Contract each page in the lock screen implements. The container forwards to every page the
 * status-bar size, its root view, paging progress, background and blurred bitmaps, lifecycle,
 * screen and lock events, bottom padding and the back key. getView supplies the View the container
 * works with.
 */
package com.baidu.screenlock.core.lock.lockview.base;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public interface LockChildViewInterface {
	
	public void setStatusBarHeight(int height,boolean isVeritical);
	public void setRootView(ViewGroup group);
	public void onPageEndMoving(View newPage,int newScreen);
	public void onPageSliding(int scrollX,int scrollY);
	public void onParentBackgroundChange(Bitmap drawable, Bitmap bmpBlur, int maskPercent);
	public void onResume();
	public void onPause();
	public void reset();
	public void onDestroy();
	public void onScreenOn();
	public void onScreenOff();
	/**
	 * 如果自View需要监控Back事件，请返回true,外部atyty将不做处理
	 * @return
	 */
	public boolean onKeyBack();
	public void onLock(boolean isKeyGuardLocked);
	public void onUnLock(boolean isKeyGuardLocked);
	public View getView();
	
	public void setPaddingBottom(int paddingBottom);
}

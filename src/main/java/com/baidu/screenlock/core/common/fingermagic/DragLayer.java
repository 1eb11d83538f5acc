/*
 * Contract for a layer that lets finger-effect code register touch listeners and add or remove its
 * GL surface views.
 */
package com.baidu.screenlock.core.common.fingermagic;

import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * 指尖特效的承载层：接收触摸事件并放置特效的GL视图
 */
public interface DragLayer {

    void addTouchListener(View.OnTouchListener listener);

    void removeTouchListener(View.OnTouchListener listener);

    void addView(GLSurfaceView view);

    void removeView(GLSurfaceView view);
}

/*
 * Keeps the XNativeView objects registered by video feed items and, through renderNextView,
 * renders at most one of them at a time based on how much of each is on screen. pause and resume
 * act only on the view currently rendered; clearViews empties the list but keeps that current
 * view.
 */
package com.dalneno.adSdk.adPlatform;

import com.baidu.mobads.component.XNativeView;
import com.dalneno.adSdk.common.ViewVisibility;

import java.util.ArrayList;
import java.util.Iterator;

/**
        混合列表可能会含有自动播放的广告，目前保证在instance中只会展现一个自动播放的广告view。
        这个view池的目的是管理这些view，保证只会有一个view被渲染展现。
 */
public class NativeViewPool {
    /**
     * Registered views in order of first add; renderNextView scans them in this order.
     */
    private ArrayList<XNativeView> views;
    private XNativeView currentView;

    public NativeViewPool() {
        reset();
    }

    public void reset() {
        if (views != null) {
            views.clear();
        } else {
            views = new ArrayList<>();
        }
    }

    protected synchronized void addView(XNativeView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    protected synchronized void renderNextView() {
        // 当前view为空或可见度小于70%时，在view池中查找第一个可见度大于80%的view进行渲染
        if (currentView == null || ViewVisibility.getVisiblePercent(currentView) < 70) {
            for(XNativeView view : views) {
                if(ViewVisibility.getVisiblePercent(view) > 80) {
                    // Switching only below 70% and picking only above 80% keeps the current view
                    // while it is partly scrolled. At 75% it stays rendered; once it drops under
                    // 70%, the first listed view above 80% is chosen.
                    currentView = view;
                    currentView.render();
                    break;
                }
            }
        }

        // 有可能没有找到合适的渲染view，这种情况是要等着未来滑动被当前view重复调一次renderNextView
    }

    protected void resume() {
        if(currentView != null) {
            synchronized (currentView) {
                currentView.resume();
            }
        }
    }

    protected void pause() {
        if (currentView != null) {
            synchronized (currentView) {
                currentView.pause();
            }
        }
    }

    protected void clearViews() {
        views.clear();
    }
}

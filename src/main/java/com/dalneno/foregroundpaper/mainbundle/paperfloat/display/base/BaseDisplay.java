/*
 * Base for one floating layer that owns a single view and keeps it in step with a PaperConfig.
 * updateConfig stores the config and, once a view exists, runs applySize (layout params, then
 * position and alpha) and then applyIfChanged, which calls the subclass's bindConfig only when the
 * config's source time differs from lastSrcTime. attachTo inserts the view into a parent at an
 * index and, after the first layout change, reapplies the stored config. reset clears lastSrcTime
 * and hides; release also detaches and drops the view, so later updateConfig calls only store the
 * config until a subclass sets view again.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatCallback;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.pricing.ScreenSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础显示单元
 */

public abstract class BaseDisplay<T extends View> {
    /**
     * Candidate values for alphaFactor; applyPosition multiplies the config's alpha by the factor,
     * e.g. 0.5 * 0.8 = 0.4.
     */
    public static final float MAX_ALPHA_FULL = 1.0f;
    public static final float MAX_ALPHA_BACKGROUND = 0.9f;
    public static final float MAX_ALPHA_FOREGROUND = 0.8f;

    protected final List<com.github.jinatonic.confetti.ConfettiManager> confettiManagers = new ArrayList<>();
    /**
     * Reported by isInteractive; subclasses switch it on, as ClockEffect does.
     */
    protected boolean interactive = false;
    protected T view = null;
    protected PaperConfig config = null;

    protected float alphaFactor;

    private int layerKey;//图层
    private int layerOrder;//图层的绘制顺序
    /**
     * Zero means nothing has been bound yet, which forces bindConfig on the next applyIfChanged
     * whatever the config's source time is.
     */
    protected long lastSrcTime = 0;//跳过重复的实体更绘制
    /**
     * Read once when the object is created, so applySize and applyPosition keep using these values
     * afterwards.
     */
    private int screenWidth = (int) ScreenSize.getWidth();
    private int screenHeight = (int) ScreenSize.getHeight();

    /**
     * layerKey is only a fallback; getLayerKey prefers the key of the current config once one is
     * set.
     */
    public BaseDisplay(Context context, int layerKey, int layerOrder, float alphaFactor) {
        this.layerKey = layerKey;
        this.layerOrder = layerOrder;
        this.alphaFactor = alphaFactor;
    }

    /**
     * 配置变化，更新view
     */
    public void updateConfig(PaperConfig paperConfig) {
        this.config = paperConfig;
        // Without a view the config is only stored; attachTo's layout listener reapplies it later.
        if (view != null) {
            // Size comes before binding because applySize also applies position and alpha, and
            // bindConfig may depend on the new layout params.
            applySize(paperConfig);
            applyIfChanged(paperConfig);
        }
    }

    /**
     * 图层的可见性发生改变
     */
    public void onVisibilityChanged(boolean show) {
        if (show) show(); else hide();
    }

    /**
     * 将用户视图附加到主视图中
     */
    public void attachTo(ViewGroup parent, int order) {
        if(view == null || parent == null) return;
        // A negative index or Integer.MAX_VALUE means append. If the view already sits in this
        // parent, the child count includes it, so the last slot is one lower: with 3 children
        // including the view the target becomes 2, and addViewAt then returns early if the view is
        // already there.
        if (order < 0 || order == Integer.MAX_VALUE) {
            order = parent.getChildCount();
            if (view.getParent() == parent) order--;
        }
        addViewAt(parent, order);
        // One-shot listener: it removes itself on the first layout change, so the config is
        // reapplied once per attach.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                view.removeOnLayoutChangeListener(this);

                // The reapply is posted with zero delay rather than run inside the layout
                // callback.
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // config is still null if attachTo ran before any updateConfig, in which
                        // case nothing is reapplied.
                        if (config != null)
                            updateConfig(config);
                    }
                }, 0);
            }
        });
    }

    private void addViewAt(ViewGroup parent, int order) {
        if (parent == null || view == null) return;
        // Already at the requested index, so the remove and re-add are skipped.
        if (parent.indexOfChild(view) == order) return;

        // Android's addView rejects a child that already has a parent, so the view is first
        // removed from wherever it is.
        detachView();

        try {
            // An out-of-range index makes addView throw; the exception is printed and the view
            // stays detached.
            parent.addView(view, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新实体纸张
     */
    protected abstract void bindConfig(PaperConfig entity) throws IOException;

    /**
     * 重置状态
     */
    public void reset() {
        // Zeroing lastSrcTime makes the next updateConfig rebind even an unchanged config.
        lastSrcTime = 0;
        hide();
    }

    /**
     * 释放资源
     */
    public void release() {
        // reset hides through view, so it has to run before view is cleared.
        reset();
        detachView();
        view = null;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Rebinds only on a new source time: with lastSrcTime 500, a config at 500 is skipped and one
     * at 600 is bound. lastSrcTime is written only after bindConfig returns, so a bind that throws
     * is retried on the next call.
     */
    protected void applyIfChanged(PaperConfig config) {
        if (view == null || config == null) return;
        if (lastSrcTime == 0 || config.getSrcTime() != lastSrcTime) {
            try {
                bindConfig(config);
                lastSrcTime = config.getSrcTime();
                if (config.isBackgroundLayer()) {
                    PaperFloatView.refreshBackground();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only FrameLayout.LayoutParams are handled; with any other params neither size nor position
     * nor alpha is applied.
     */
    private void applySize(PaperConfig entity) {
        if (view == null || entity == null) return;
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (entity.isWrapContent()) {
                lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else if (entity.getWidthPercent() < 1 || entity.getHeightPercent() < 1) {
                lp.width = (int) (getScreenWidth() * entity.getWidthPercent());
                lp.height = (int) (getScreenHeight() * entity.getHeightPercent());
            } else {
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            view.setLayoutParams(lp);
            applyPosition(entity);
        }
    }

    /**
     * 应用位置和透明度效果
     */
    protected void applyPosition(PaperConfig entity) {
        // Offsets are fractions of the screen size, e.g. left 0.25 on a 1080 pixel width puts x at
        // 270.
        view.setX(getScreenWidth() * entity.getLeftPercent());
        view.setY(getScreenHeight() * entity.getTopPercent());
        view.setAlpha(entity.getAlphaPercent() * alphaFactor);
    }

    private void detachView() {
        if (view == null || view.getParent() == null) return;
        ((ViewGroup) view.getParent()).removeView(view);
    }

    public int getLayerKey() {
        return config != null ? config.getLayerKey() : layerKey;
    }

    public int getLayerOrder() {
        return layerOrder;
    }

    public T getView() {
        return view;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void onEvent(String event, PaperFloatCallback callback) {

    }

    public void show() {
        view.setVisibility(View.VISIBLE);
        setParentVisibility(true);
    }

    public void hide() {
        view.setVisibility(View.INVISIBLE);
        setParentVisibility(false);
    }

    /**
     * Only below API 21 is the parent touched. Showing makes the parent VISIBLE if it isn't;
     * hiding makes it INVISIBLE only when no child is still VISIBLE, and since this view was just
     * set INVISIBLE, its siblings decide.
     */
    private void setParentVisibility(boolean visible) {
        if (Build.VERSION.SDK_INT < 21) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                boolean vanished = true;
                if (visible) {
                    if (parent.getVisibility() == View.VISIBLE) return;
                    vanished = false;
                } else {
                    if (parent.getVisibility() == View.INVISIBLE) return;
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        if (child.getVisibility() == View.VISIBLE) {
                            vanished = false;
                        }
                    }
                }
                parent.setVisibility(vanished ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}

/*
 * Draws the foreground in one window over other apps, held in a static instance so there is at
 * most one. show creates the window on first use and then matches child displays to the config
 * list, keyed by layer key in a SparseArray. A layer whose display kind changed gets a new
 * display, every listed layer gets updateConfig and show, and displays for layers no longer listed
 * are released. hide releases all displays and removes the window, and isShowing only tests
 * whether the instance exists.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.ImageDisplay;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.VideoDisplay;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseDisplay;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.clock.TextClockEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 前景浮层：覆盖在其他应用上的不可触摸窗口，每个图层配置由一个显示单元绘制。
 * 没有图层或没有悬浮窗权限时不显示。
 */
public class PaperFloatView extends FrameLayout {

    private static PaperFloatView instance;

    private final SparseArray<BaseDisplay> displays = new SparseArray<>();

    private PaperFloatView(Context context) {
        super(context);
    }

    public static boolean canShow(Context context) {
        // Before API 23 the overlay permission is granted at install; from 23 on it needs
        // Settings.canDrawOverlays.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /**
     * 按图层配置显示浮层：新图层创建显示单元，已有的更新，不再有的释放。
     */
    public static void show(Context context, List<PaperConfig> configs) {
        // With no layers or no permission, an existing window is removed rather than left empty,
        // and PaperSceneManager tries again on the next resume.
        if (configs.isEmpty() || !canShow(context)) {
            hide();
            return;
        }
        if (instance == null) {
            // The application context lets the window outlive any activity.
            instance = new PaperFloatView(context.getApplicationContext());
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.START | Gravity.TOP;
            windowManager(context).addView(instance, lp);
        }
        instance.updateLayers(configs);
    }

    public static boolean isShowing() {
        return instance != null;
    }

    public static void hide() {
        if (instance == null) return;
        for (int i = 0; i < instance.displays.size(); i++) {
            // Displays are released before the view is removed. Clearing instance afterwards makes
            // the next show build a new window.
            instance.displays.valueAt(i).release();
        }
        instance.displays.clear();
        windowManager(instance.getContext()).removeView(instance);
        instance = null;
    }

    /**
     * 背景图层更换素材后重绘浮层
     */
    public static void refreshBackground() {
        if (instance != null) {
            // This only redraws the window; it does not rebind any material.
            instance.invalidate();
        }
    }

    private void updateLayers(List<PaperConfig> configs) {
        // The keys seen in this pass tell the second loop which displays are stale.
        List<Integer> keys = new ArrayList<>();
        for (PaperConfig config : configs) {
            keys.add(config.getLayerKey());
            BaseDisplay display = displays.get(config.getLayerKey());
            // For example, a layer going from image type 101 to video type 201 has its
            // ImageDisplay released and a VideoDisplay created in its place.
            if (display != null && !sameKind(display, config)) {
                display.release();
                display = null;
            }
            if (display == null) {
                display = createDisplay(config);
                displays.put(config.getLayerKey(), display);
                // The new display is already in displays but not yet a child, so orderOf does not
                // count it.
                display.attachTo(this, orderOf(display));
            }
            display.updateConfig(config);
            display.show();
        }
        // Walking backwards keeps removeAt from shifting entries that have not been visited.
        for (int i = displays.size() - 1; i >= 0; i--) {
            if (!keys.contains(displays.keyAt(i))) {
                displays.valueAt(i).release();
                displays.removeAt(i);
            }
        }
    }

    /**
     * 位置按图层绘制顺序：顺序小的在下面
     */
    private int orderOf(BaseDisplay display) {
        // The result counts attached children whose display has a lower layer order, and it is
        // used as the insert position. For example, with children of orders 1 and 2 and a new
        // order-2 display, the count is 1, so the new one goes above order 1 and below the
        // existing order 2.
        int order = 0;
        for (int i = 0; i < getChildCount(); i++) {
            for (int j = 0; j < displays.size(); j++) {
                BaseDisplay other = displays.valueAt(j);
                if (other.getView() == getChildAt(i) && other.getLayerOrder() < display.getLayerOrder()) {
                    order++;
                }
            }
        }
        return order;
    }

    private static boolean sameKind(BaseDisplay display, PaperConfig config) {
        return display.getClass() == createDisplayClass(config);
    }

    private static Class<?> createDisplayClass(PaperConfig config) {
        if (config.getType() == PaperConfig.TYPE_CLOCK) return TextClockEffect.class;
        // Integer division puts types 100 to 199 here, for example 150 / 100 = 1, while 301 falls
        // through to video. The clock type is checked first.
        if (config.getType() / 100 == 1) return ImageDisplay.class;
        return VideoDisplay.class;
    }

    private BaseDisplay createDisplay(PaperConfig config) {
        Context context = getContext();
        Class<?> kind = createDisplayClass(config);
        if (kind == TextClockEffect.class) {
            // Order 3 places the clock above image and video layers, which use orders 1 and 2.
            return new TextClockEffect(context, config.getLayerKey(), 3, BaseDisplay.MAX_ALPHA_FOREGROUND);
        }
        // Background layers get order 1 and the background alpha cap; every other non-clock layer
        // gets order 2 and the full cap.
        float alphaFactor = config.isBackgroundLayer() ? BaseDisplay.MAX_ALPHA_BACKGROUND : BaseDisplay.MAX_ALPHA_FULL;
        int order = config.isBackgroundLayer() ? 1 : 2;
        if (kind == ImageDisplay.class) {
            return new ImageDisplay(context, config.getLayerKey(), order, alphaFactor);
        }
        return new VideoDisplay(context, config.getLayerKey(), order, alphaFactor);
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}

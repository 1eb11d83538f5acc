/*
 * Clock layer whose text view is refreshed by a repeating timer; subclasses implement updateTime
 * and format with timeFormat. Each updateConfig forces wrap-content sizing, runs the base update,
 * sets text size and colors, picks the tick interval and format from the clock accuracy, and
 * restarts the timer. bindConfig does nothing here, so the base source-time check triggers no
 * binding; reset stops the timer and pause or resume act on the running one.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.clock;

import io.reactivex.functions.Consumer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.dalneno.foregroundpaper.R;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseDisplay;
import com.dalneno.foregroundpaper.mainbundle.views.FPClockTextView;
import com.weldenor.timer.IntervalTimer;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 时钟效果，按精度定时刷新时间文本
 */

public abstract class ClockEffect extends BaseDisplay<FPClockTextView> {

    /**
     * Replaced by applyAccuracy on every updateConfig; subclasses read it in updateTime.
     */
    protected SimpleDateFormat timeFormat;

    private IntervalTimer timer;
    private int tickInterval;
    private final float minSize, maxSize;

    public ClockEffect(Context context, int layerKey, int layerOrder, float alphaFactor) {
        super(context, layerKey, layerOrder, alphaFactor);
        interactive = true;
        view = new FPClockTextView(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/time.ttf");
        view.setTypeface(typeface);
        view.setShadowLayer(2, 5, 5, Color.BLACK);

        int paddingH = DensityUtil.dip2px(context, 10);
        int paddingV = DensityUtil.dip2px(context, 6);
        view.setPadding(paddingH, paddingV, paddingH, paddingV);

        // getDimension returns these resource sizes in pixels; updateConfig interpolates between
        // them.
        minSize = context.getResources().getDimension(R.dimen.fp_effect_clock_min_size);
        maxSize = context.getResources().getDimension(R.dimen.fp_effect_clock_max_size);
    }

    @Override
    protected void bindConfig(PaperConfig entity) {

    }

    @Override
    public void updateConfig(PaperConfig entity) {
        if (view == null || entity == null)
            return;
        // Set before the base update so applySize takes its WRAP_CONTENT branch; this changes the
        // caller's entity object.
        entity.setWrapContent(true);
        super.updateConfig(entity);
        // Linear interpolation by size percent: with min 20, max 60 and percent 0.5 the size is 20
        // + 40 * 0.5 = 40.
        float size = minSize + (maxSize - minSize) * entity.getSizePercent();
        view.setTextSize(size);
        view.setTextColor(entity.getColor());
        view.setBackgroundColor(entity.getBackgroundColor());
        applyAccuracy(entity);
        startTimer();
    }

    private void applyAccuracy(PaperConfig entity) {
        // Accuracy 2 ticks every 33 ms and shows milliseconds; 1 and any other value tick every
        // 1000 ms and show seconds.
        switch (entity.getClockAccuracy()) {
            case 1:
                tickInterval = 1000;
                timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                break;
            case 2:
                tickInterval = 33;
                timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
                break;
            default:
                tickInterval = 1000;
                timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                break;
        }
    }

    private void startTimer() {
        // The previous timer is stopped first so repeated updateConfig calls leave a single
        // running timer.
        stopTimer();
        timer = IntervalTimer.builder().setPeriod(tickInterval).setDuration(Integer.MAX_VALUE).setTimeUnit(TimeUnit.MILLISECONDS).setNextAction(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Each tick hands off to the subclass to redraw the time.
                updateTime();
            }
        }).build();
        timer.start();
    }

    protected void stopTimer() {
        if (timer != null) {
            timer.stopTimer();
            timer = null;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // After reset the timer stays stopped until the next updateConfig starts a new one.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no timer, such as before the first updateConfig or after reset, pause and resume do
        // nothing.
        if (timer != null)
            timer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null)
            timer.pause();
    }

    /**
     * 每次计时回调时刷新显示的时间
     */
    protected abstract void updateTime();
}

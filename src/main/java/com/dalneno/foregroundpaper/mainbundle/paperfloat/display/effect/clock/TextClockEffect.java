/*
 * Digital clock layer: updateTime formats the current time with the inherited timeFormat and
 * writes it into the inherited text view.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.clock;

import android.content.Context;

import java.util.Date;

/**
 * 数字时钟：每次计时回调显示当前时间
 */
public class TextClockEffect extends ClockEffect {

    public TextClockEffect(Context context, int layerKey, int layerOrder, float alphaFactor) {
        super(context, layerKey, layerOrder, alphaFactor);
    }

    @Override
    protected void updateTime() {
        view.setText(timeFormat.format(new Date()));
    }
}

/*
 * Alpha slider panel in which progress 0..100 maps linearly onto minAlpha..1. A drag reports the
 * mapped alpha through onAlphaChanging while the user moves the slider, and through onAlphaChanged
 * on release. setup should run before the panel is used: until then minAlpha is 0 and the listener
 * is null, so nothing is reported.
 */
package com.dalneno.foregroundpaper.mainbundle.views.adjustpannel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalneno.foregroundpaper.R;

/**
 * 属性调整面板：透明度滑杆
 */
public class PropertyAdjustPannel extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private static final int MAX = 100;

    private TextView titleView;
    private SeekBar alphaBar;
    private float minAlpha;
    private OnAlphaChangeListener listener;

    public PropertyAdjustPannel(Context context) {
        this(context, null);
    }

    public PropertyAdjustPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates the layout into this panel, so the findViewById calls below find its children.
        inflate(context, R.layout.fp_view_property_adjust_pannel, this);
        titleView = findViewById(R.id.tv_adjust_title);
        alphaBar = findViewById(R.id.sb_adjust_alpha);
        alphaBar.setMax(MAX);
        alphaBar.setOnSeekBarChangeListener(this);
    }

    public void setup(int titleRes, float minAlpha, OnAlphaChangeListener listener) {
        titleView.setText(titleRes);
        this.minAlpha = minAlpha;
        this.listener = listener;
    }

    /**
     * 透明度minAlpha..1对应滑杆0..100
     */
    public void setAlphaPercent(float alpha) {
        // With minAlpha 0.2, alpha 0.6 gives (0.4 / 0.8) * 100 = 50; the SeekBar clamps results
        // outside 0..100.
        alphaBar.setProgress(Math.round((alpha - minAlpha) / (1f - minAlpha) * MAX));
    }

    private float alphaOf(int progress) {
        // Inverse of setAlphaPercent: with minAlpha 0.2, progress 50 gives 0.2 + 0.8 * 50 / 100 =
        // 0.6, computed in float.
        return minAlpha + (1f - minAlpha) * progress / MAX;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        alphaBar.setEnabled(enabled);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags report here, so a value set through setAlphaPercent does not echo back
        // to the listener.
        if (fromUser && listener != null) listener.onAlphaChanging(alphaOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports on release even when the value did not change.
        if (listener != null) listener.onAlphaChanged(alphaOf(seekBar.getProgress()));
    }

    public interface OnAlphaChangeListener {
        void onAlphaChanging(float alpha);

        void onAlphaChanged(float alpha);
    }
}

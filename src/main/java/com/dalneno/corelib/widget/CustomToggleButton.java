/*
 * SwitchCompat that remembers its change listener, so setCheckSilent can detach it, set the state
 * and attach it again without the listener seeing the change.
 */
package com.dalneno.corelib.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮，可不触发监听地设置状态(用于按已保存的设置初始化)
 */
public class CustomToggleButton extends SwitchCompat {

    /**
     * Kept here because CompoundButton offers no getter for its listener.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    public CustomToggleButton(Context context) {
        super(context);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * 设置选中状态，不通知监听
     */
    public void setCheckSilent(boolean checked) {
        // The order detach, set, reattach matters: setChecked calls the listener synchronously, so
        // it must be absent at that moment.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}

/*
 * Binds a title-and-toggle row. bind finds the views inside the given root and registers this
 * object as the toggle's listener, and changes the user makes are then passed on to the
 * SwitchListener.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalneno.corelib.widget.CustomToggleButton;
import com.dalneno.foregroundpaper.R;

/**
 * 开关行（标题+开关）的绑定。代码设置状态不回调，只有用户切换才通知。
 */
public class BackgroundSwitchView implements CompoundButton.OnCheckedChangeListener {

    private CustomToggleButton switcher;
    private SwitchListener switchListener;

    /**
     * Must run first: until it does, switcher is null, setChecked does nothing and no toggle
     * events arrive.
     */
    public void bind(View root, int titleRes) {
        ((TextView) root.findViewById(R.id.tv_switch_title)).setText(titleRes);
        switcher = root.findViewById(R.id.switcher_background);
        switcher.setOnCheckedChangeListener(this);
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setChecked(boolean checked) {
        if (switcher != null) switcher.setCheckSilent(checked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A toggle made while no listener is set is dropped, not queued.
        if (switchListener != null) switchListener.onSwitchChanged(this, isChecked);
    }

    public interface SwitchListener {
        void onSwitchChanged(BackgroundSwitchView backgroundSwitchView, boolean checked);
    }
}

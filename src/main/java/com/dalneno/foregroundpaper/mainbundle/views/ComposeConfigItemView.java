/*
 * List row with a title and a toggle for one compose paper config. Turning the toggle on applies
 * that config and clears a shared flag; turning it off applies the config's entity config and sets
 * the flag that marks all compose configs as closed. Rows coordinate through the event bus while
 * attached: the row turned on posts its id, and every other row receiving the event unchecks its
 * toggle with setCheckSilent. setData has to run before any toggle or event reaches the row, since
 * both handlers read composeConfig.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.util.prefs.FlagPrefs;
import com.dalneno.corelib.widget.CustomToggleButton;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;

public class ComposeConfigItemView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener, OnEventListener {
    private TextView titleView;
    private CustomToggleButton switcher;

    private ComposePaperConfig composeConfig;

    public ComposeConfigItemView(Context context) {
        this(context, null);
    }

    public ComposeConfigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.fp_view_compose_config_item, this);
        titleView = findViewById(R.id.config_item_title);
        switcher = findViewById(R.id.switcher_config_item);
        switcher.setOnCheckedChangeListener(this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The row listens only while attached, matching the unregister in onDetachedFromWindow.
        EventBus.getInstance().register("event_compose_config_open", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister("event_compose_config_open", this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            Analytics.onEvent(getContext(), 11000170, R.string.compose_config_click_open);//统计
            // The selected config is applied first, then the other rows are told to switch off.
            ComposeConfigManager.getInstance().applyConfig(composeConfig);//切换壁纸进行当前配置预览
            Bundle data = new Bundle();
            data.putLong("configId", composeConfig.getId());
            // If this row also receives its own event, the id matches and its toggle stays on.
            EventBus.getInstance().post("event_compose_config_open", data);//通知其他配置进行关闭
            // Clearing the flag lets setData show the current config's row as checked again.
            FlagPrefs.clearFlag("tag_is_all_compose_config_closed");
        } else {
            Analytics.onEvent(getContext(), 11000170, R.string.compose_config_click_close);//统计
            // Switching off reverts to the entity config behind this compose config rather than
            // leaving the compose config applied.
            ComposePaperConfig realConfig = ComposeConfigManager.getInstance().getEntityConfig(composeConfig);//获取合成配置所对应的实体配置
            ComposeConfigManager.getInstance().applyConfig(realConfig);//切换至实体配置
            FlagPrefs.setFlag("tag_is_all_compose_config_closed");
        }
    }

    @Override
    public void dealEvent(String eventName, Bundle data) {
        if ("event_compose_config_open".equals(eventName) && data != null){
            long configId = data.getLong("configId");
            // Only rows holding a different config are unchecked.
            if (configId != composeConfig.getId()){
                switcher.setCheckSilent(false);
            }
        }
    }

    public void setData(ComposePaperConfig config) {
        if (config == null)
            return;
        composeConfig = config;
        titleView.setText(composeConfig.getName());
        boolean allClosed = FlagPrefs.isFlagSet("tag_is_all_compose_config_closed");
        // Checked only when the all-closed flag is unset and this row's id equals the current
        // config's id.
        switcher.setCheckSilent(!allClosed && ComposeConfigManager.getInstance().getCurrentConfig().getId() == composeConfig.getId());
    }
}

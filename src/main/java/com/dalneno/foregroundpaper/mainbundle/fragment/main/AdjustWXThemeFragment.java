/*
 * Drives the WX theme tab with a switch and an adjustment panel, both backed by one
 * BackgroundConfigController built in the constructor. onResume refreshes that controller and sets
 * the switch and panel mask from whether ComposeConfigManager holds a WX theme config. Turning the
 * switch on reapplies the last stored theme config; when none is usable, it posts a jump request
 * and finishes the host instead. Turning it off closes the config. configApplied ties a manual
 * apply to the next panel swipe so one swipe analytics event is logged.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperConfigController;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.AdjustPanelController;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.AdjustPanelParams;
import com.dalneno.foregroundpaper.mainbundle.controller.config.BackgroundConfigController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.BackgroundSwitchView;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

/**
 * 前景微信主题面板
 */
public class AdjustWXThemeFragment extends FPTabFragment
        implements PaperConfigController.PaperConfigListener
        , AdjustPanelController.AdjustPanelListener
        , AdjustPanelController.AdjustPanelCallback
        , BackgroundConfigController.BackgroundConfigListener
        , BackgroundSwitchView.SwitchListener {

    private AdjustWXThemeListener listener;
    private BackgroundSwitchView wxThemeSwitch;
    private BackgroundConfigController wxThemeController;
    private AdjustPanelController pannelController;
    private View pannelMask;
    private boolean configApplied;//微信主题配置是否被手动应用

    /**
     * Controllers exist before any view so bindViews can attach the panel and show the current
     * config straight away; the fragment serves as both panel listener and callback.
     */
    public AdjustWXThemeFragment() {
        wxThemeSwitch = new BackgroundSwitchView();
        wxThemeController = new BackgroundConfigController(2097160);
        wxThemeController.setListener(this);

        pannelController = new AdjustPanelController(AdjustPanelParams.forWXTheme());
        pannelController.setPanelListener((AdjustPanelController.AdjustPanelListener) this);
        pannelController.setPanelCallback((AdjustPanelController.AdjustPanelCallback) this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fp_fragment_adjust_wxtheme, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        wxThemeController.refresh();
        // Checked exactly when ComposeConfigManager holds a WX theme config.
        wxThemeSwitch.setChecked(ComposeConfigManager.getInstance().getWXThemeConfig() != null);
        updateMaskVisibility();
    }

    private void bindViews(View root) {
        final View view = root.findViewById(R.id.background_switch);
        wxThemeSwitch.bind(view, R.string.fp_main_pannel_wxtheme_switch_title);
        wxThemeSwitch.setSwitchListener(this);

        PropertyAdjustPannel propertyAdjustPannel = (PropertyAdjustPannel) root.findViewById(R.id.adjust_pannel);
        pannelController.attachPannel(propertyAdjustPannel);
        // Panel starts from the controller's current config before any change callback arrives.
        pannelController.showConfig(wxThemeController.getCurrentConfig());

        pannelMask = root.findViewById(R.id.adjust_pannel_mask);
        // Mask blocks the panel while no theme config is active; a tap only shows a tip.
        pannelMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showTip(R.string.fp_adjust_pannel_unusable_tips);
            }
        });
    }

    @Override
    public void onSwitchChanged(BackgroundSwitchView backgroundSwitch, boolean checked) {
        // Checked tries to reapply the stored config and may revert the switch; unchecked closes
        // the config and clears configApplied so the next swipe logs nothing. The mask is resynced
        // in both cases.
        if (checked) {
            applyWxThemeConfig();
            Analytics.onEvent(AppContext.getContext(),
                    11000161
                    , R.string.qqwechat_wp_cfg_open);

        } else {
            wxThemeController.closeConfig(getContext());
            configApplied = false;
            Analytics.onEvent(AppContext.getContext(),
                    11000161
                    , R.string.qqwechat_wp_cfg_close);
        }

        updateMaskVisibility();
    }

    private void applyWxThemeConfig() {
        // Null or an id of 0 means there is nothing to reapply.
        PaperConfig config = PaperConfig.fromJson(ConfigStorage.getString("LastWXThemeConfig"));
        if (config != null && config.getId() != 0) {
            wxThemeController.applyConfig(AppContext.getContext(), config);
            ToastUtils.show(R.string.fp_set_success);
            configApplied = true;
        } else {
            // Fallback: revert the switch, show a tip, post a jump request with index 1 and
            // sub-index 2, and finish the host activity if still attached.
            wxThemeSwitch.setChecked(false);
            ToastUtils.showTip(R.string.fp_wxtheme_open_tip);

            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            bundle.putInt("sub-index", 2);
            EventBus.getInstance().post("event_start_main_and_jump_to_tab", bundle);
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    private void updateMaskVisibility() {
        if (pannelMask != null) {
            // GONE while a theme config exists, VISIBLE otherwise; null-checked since it is set
            // only in bindViews.
            pannelMask.setVisibility(ComposeConfigManager.getInstance().getWXThemeConfig() != null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onConfigChanged(PaperConfig config) {
        // Keeps the panel in step with config changes reported by the controller.
        pannelController.showConfig(config);
    }

    @Override
    public void onPaperSwiped(PaperConfig paperConfig) {
        // Only the first swipe after a manual apply logs the swipe event; the flag is then cleared
        // until the next apply.
        if (configApplied) {
            //上次配置已被手动应用（开关应用），现在再滑动发送一个滑动事件
            Analytics.onEvent(AppContext.getContext(),
                    11000161
                    , R.string.qqwechat_wp_cfg_swipe_pannel);
            configApplied = false;
        }

        //应用一次配置
        if (wxThemeController != null)
            wxThemeController.updateConfig(AppContext.getContext(), paperConfig);
    }

    /**
     * 面板中选中参数时实时预览配置
     */
    @Override
    public void previewConfig(PaperConfig paperConfig) {
        if (wxThemeController != null)
            wxThemeController.preview(paperConfig);
    }

    /**
     * Applies the custom image as the theme, with resId as both id and cvResId, then checks the
     * switch and updates the mask. Unlike a swipe, this sets configApplied, so the next swipe is
     * logged.
     */
    @Override
    public void onCustomImageSet(int type, String srcPath, long resType, long resId) {
        //将选择的自定义作为微信主题
        PaperConfig config = wxThemeController.createCustomConfig(type);
        //自定义背景的id同时作为cvResId添加至配置
        config.setId(resId);
        config.setSrcPath(srcPath, true);
        config.setCvResType(resType);
        config.setCvResId(resId);
        wxThemeController.applyConfig(AppContext.getContext(), config);

        wxThemeSwitch.setChecked(true);
        ToastUtils.show(R.string.fp_set_success);
        configApplied = true;
        updateMaskVisibility();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment throws a RuntimeException unless the host implements AdjustWXThemeListener.
        if (context instanceof AdjustWXThemeListener) {
            listener = (AdjustWXThemeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so no reference to the old host remains.
        listener = null;
    }

    public interface AdjustWXThemeListener {

    }
}

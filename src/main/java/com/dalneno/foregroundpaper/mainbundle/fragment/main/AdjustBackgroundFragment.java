/*
 * Drives the background tab: a switch that turns the saved background configuration on or off, an
 * adjustment panel that previews and applies changes, and a scene list. Controllers are built in
 * the constructor, and bindViews attaches them to the inflated views. onResume refreshes the
 * controller before syncing the switch, scene list and panel mask. The switch and panel mask
 * follow ComposeConfigManager, and configApplied links a manual apply to the next panel swipe so
 * one swipe analytics event follows it. A fragment argument chooses whether the switch acts on
 * every background config or only the current one.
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
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.storage.ConfigStorage;
import com.dalneno.foregroundpaper.mainbundle.controller.PaperConfigController;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.AdjustPanelController;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.AdjustPanelParams;
import com.dalneno.foregroundpaper.mainbundle.controller.config.BackgroundConfigController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.ComposeConfigManager;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperSceneManager;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.BackgroundSwitchView;
import com.dalneno.foregroundpaper.mainbundle.views.SceneSelectListView;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.List;

public class AdjustBackgroundFragment extends FPTabFragment
        implements OnEventListener
        , PaperConfigController.PaperConfigListener
        , AdjustPanelController.AdjustPanelListener
        , AdjustPanelController.AdjustPanelCallback
        , BackgroundConfigController.BackgroundConfigListener
        , BackgroundSwitchView.SwitchListener {

    /**
     * Argument key holding SWITCH_FOR_ALL or SWITCH_FOR_BACKGROUND; read by isSwitchForAll.
     */
    public static final String KEY_SWITCH_USE_FOR = "SWITCH_USE_FOR";
    public static final int SWITCH_FOR_ALL = 0;
    public static final int SWITCH_FOR_BACKGROUND = 1;

    private AdjustBackgroundListener listener;
    private BackgroundSwitchView backgroundSwitch;
    private SceneSelectListView sceneSelectList;
    private BackgroundConfigController backgroundController;
    private AdjustPanelController pannelController;
    private View pannelMask;

    //配置是否刚由开关或自定义图片手动应用，用于滑动面板时的统计
    private boolean configApplied;

    /**
     * Controllers are created here, not in onCreateView, so bindViews can attach the panel and
     * show the current config as soon as views exist. The fragment is both panel listener and
     * panel callback.
     */
    public AdjustBackgroundFragment() {
        backgroundSwitch = new BackgroundSwitchView();
        backgroundController = new BackgroundConfigController(65537);
        backgroundController.setListener(this);

        pannelController = new AdjustPanelController(AdjustPanelParams.forBackground());
        pannelController.setPanelListener((AdjustPanelController.AdjustPanelListener) this);
        pannelController.setPanelCallback((AdjustPanelController.AdjustPanelCallback) this);
    }

    /**
     * Storing the mode in arguments keeps it across fragment re-creation, which a constructor
     * parameter would not.
     */
    public static AdjustBackgroundFragment newInstance(int switchUseFor) {
        Bundle args = new Bundle();
        args.putInt(KEY_SWITCH_USE_FOR, switchUseFor);
        AdjustBackgroundFragment fragment = new AdjustBackgroundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing arguments or a missing key both count as SWITCH_FOR_ALL, so a plain constructor
     * gives the "all" behaviour; any other stored value selects single-background mode.
     */
    private boolean isSwitchForAll() {
        return (getArguments() == null || getArguments().getInt(KEY_SWITCH_USE_FOR, SWITCH_FOR_ALL) == SWITCH_FOR_ALL);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so switch-change events resync the switch
        // for the fragment's whole lifetime.
        EventBus.getInstance().register("event_fp_switch_change", this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fp_fragment_adjust_background, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes controller state, then resyncs the switch, scene list and mask from the stored
        // configs.
        backgroundController.refresh();
        updateSwitchState();
        sceneSelectList.refresh();
        updatePannelMask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister("event_fp_switch_change", this);
    }

    /**
     * 根据是否有保存过配置来更新switch状态。
     * 在onResume中调用，或者在开关变化事件中调用
     */
    private void updateSwitchState() {
        backgroundSwitch.setChecked(hasSavedConfig());
    }

    /**
     * In "all" mode a non-empty background list counts as saved, and a null or empty list means
     * off; in single mode only the current background config matters.
     */
    private boolean hasSavedConfig() {
        if (isSwitchForAll()) {
            List<PaperConfig> configList = ComposeConfigManager.getInstance().getBackgroundConfigList();
            return configList != null && !configList.isEmpty();
        } else {
            return ComposeConfigManager.getInstance().getBackgroundConfig() != null;
        }
    }

    private void bindViews(View root) {
        View view = root.findViewById(R.id.background_switch);
        backgroundSwitch.bind(view, R.string.fp_main_pannel_bg_switch_title);
        backgroundSwitch.setSwitchListener(this);

        sceneSelectList = (SceneSelectListView) root.findViewById(R.id.scene_select_view);

        PropertyAdjustPannel propertyAdjustPannel = (PropertyAdjustPannel) root.findViewById(R.id.adjust_pannel);
        // Panel shows the controller's current config immediately, before any onConfigChanged
        // callback.
        pannelController.attachPannel(propertyAdjustPannel);
        pannelController.showConfig(backgroundController.getCurrentConfig());

        pannelMask = root.findViewById(R.id.adjust_pannel_mask);
        // The mask covers the panel while no background config is active; tapping it only shows a
        // tip instead of reaching the panel.
        pannelMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showTip(R.string.fp_adjust_pannel_unusable_tips);
            }
        });
    }

    /**
     * {@link com.dalneno.foregroundpaper.mainbundle.views.BackgroundSwitchView.SwitchListener#onSwitchChanged(BackgroundSwitchView, boolean)}
     * 回调时触发事件
     */
    @Override
    public void onSwitchChanged(BackgroundSwitchView backgroundSwitchView, boolean checked) {
        if (isSwitchForAll()) {

        }
        // Checked tries to apply the last stored config, which may turn the switch back off;
        // unchecked closes configs per the mode and clears configApplied so the next swipe logs
        // nothing. The mask is updated in both cases.
        if (checked) {
            //open Switch
            applyBackgroundConfig();
            Analytics.onEvent(AppContext.getContext(),
                    11000160
                    , R.string.background_wp_cfg_open);

        } else {
            //close Switch
            resetBackground();
            configApplied = false;
            Analytics.onEvent(AppContext.getContext(),
                    11000160
                    , R.string.background_wp_cfg_close);
        }

        updatePannelMask();
    }

    private void applyBackgroundConfig() {
        // A null result or an id of 0 is treated as nothing to apply.
        PaperConfig config = PaperConfig.fromJson(ConfigStorage.getString("LastBackgroundConfig"));
        if (config != null && config.getId() != 0) {
            backgroundController.applyConfig(AppContext.getContext(), config);
            ToastUtils.show(R.string.fp_set_success);
            configApplied = true;

            refreshSceneList();
        } else {
            // With nothing to apply, the switch is reverted and a tip shown. A jump request is
            // posted with index 0 and sub-index 0, and the host activity is finished if still
            // attached.
            backgroundSwitch.setChecked(false);
            ToastUtils.showTip(R.string.fp_background_open_tip);

            Bundle bundle = new Bundle();
            bundle.putInt("index", 0);
            bundle.putInt("sub-index", 0);
            EventBus.getInstance().post("event_start_main_and_jump_to_tab", bundle);
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    /**
     * 应用配置后，按需刷新场景列表
     */
    private void refreshSceneList() {
        if (PaperSceneManager.isSceneEnabled())
            sceneSelectList.refresh();
    }

    private void updatePannelMask() {
        if (pannelMask != null) {
            // GONE when a background config exists, VISIBLE otherwise; null-checked because it is
            // set only once bindViews has run.
            pannelMask.setVisibility(ComposeConfigManager.getInstance().getBackgroundConfig() != null ? View.GONE : View.VISIBLE);
        }
    }

    private void resetBackground() {
        Context context = getContext();
        // "All" mode closes every background config; single mode closes only the current one.
        if (isSwitchForAll()) {
            backgroundController.closeAllConfigs(context);
        } else {
            backgroundController.closeConfig(context);
        }
    }

    @Override
    public void onConfigChanged(PaperConfig config) {
        // Keeps the panel in step with config changes reported by the controller.
        pannelController.showConfig(config);
    }

    @Override
    public void onPaperSwiped(PaperConfig paperConfig) {
        // Only the first swipe after a manual apply logs the swipe event; clearing the flag stops
        // later swipes from logging until the next apply.
        if (configApplied) {
            //上次配置已被手动应用（开关应用），现在再滑动发送一个滑动事件
            Analytics.onEvent(AppContext.getContext(),
                    11000160
                    , R.string.background_wp_cfg_swipe_pannel);
            configApplied = false;
        }

        //应用一次配置
        if (backgroundController != null)
            backgroundController.updateConfig(AppContext.getContext(), paperConfig);
    }

    /**
     * 面板中选中参数时实时预览配置
     */
    @Override
    public void previewConfig(PaperConfig paperConfig) {
        if (backgroundController != null)
            backgroundController.preview(paperConfig);
    }

    /**
     * Builds a custom config of the given type, stores resId as both its id and its cvResId, and
     * applies it. It then checks the switch and updates the mask and scene list. Setting
     * configApplied makes the next panel swipe log one swipe event.
     */
    @Override
    public void onCustomImageSet(int type, String srcPath, long resType, long resId) {
        //将选择的自定义作为背景
        PaperConfig config = backgroundController.createCustomConfig(type);
        //自定义背景的id同时作为cvResId添加至配置
        config.setId(resId);
        config.setSrcPath(srcPath, true);
        config.setCvResType(resType);
        config.setCvResId(resId);
        backgroundController.applyConfig(AppContext.getContext(), config);

        backgroundSwitch.setChecked(true);
        ToastUtils.show(R.string.fp_set_success);
        configApplied = true;
        updatePannelMask();
        refreshSceneList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AdjustBackgroundListener; any other context makes attachment
        // throw a RuntimeException.
        if (context instanceof AdjustBackgroundListener) {
            listener = (AdjustBackgroundListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach so the fragment keeps no reference to the old host.
        listener = null;
    }

    @Override
    public void dealEvent(String eventId, Bundle bundle) {
        // Only the switch-change event is handled; it re-reads saved state into the switch.
        if ("event_fp_switch_change".equals(eventId)) {
            updateSwitchState();
        }
    }

    public interface AdjustBackgroundListener {

    }
}

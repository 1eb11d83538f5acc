/*
 * Scene picker with three checkable targets and a "more" entry that opens the app selection
 * activity. selectedPackages mirrors PaperSceneManager's package list for mode 3 and is reloaded
 * by refreshChecks. Tapping a check flips its selected state, adds or removes its package, and
 * writes the whole set back under mode 3; when the set becomes empty, either a switch dialog is
 * shown (effects enabled) or the global scene is applied. Dismissing that dialog reloads the
 * checks from the manager so they match the stored state.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.foregroundpaper.ForegroundEffects;
import com.dalneno.foregroundpaper.R;
import com.dalneno.corelib.util.AppUtils;
import com.dalneno.foregroundpaper.mainbundle.activity.FPSelectAppActivity;
import com.dalneno.foregroundpaper.mainbundle.dialog.SceneSwitchDialog;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperSceneManager;
import com.dalneno.foregroundpaper.mainbundle.logic.scene.SceneTarget;
import com.dalneno.foregroundpaper.mainbundle.settings.SceneSettings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SceneSelectListView extends FrameLayout implements View.OnClickListener {

    private View moreView;
    private ImageView qqCheck;
    private ImageView wxCheck;
    private ImageView launcherCheck;
    private SceneSwitchDialog switchDialog;

    private Set<String> selectedPackages = new HashSet<>();


    public SceneSelectListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SceneSelectListView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        // -1 marks an unset scene; it defaults to 2 and the manager's default scene is initialized
        // before the checks are read.
        if (SceneSettings.getScene() == -1) {
            SceneSettings.setScene(2);
            PaperSceneManager.initDefaultScene();
        }
        inflate(getContext(), R.layout.fp_view_scene_list_view, this);
        // Rows for apps that aren't installed are hidden, though their check views still get click
        // listeners.
        findViewById(R.id.layout_scene_qq).setVisibility(AppUtils.isAppInstalled(getContext(), "com.tencent.mobileqq") ? VISIBLE : GONE);
        findViewById(R.id.layout_scene_wx).setVisibility(AppUtils.isAppInstalled(getContext(), "com.tencent.mm") ? VISIBLE : GONE);
        moreView = findViewById(R.id.tv_scene_more);
        qqCheck = findViewById(R.id.iv_scene_qq_check);
        wxCheck = findViewById(R.id.iv_scene_wx_check);
        launcherCheck = findViewById(R.id.iv_scene_launcher_check);
        moreView.setOnClickListener(this);
        qqCheck.setOnClickListener(this);
        wxCheck.setOnClickListener(this);
        launcherCheck.setOnClickListener(this);

        refreshChecks();
    }



    @Override
    public void onClick(View v) {
        if (v == moreView) {
            Analytics.onEvent(getContext(), 11000160, R.string.background_wp_cfg_scene_more);
            // The cast needs an Activity context; any other context throws ClassCastException
            // here.
            FPSelectAppActivity.start((Activity) getContext());
        } else {
            String pkg = null;
            boolean select = false;
            if (v == qqCheck) {
                // The state is flipped first, so select holds the new state; analytics is logged
                // only when a target is switched on.
                qqCheck.setSelected(!qqCheck.isSelected());
                select = qqCheck.isSelected();
                pkg = "com.tencent.mobileqq";
                if(select){
                    Analytics.onEvent(getContext(), 11000160,
                            R.string.background_wp_cfg_scene_qq);
                }
            } else if (v == wxCheck) {
                wxCheck.setSelected(!wxCheck.isSelected());
                select = wxCheck.isSelected();
                pkg = "com.tencent.mm";
                if(select){
                    Analytics.onEvent(getContext(), 11000160,
                            R.string.background_wp_cfg_scene_wx);
                }

            } else if (v == launcherCheck) {
                launcherCheck.setSelected(!launcherCheck.isSelected());
                select = launcherCheck.isSelected();
                pkg = SceneTarget.Launcher;
                if(select){
                    Analytics.onEvent(getContext(), 11000160,
                            R.string.background_wp_cfg_scene_launcher);
                }

            }
            // pkg stays null only for a click on a view other than the three checks.
            if (pkg != null) {
                if (select) {
                    selectedPackages.add(pkg);
                } else {
                    selectedPackages.remove(pkg);
                }
                //没有选中任何场景时
                if (selectedPackages.size() == 0) {
                    // With effects on, the empty set is not written to the manager; the dialog
                    // decides, and its dismiss reloads the stored list. So unchecking the only
                    // checked target and dismissing restores that check unless the stored list has
                    // changed meanwhile.
                    if (ForegroundEffects.isEnabled()) {
                        showSwitchDialog();
                    }
                    else {
                        // With effects off, an empty selection falls back to the global scene.
                        PaperSceneManager.applyGlobalScene();
                    }
                } else {
                    // The full set is written each time, not just the changed package.
                    PaperSceneManager.applyScenePackages(3, selectedPackages);
                }
            }

        }
    }

    public void refresh() {
        // Public entry that reloads the checks from the manager.
        refreshChecks();
    }

    private void refreshChecks() {
        loadSelectedPackages();
        qqCheck.setSelected(selectedPackages.contains("com.tencent.mobileqq"));
        wxCheck.setSelected(selectedPackages.contains("com.tencent.mm"));
        launcherCheck.setSelected(selectedPackages.contains(SceneTarget.Launcher));
    }

    private void loadSelectedPackages() {
        // The set is cleared before loading, so a null list from the manager leaves every check
        // unselected.
        selectedPackages.clear();
        List<String> list = PaperSceneManager.getScenePackages(3);
        if (list != null) {
            selectedPackages.addAll(list);
        }
    }

    private void showSwitchDialog() {
        // Created lazily once; later calls reuse it.
        if (switchDialog == null) {
            switchDialog = new SceneSwitchDialog(getContext(), new SceneSwitchDialog.SwitchListener() {
                @Override
                public void onConfirm() {
                    // Confirm only posts the switch-change event, with no data.
                    EventBus.getInstance().post("event_fp_switch_change", null);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDismiss() {
                    refreshChecks();
                }
            });
        }
        switchDialog.show();
    }
}

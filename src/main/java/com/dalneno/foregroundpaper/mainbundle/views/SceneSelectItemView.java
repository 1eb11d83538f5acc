/*
 * Deprecated row showing the current scene title that opens a dialog to pick another scene. The
 * scene is an integer index stored in SceneSettings, used both as an index into
 * SceneTitles.SceneTitle and in updateScene's switch. updateScene resets PaperSceneManager's
 * scenes, then for indices 1 to 5 sets a package list with mode 3 or 4 and logs an analytics
 * event; index 0 only logs, leaving the reset state.
 */
package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.dialog.SceneSelectDialog;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperSceneManager;
import com.dalneno.foregroundpaper.mainbundle.logic.scene.SceneTarget;
import com.dalneno.foregroundpaper.mainbundle.logic.scene.SceneTitles;
import com.dalneno.foregroundpaper.mainbundle.settings.SceneSettings;

@Deprecated
public class SceneSelectItemView extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private View sceneItemLayout;
    private SceneSelectDialog sceneDialog;

    public SceneSelectItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SceneSelectItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // -1 marks an unset scene; it is replaced by 2 and applied before the layout is inflated.
        if (SceneSettings.getScene() == -1) {
            SceneSettings.setScene(2);
            updateScene();
        }
        inflate(getContext(), R.layout.fp_view_scene_item_view, this);
        sceneItemLayout = findViewById(R.id.ll_scene_item);
        sceneItemLayout.setOnClickListener(this);
        titleView = findViewById(R.id.tv_scene_title);
        // The stored scene must be a valid index into SceneTitle, or this lookup throws.
        titleView.setText(SceneTitles.SceneTitle[SceneSettings.getScene()]);
    }

    @Override
    public void onClick(View v) {
        if (v == sceneItemLayout) {
            Analytics.onEvent(getContext().getApplicationContext(), 11000160, R.string.background_wp_cfg_select_scene);
            // The dialog and its listener are created once and reused on later clicks.
            if (sceneDialog == null) {
                sceneDialog = new SceneSelectDialog(getContext());
                sceneDialog.setOnSceneSelectedListener(new SceneSelectDialog.OnSceneSelectedListener() {
                    @Override
                    public void onSceneSelected(int scene) {
                        // Picking the already stored scene changes nothing and logs no scene
                        // event.
                        if (scene != SceneSettings.getScene()) {
                            SceneSettings.setScene(scene);
                            titleView.setText(SceneTitles.SceneTitle[scene]);
                            updateScene();
                        }
                    }
                });
            }
            sceneDialog.show();
        }
    }

    private void updateScene() {
        // Resetting first keeps the previous scene's packages from carrying over; an index outside
        // 0 to 5 leaves only the reset.
        PaperSceneManager.resetScenes();
        switch (SceneSettings.getScene()) {
            case 0:
                showAllScenes();
                break;
            case 1:
                showLauncherOnly();
                break;
            case 2:
                showQqWxOnly();
                break;
            case 3:
                showQqWxLauncher();
                break;
            case 4:
                showExceptQqWx();
                break;
            case 5:
                showExceptDouyin();
                break;
        }
    }

    private void showAllScenes() {
        Analytics.onEvent(getContext().getApplicationContext(), 11000160, R.string.background_wp_cfg_scene_all);
    }

    private void showLauncherOnly() {
        // Mode 3 with just the launcher target.
        PaperSceneManager.setScenePackages(3, SceneTarget.Launcher);
        Analytics.onEvent(getContext().getApplicationContext(), 11000160, R.string.background_wp_cfg_scene_only_launcher);
    }

    private void showQqWxOnly() {
        // Mode 3 with two package names.
        PaperSceneManager.setScenePackages(3, "com.tencent.mobileqq", "com.tencent.mm");
        Analytics.onEvent(getContext().getApplicationContext(), 11000160, R.string.background_wp_cfg_scene_only_qq_wx);
    }

    private void showQqWxLauncher() {
        // Mode 3 with the same two package names plus the launcher target.
        PaperSceneManager.setScenePackages(3, "com.tencent.mobileqq", "com.tencent.mm", SceneTarget.Launcher);
        Analytics.onEvent(getContext().getApplicationContext(), 11000160, R.string.background_wp_cfg_scene_only_qq_wx_launcher);
    }

    private void showExceptQqWx() {
        // Mode 4 with the same two package names as the mode 3 cases.
        PaperSceneManager.setScenePackages(4, "com.tencent.mobileqq", "com.tencent.mm");
        Analytics.onEvent(getContext().getApplicationContext(), 11000160, R.string.background_wp_cfg_scene_except_qq_wx);
    }

    private void showExceptDouyin() {
        // Mode 4 with a single package name.
        PaperSceneManager.setScenePackages(4, "com.ss.android.ugc.aweme");
        Analytics.onEvent(getContext().getApplicationContext(), 11000160, R.string.background_wp_cfg_scene_except_dy);
    }

}

/*
 * Shows a single-choice dialog of the six scene titles with the stored scene checked, and reports
 * the tapped index to the listener. It does not store the choice; the listener has to do that.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.logic.scene.SceneTitles;
import com.dalneno.foregroundpaper.mainbundle.settings.SceneSettings;

/**
 * 场景选择对话框：单选场景0..5
 */
public class SceneSelectDialog {

    private final Context context;
    private OnSceneSelectedListener listener;

    public SceneSelectDialog(Context context) {
        this.context = context;
    }

    public void setOnSceneSelectedListener(OnSceneSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.fp_scene_select_title)
                .setSingleChoiceItems(SceneTitles.SceneTitle, SceneSettings.getScene(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item closes the dialog at once, because there is no confirm
                        // button.
                        dialog.dismiss();
                        if (listener != null) listener.onSceneSelected(which);
                    }
                })
                .show();
    }

    public interface OnSceneSelectedListener {
        void onSceneSelected(int scene);
    }
}

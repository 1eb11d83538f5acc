/*
 * Asks whether to drop scene limits when no scene is selected. Confirming closes every background
 * layer of the current configuration, clears both scene lists and sets scene 0 before calling
 * onConfirm, while cancel only calls onCancel. onDismiss runs after either button and also when
 * the dialog is closed any other way. The listener is called without null checks, so it must not
 * be null.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.controller.config.BackgroundConfigController;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperSceneManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

/**
 * 没有选中任何场景时询问：确定则关闭虚拟背景并恢复全局场景
 */
public class SceneSwitchDialog {

    private final Context context;
    private final SwitchListener listener;

    public SceneSwitchDialog(Context context, SwitchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.fp_scene_switch_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A throwaway controller is enough here, because closeAllConfigs works
                        // from the background list and not from the layer key passed in.
                        new BackgroundConfigController(PaperConfig.LAYER_BACKGROUND).closeAllConfigs(context);
                        // Runs after the layers are removed, so the listener sees both changes
                        // done when onConfirm is called.
                        PaperSceneManager.applyGlobalScene();
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDismiss();
                    }
                })
                .show();
    }

    public interface SwitchListener {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }
}

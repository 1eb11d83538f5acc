/*
 * Lists saved compose configs through a SavedComposeConfigFragmentV8 and lets the user save the
 * current composition under a name. The save button opens a dialog with a text field. Confirming
 * passes the trimmed name, or a default name when it is blank, to the fragment's config
 * controller. The fragment is kept in a field because the dialog callback needs it.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.SavedComposeConfigFragmentV8;

/**
 * 保存的合成配置：列表，以及把当前配置保存为新的合成配置
 */
public class FPSavedComposeConfigActivity extends FPBaseActivity {

    private SavedComposeConfigFragmentV8 fragment;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FPSavedComposeConfigActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_saved_compose_config);
        setupTitle(R.string.fp_saved_compose_config_title);
        // A new fragment is created on every onCreate, and replace swaps out any restored one, so
        // the field always refers to the fragment on screen.
        fragment = new SavedComposeConfigFragmentV8();
        // commitNow attaches the fragment before the save button can be pressed, so the callback
        // finds its controller ready.
        getSupportFragmentManager().beginTransaction().replace(R.id.fp_fragment_container, fragment).commitNow();
        findViewById(R.id.btn_save_compose_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
    }

    private void showSaveDialog() {
        final EditText nameInput = new EditText(this);
        nameInput.setHint(R.string.fp_compose_config_name_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.fp_compose_config_save)
                .setView(nameInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a name made only of spaces counts as blank and gets the
                        // default name.
                        String name = nameInput.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            name = getString(R.string.fp_compose_config_default_name);
                        }
                        // Runs only when the user confirms; cancel closes the dialog without
                        // saving.
                        fragment.getConfigController().saveCurrentConfig(name);
                    }
                })
                .show();
    }
}

/*
 * Shows the settings screen with a back-enabled toolbar and a primary-color status bar, and opens
 * the account security screen when its entry is tapped.
 */
package com.dalneno.videopaper.activity;

import android.os.Bundle;
import android.view.View;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 设置：账号与安全等
 */
public class SettingsActivity extends ActivityWithFloatView {

    /**
     * Returns the primary theme color, paired with useStatusBarColor returning true below.
     */
    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ToolbarHelper.setUpBack(this, getString(R.string.settings_title), true);
        // There is no null check, so the activity_settings layout must contain
        // settings_account_security or onCreate throws.
        findViewById(R.id.settings_account_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSecurityActivity.start(SettingsActivity.this);
            }
        });
    }
}

/*
 * Base activity for the foreground pages. It turns on the base class's status bar color with
 * white, and setupTitle wires the shared title bar's text and back arrow.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.base;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalneno.foregroundpaper.R;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

/**
 * 前景模块页面的基类：白色状态栏，带返回键的标题栏
 */
public class FPBaseActivity extends BaseAppCompatActivity {

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * 布局中包含fp_view_title_bar时设置标题和返回
     */
    protected void setupTitle(int titleRes) {
        ((TextView) findViewById(R.id.fp_title_text)).setText(titleRes);
        // The back arrow behaves like the system back key, including any onBackPressed override in
        // a subclass.
        findViewById(R.id.fp_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}

/*
 * Hosts a single MainWallpaperFragment under the tag main_wallpaper and selects the tab passed in
 * extra_tab once the activity's creation is complete. The fragment is looked up by tag first, so
 * one restored with the activity is reused rather than added a second time.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.fragment.MainWallpaperFragment;

/**
 * 壁纸主页：QQ/微信、静态、动态壁纸分页，打开时选中指定的分页
 */
public class WallpaperMainActivity extends ActivityWithFloatView {

    public static final String EXTRA_TAB = "extra_tab";

    private MainWallpaperFragment fragment;

    /**
     * @param tab 0为QQ/微信壁纸，1为静态壁纸，2为动态壁纸
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, WallpaperMainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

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
        setContentView(R.layout.activity_fragment_container);
        fragment = (MainWallpaperFragment) getSupportFragmentManager().findFragmentByTag("main_wallpaper");
        if (fragment == null) {
            fragment = new MainWallpaperFragment();
            // commitNow adds the fragment synchronously, so it is attached before onPostCreate
            // calls selectTab.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment, "main_wallpaper").commitNow();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 分页在Fragment的视图建好后才能选中
        fragment.selectTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }
}

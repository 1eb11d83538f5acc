/*
 * Subscription screen built on WallpaperCollectionListActivity. It picks wallpaper type 2 through
 * the launch Intent and replaces the toolbar title.
 */
package com.dalneno.videopaper.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.wallpaper.WallpaperCollectionListActivity;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 我的订阅：可订阅的视频壁纸合集，点击打开合集的视频列表
 */
public class MySubscribeActivity extends WallpaperCollectionListActivity {

    /**
     * 订阅状态的回调，由提供菜单的页面给出
     */
    public interface SubscribeCallback {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because that is where the parent reads the launch
        // Intent.
        getIntent().putExtra(EXTRA_WALLPAPER_TYPE, 2);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has to have set a content view containing R.id.toolbar.
        ToolbarHelper.setTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.my_subscribe_title));
    }
}

/*
 * Supplies a new WallpaperChannelFragment through the newFragment override of
 * FragmentTileActivity, and start opens this class through that base class's start helper.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalneno.videopaper.fragment.WallpaperChannelFragment;

/**
 * 壁纸频道，主页格子进入
 */
public class WallpaperChannelActivity extends FragmentTileActivity {

    public static void start(Context context) {
        start(context, WallpaperChannelActivity.class);
    }

    @Override
    protected Fragment newFragment() {
        return WallpaperChannelFragment.newInstance();
    }
}

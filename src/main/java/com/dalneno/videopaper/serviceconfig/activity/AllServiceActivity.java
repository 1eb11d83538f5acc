/*
 * All-services screen: start() launches it through FragmentTileActivity, and newFragment gives a
 * fresh AllServiceFragment to host.
 */
package com.dalneno.videopaper.serviceconfig.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalneno.videopaper.activity.FragmentTileActivity;
import com.dalneno.videopaper.serviceconfig.fragment.AllServiceFragment;

/**
 * 全部服务，主页菜单进入
 */
public class AllServiceActivity extends FragmentTileActivity {

    public static void start(Context context) {
        start(context, AllServiceActivity.class);
    }

    @Override
    protected Fragment newFragment() {
        return new AllServiceFragment();
    }
}

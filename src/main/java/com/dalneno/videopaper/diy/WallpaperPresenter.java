/*
 * Presenter with no logic of its own; the constructor ignores its Activity argument.
 */
package com.dalneno.videopaper.diy;

import android.app.Activity;

import com.dalneno.videopaper.fragment.MainWallpaperFragment;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;

/**
 * 壁纸页的presenter：各标签页自己加载数据，这里只随页面挂接/解除
 */
public class WallpaperPresenter extends BasePresenter<MainWallpaperFragment> {

    public WallpaperPresenter(Activity activity) {
    }
}

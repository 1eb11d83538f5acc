/*
 * Gives the base detail screen its static-wallpaper specifics: the key used to identify a bean,
 * and a by-id lookup through ConfigManager.
 */
package com.dalneno.videopaper.wallpaper.staticpaper;

import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.wallpaper.WallpaperDetailActivity;

/**
 * 静态壁纸详情：显示resId对应的壁纸大图与标题
 */
public class StaticWallpaperMultiDetailActivity extends WallpaperDetailActivity<WallpaperStaticBean> {

    /**
     * This key is the same bean.id that the list screen sends as "resId".
     */
    @Override
    protected String idOf(WallpaperStaticBean bean) {
        return bean.id;
    }

    /**
     * The DataSource comes straight from ConfigManager.
     */
    @Override
    protected DataSource<WallpaperStaticBean> loadById(String resId) {
        return ConfigManager.getStaticWallpaperById(resId);
    }
}

/*
 * QQ/WeChat wallpaper detail screen. It matches beans in the passed list by resId, and otherwise
 * the base class fetches the wallpaper by id from ConfigManager on a worker thread.
 */
package com.dalneno.videopaper.wallpaper.qqwechat;

import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.wallpaper.WallpaperDetailActivity;

/**
 * QQ微信壁纸详情：显示resId对应的壁纸大图与标题
 */
public class QQWechatWallpaperMultiDetailActivity extends WallpaperDetailActivity<WallpaperQQWechatBean> {

    @Override
    protected String idOf(WallpaperQQWechatBean bean) {
        return bean.resId;
    }

    @Override
    protected DataSource<WallpaperQQWechatBean> loadById(String resId) {
        return ConfigManager.getQQWechatWallpaperById(resId);
    }
}

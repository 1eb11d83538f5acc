/*
 * Static-wallpaper tab of the wallpaper window: it creates the static adapter, and a tap opens
 * StaticWallpaperMultiDetailActivity with the whole loaded list so the detail screen can move
 * through it.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import android.content.Intent;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心, 壁纸橱窗, 静态壁纸Fragment
 */

public class WallpaperWindowStaticFragment extends WallpaperWindowDetailFragment<WallpaperStaticBean> {

    @Override
    protected void open(List<WallpaperStaticBean> list, int position) {
        Intent intent = new Intent(AppContext.getContext(), StaticWallpaperMultiDetailActivity.class);
        intent.putExtra("resId", list.get(position).id);
        // The adapter's page index and whether more pages remain let the detail screen keep
        // loading where the list stopped. isLastPage true gives hasNext false.
        intent.putExtra("pageIndex", adapter.getPageIndex());
        intent.putExtra("hasNext", !adapter.isLastPage());
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
        // type.
        intent.putParcelableArrayListExtra("initList", new ArrayList<>(list));
        intent.putExtra("fromSp", AnalyticsKeys.SP_WALLPAPER_WINDOW);
        IntentUtils.startActivity(AppContext.getContext(), intent);
    }

    @Override
    public WallpaperWindowBaseAdapter createAdapter(long uid) {
        return new WallpaperWindowStaticAdapter(getActivity(), uid);
    }
}

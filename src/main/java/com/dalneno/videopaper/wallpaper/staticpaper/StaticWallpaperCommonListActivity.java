/*
 * Shows static wallpapers in the base grid list screen. This class supplies the adapter, and a tap
 * opens the multi-detail screen with the list loaded so far.
 */
package com.dalneno.videopaper.wallpaper.staticpaper;

import android.content.Intent;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.wallpaper.WallpaperGridListActivity;

import java.util.ArrayList;

/**
 * 静态壁纸列表：标题extra_title，列表类型extra_page_type(6付费 7合集 11会员免费)，合集id extra_res_id
 */
public class StaticWallpaperCommonListActivity extends WallpaperGridListActivity<WallpaperStaticBean> {

    @Override
    protected EnhanceRecyclerAdapter<WallpaperStaticBean> createAdapter() {
        return new StaticWallpaperCommonAdapter(this);
    }

    @Override
    protected void open(WallpaperStaticBean bean) {
        // The detail screen gets the tapped id as "resId". It also gets a new ArrayList copy of
        // the adapter's current items, because putParcelableArrayListExtra takes an ArrayList.
        Intent intent = new Intent(this, StaticWallpaperMultiDetailActivity.class);
        intent.putExtra("resId", bean.id);
        intent.putParcelableArrayListExtra("initList", new ArrayList<>(adapter.getDataList()));
        intent.putExtra("fromSp", AnalyticsKeys.SP_STATIC_WALLPAPER);
        startActivity(intent);
    }

    /**
     * The body is empty, so this base-class callback does nothing on this screen.
     */
    @Override
    public void onNothingButtonClick() {
    }
}

/*
 * Shows video wallpapers in the base grid list screen. The inner adapter sends its paging and
 * local-data checks to the protected methods loadVideos and isLocalList, so a subclass changes the
 * source by overriding those two methods only. A tap hands the loaded list and the tapped item to
 * DetailNavigator.
 */
package com.dalneno.videopaper.wallpaper.video;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.wallpaper.WallpaperGridAdapter;
import com.dalneno.videopaper.wallpaper.WallpaperGridListActivity;


/**
 * 视频壁纸列表(子类换用其他来源)：标题extra_title，列表类型extra_page_type(6付费 7合集 11会员免费)，合集id extra_res_id
 */
public class VideoWallpaperCommonListActivity extends WallpaperGridListActivity<MaterialItem> {

    @Override
    protected EnhanceRecyclerAdapter<MaterialItem> createAdapter() {
        return new ListAdapter(this);
    }

    @Override
    protected void open(MaterialItem bean) {
        DetailNavigator.open(this, adapter.getDataList(), bean, AnalyticsKeys.SP_VIDEO_WALLPAPER);
    }

    /**
     * 取一页视频，在子线程调用
     */
    protected DataSource<MaterialItem> loadVideos(int pageIndex, int pageSize) {
        // Without "extra_page_type" the page type defaults to 6. A missing "extra_res_id" is
        // passed on as null.
        return ConfigManager.getVideoWallpapers(getIntent().getIntExtra("extra_page_type", 6),
                getIntent().getStringExtra("extra_res_id"), pageIndex, pageSize);
    }

    /**
     * 列表来自本地时不检查网络
     */
    protected boolean isLocalList() {
        // Returns false here, so the adapter reports remote data unless a subclass overrides this.
        return false;
    }

    /**
     * 缩略图加标题
     */
    class ListAdapter extends WallpaperGridAdapter<MaterialItem> {

        ListAdapter(Context context) {
            // The inner class is not static, so each adapter is tied to its activity instance and
            // reaches loadVideos and isLocalList through it.
            super(context, false);
        }

        @Override
        protected DataSource<MaterialItem> loadData(Bundle extras) {
            // Ignores extras and asks the activity for the adapter's current page, so an
            // overridden loadVideos takes effect here.
            return loadVideos(pageIndex, pageSize);
        }

        /**
         * Reports whatever isLocalList currently returns, each time it is asked.
         */
        @Override
        public boolean isLocalData() {
            return isLocalList();
        }

        @Override
        protected String thumbUrl(MaterialItem item) {
            return item.thumbUrl;
        }

        @Override
        protected CharSequence title(MaterialItem item) {
            return item.title;
        }
    }
}

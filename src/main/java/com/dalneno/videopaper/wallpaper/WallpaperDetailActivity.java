/*
 * Base detail screen showing one wallpaper's image and title. onCreate first searches the initList
 * extra for a bean whose id, as returned by the subclass's idOf, equals the resId extra; a match
 * is shown at once with no request. Otherwise loadById runs on a worker thread. Its first item is
 * then shown on the UI thread, or a failure toast appears and the activity finishes.
 */
package com.dalneno.videopaper.wallpaper;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.WallpaperBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.ToastUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

/**
 * 壁纸详情：显示resId对应壁纸的大图与标题。壁纸在传入的列表(initList)中时直接显示，否则按id向服务端请求
 */
public abstract class WallpaperDetailActivity<T extends WallpaperBean> extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        final String resId = getIntent().getStringExtra("resId");
        ArrayList<T> list = getIntent().getParcelableArrayListExtra("initList");
        if (list != null) {
            for (T bean : list) {
                if (bean != null && resId != null && resId.equals(idOf(bean))) {
                    show(bean);
                    return;
                }
            }
        }
        // Without a resId there is nothing to fetch, so the screen stays empty instead of
        // finishing.
        if (resId == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final DataSource<T> source = loadById(resId);
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isFinishing is checked because the result may arrive after the user has
                        // left. Only the first item is used, and a null or empty result counts as
                        // a failure.
                        if (!isFinishing() && source != null && !source.items.isEmpty()) {
                            show(source.items.get(0));
                        } else if (!isFinishing()) {
                            ToastUtils.show(WallpaperDetailActivity.this, R.string.wallpaper_window_data_load_failed);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the title text and hands the image URL to ImageLoader, which loads it asynchronously
     * into the view.
     */
    private void show(T bean) {
        ((TextView) findViewById(R.id.tv_wallpaper_title)).setText(bean.title);
        ImageLoader.getInstance().displayImage(bean.imageUrl, (ImageView) findViewById(R.id.iv_wallpaper),
                ImageDisplayOptions.VIDEO_UNIT_ITEM_OPTIONS);
    }

    protected abstract String idOf(T bean);

    /**
     * 按id请求壁纸，在子线程调用
     */
    protected abstract DataSource<T> loadById(String resId);
}

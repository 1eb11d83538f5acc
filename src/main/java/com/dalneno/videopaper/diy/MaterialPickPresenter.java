/*
 * Presenter for the material picker. query and refresh only forward the arguments to the adapter:
 * query restarts from the first page and refresh loads the next one. loadBuckets queries the album
 * buckets on a worker thread, puts a synthetic "all" bucket first, and reports success or failure
 * to the fragment on the UI thread.
 */
package com.dalneno.videopaper.diy;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.GalleryImageAdapter;
import com.dalneno.videopaper.fragment.MaterialPickFragment;
import com.dalneno.videopaper.loader.NativeHelper;

import java.util.List;

import video.plugin.felink.com.lib_core_extend.mvp.BasePresenter;
import video.plugin.felink.com.lib_core_extend.mvp.callback.ResponseError;

/**
 * 选素材：按参数加载相册素材网格，并在子线程查出相册目录
 */
public class MaterialPickPresenter extends BasePresenter<MaterialPickFragment> {

    private final GalleryImageAdapter adapter;

    public MaterialPickPresenter(GalleryImageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 按参数从第一页重新加载
     */
    public void query(Bundle args) {
        adapter.refresh(args);
    }

    /**
     * 加载下一页
     */
    public void refresh(Bundle args) {
        adapter.loadMore(args);
    }

    /**
     * 相册目录(图片和视频)，最前面是全部素材(bucketId -101)
     */
    public void loadBuckets(final Context context) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // null means the media query failed, while an empty list is a valid result.
                final List<MaterialItem> buckets = NativeHelper.queryVideoBuckets(context, true, true);
                if (buckets != null) {
                    MaterialItem all = new MaterialItem();
                    all.bucketId = -101L;
                    all.bucketName = context.getString(R.string.diy_pick_all);
                    // The "all" bucket borrows the cover of the first real bucket, or has none
                    // when there are no buckets.
                    all.coverPath = buckets.isEmpty() ? null : buckets.get(0).coverPath;
                    // On success the list therefore always starts with the "all" entry; an empty
                    // query yields a list holding only that entry.
                    buckets.add(0, all);
                }
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have detached while the query ran, and the result is
                        // then dropped.
                        if (getView() == null) {
                            return;
                        }
                        if (buckets == null) {
                            getView().onBucketLoadFailed(new ResponseError(-1, "media query failed"));
                        } else {
                            getView().onBucketsLoaded(buckets);
                        }
                    }
                });
            }
        });
    }
}

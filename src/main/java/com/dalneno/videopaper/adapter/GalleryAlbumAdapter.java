/*
 * Lists the device's video albums for a picker, with a synthetic entry first whose bucketId is -1
 * and whose name is the fixed text 所有. loadData builds that list locally in one pass from
 * NativeHelper's video bucket query, and onBindHolder hides the cover image for the -1 entry while
 * loading the cover of every real album.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.loader.NativeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相册列表适配器
 */
public class GalleryAlbumAdapter extends EnhanceRecyclerAdapter<MaterialItem> {

    /**
     * One instance kept for the adapter's lifetime and placed first on every load; bucketId -1 is
     * what onBindHolder looks for.
     */
    private MaterialItem allAlbum = new MaterialItem();

    public GalleryAlbumAdapter(Context context, int itemLayout) {
        super(context, itemLayout);

        allAlbum.bucketId = -1;
        allAlbum.bucketName = "所有";
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);

        MaterialItem bucket = getItem(position);

        if (bucket == null) {
            return;
        }

        // INVISIBLE rather than GONE, so the synthetic row keeps the cover's space in the layout.
        if (bucket.bucketId == -1) {
            // 所有
            holder.setVisibility(R.id.iv_gallery_album_thumb, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.iv_gallery_album_thumb, View.VISIBLE);

            //加载图片
            holder.setImage(R.id.iv_gallery_album_thumb, bucket.coverPath, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        }

        holder.setText(R.id.tv_gallery_album_title, (CharSequence) bucket.bucketName);
    }

    @Override
    protected DataSource<MaterialItem> loadData(Bundle bundle) {
        DataSource<MaterialItem> dataSource = new DataSource<>();
        List<MaterialItem> buckets = new ArrayList<>();
        buckets.add(allAlbum);

        List<MaterialItem> mediaBuckets = NativeHelper.queryVideoBuckets(AppContext.getContext(), true, false);
        dataSource.getPageInfo().setTotalCount(0);

        // A null query result leaves only the synthetic entry in the list.
        if (mediaBuckets != null) {
            buckets.addAll(mediaBuckets);
        }

        dataSource.items.addAll(buckets);

        return dataSource;
    }

    @Override
    public boolean isLocalData() {
        return true;
    }
}

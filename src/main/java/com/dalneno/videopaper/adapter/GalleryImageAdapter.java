/*
 * Lists local images and videos from the MediaStore, newest first and in pages, optionally only
 * from one bucket and optionally with a camera entry at the start of page 1. Each page load
 * queries both the image and video tables in full, sorts the merged list by modification time and
 * then slices out the requested page. Binding hides the thumbnail for the camera entry and labels
 * video items.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.videopaper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册素材网格：媒体库中的图片和视频，从新到旧分页；参数带"bucketId"时只列该相册。
 * showCamera时第一页最前面是拍照入口(type为"camera")
 */
public class GalleryImageAdapter extends EnhanceRecyclerAdapter<MaterialItem> {

    private final boolean showCamera;

    public GalleryImageAdapter(Context context, int itemLayout, boolean showCamera) {
        super(context, itemLayout, true);
        this.showCamera = showCamera;
    }

    @Override
    public boolean isLocalData() {
        return true;
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        MaterialItem item = getItem(position);
        if (item == null) {
            return;
        }
        // The camera entry has no path, so its image is hidden (INVISIBLE keeps the cell's size)
        // and only the label is shown.
        if ("camera".equals(item.type)) {
            holder.setVisibility(R.id.iv_gallery_image, View.INVISIBLE);
            holder.setText(R.id.tv_gallery_image_label, context.getString(R.string.diy_pick_camera));
            return;
        }
        // Set back explicitly because a recycled holder may have been hidden by a camera entry.
        holder.setVisibility(R.id.iv_gallery_image, View.VISIBLE);
        holder.setImage(R.id.iv_gallery_image, "file://" + item.path, ImageDisplayOptions.CROP_CENTER_ITEM_OPTIONS);
        boolean video = item.mimeType != null && item.mimeType.startsWith("video/");
        // Non-video items get an empty label, so a recycled cell does not keep the video text.
        holder.setText(R.id.tv_gallery_image_label, video ? context.getString(R.string.diy_pick_video) : "");
    }

    @Override
    protected DataSource<MaterialItem> loadData(Bundle args) {
        List<MaterialItem> media = queryMedia(args != null && args.containsKey("bucketId") ? args.getLong("bucketId") : null);
        DataSource<MaterialItem> dataSource = new DataSource<>();
        // Pages start at 1: with pageSize 20, page 2 covers media indices 20 to 39, and hasMore is
        // 40 < media.size().
        int from = (pageIndex - 1) * pageSize;
        // The camera entry is extra, so page 1 then holds pageSize + 1 items.
        if (showCamera && pageIndex == 1) {
            MaterialItem camera = new MaterialItem();
            camera.type = "camera";
            dataSource.items.add(camera);
        }
        // A negative start (pageIndex below 1) fails the i >= 0 check at once and adds no media.
        for (int i = from; i >= 0 && i < media.size() && i < from + pageSize; i++) {
            dataSource.items.add(media.get(i));
        }
        dataSource.getPageInfo().hasMore = from + pageSize < media.size();
        dataSource.getPageInfo().setTotalCount(media.size());
        return dataSource;
    }

    private List<MaterialItem> queryMedia(Long bucketId) {
        List<MaterialItem> items = new ArrayList<>();
        // Modification times are kept beside the items for the sort, in a map keyed by the item
        // objects themselves.
        final Map<MaterialItem, Long> modified = new HashMap<>();
        String selection = bucketId == null ? null : "bucket_id = ?";
        String[] selectionArgs = bucketId == null ? null : new String[]{String.valueOf(bucketId)};
        // Images and videos come from two separate content URIs and are merged into one list.
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_MODIFIED, "bucket_id"},
                        selection, selectionArgs, null);
                while (cursor != null && cursor.moveToNext()) {
                    MaterialItem item = new MaterialItem();
                    item.path = cursor.getString(0);
                    item.mimeType = cursor.getString(1);
                    item.bucketId = cursor.getLong(3);
                    modified.put(item, cursor.getLong(2));
                    items.add(item);
                }
            } catch (Exception e) {
                // A failing query on one table is logged, and the other table is still read.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // 按修改时间从新到旧
        Collections.sort(items, new Comparator<MaterialItem>() {
            @Override
            public int compare(MaterialItem a, MaterialItem b) {
                // b is compared before a, so the sort runs in descending order, newest first.
                return modified.get(b).compareTo(modified.get(a));
            }
        });
        return items;
    }
}

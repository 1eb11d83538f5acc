/*
 * Album menu that lies over the material grid and starts hidden. show() fills a list with album
 * entries, sets its height and shows it. Tapping an entry hides the menu before telling the
 * listener passed to that call.
 */
package com.dalneno.videopaper.activity.diymake.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.GalleryAlbumAdapter;

import java.util.List;

/**
 * 相册目录菜单：盖在素材网格上的相册列表，选中一项后收起
 */
public class AlbumBucketMenuView extends FrameLayout {

    public interface OnBucketSelectedListener {
        void onBucketSelected(MaterialItem item);
    }

    private final RecyclerView listView;
    private final GalleryAlbumAdapter adapter;
    /**
     * Replaced on each show(), so a click reports only to the listener given in the latest call.
     */
    private OnBucketSelectedListener listener;

    public AlbumBucketMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new RecyclerView(context);
        // An opaque white background keeps the grid beneath from showing through the list.
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GalleryAlbumAdapter(context, R.layout.item_gallery_album);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                MaterialItem item = adapter.getItem(position);
                // The menu is hidden before the listener runs. A listener that calls show() again
                // therefore leaves the menu visible.
                hide();
                if (listener != null) {
                    listener.onBucketSelected(item);
                }
            }
        });
        listView.setAdapter(adapter);
        // WRAP_CONTENT is only the starting height; show() sets the real one.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * @param height 菜单的高度，未布局(0)时占满
     */
    public void show(int height, List<MaterialItem> buckets, OnBucketSelectedListener listener) {
        this.listener = listener;
        adapter.setItems(buckets);
        // A height of 0 or less, as before layout, makes the list fill the whole menu.
        listView.getLayoutParams().height = height > 0 ? height : LayoutParams.MATCH_PARENT;
        listView.requestLayout();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

/*
 * Caches child views by id and offers shortcuts for text, visibility, tags, images and click
 * listeners. The holder is its row's click listener. onClick resolves the current adapter position
 * and passes it, with the view type given at creation, to the owning adapter's
 * onItemClickListener. Passing this holder to setOnClickListener makes a child view act like a
 * click on the whole row.
 */
package com.dalneno.corelib.rv;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表通用ViewHolder：缓存子View，提供常用的设置方法；点击时把条目点击转给所属适配器的监听
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final SparseArray<View> views = new SparseArray<>();

    private final BaseRecyclerAdapter adapter;

    private final int viewType;

    public BaseRecyclerViewHolder(View itemView, BaseRecyclerAdapter adapter, int viewType) {
        super(itemView);
        this.adapter = adapter;
        this.viewType = viewType;
        // The row click is wired once here, and onClick reads the adapter's listener at click
        // time, so a listener set later still works.
        itemView.setOnClickListener(this);
    }

    /**
     * 创建时的条目类型
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * 查找子View，找到后缓存
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id is cached as null, so the search is repeated on each call, and the set*
            // helpers will throw on it.
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * 绑定本条目的数据，保存在条目View的tag中
     */
    public void setData(Object data) {
        // This uses the row's own tag. setTag(viewId, ...) tags a child view instead.
        itemView.setTag(data);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }

    /**
     * 用ImageLoader加载图片，url可为"drawable://资源id"
     */
    public void setImage(int viewId, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(viewId), options);
    }

    /**
     * 子View的点击监听；传入本holder时，点击该子View等同点击整个条目
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition gives the position at click time, not at bind time, so an item
        // inserted above the row is taken into account. NO_POSITION, for a row being removed or a
        // pending update, is ignored.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.onItemClickListener != null) {
            // The parent is cast to ViewGroup, which is the RecyclerView holding this row.
            adapter.onItemClickListener.onItemClick((ViewGroup) itemView.getParent(), itemView, position, viewType);
        }
    }
}

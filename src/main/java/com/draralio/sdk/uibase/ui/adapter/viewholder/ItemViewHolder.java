/*
 * Abstract binder for one data type in a multi-type list: a subclass creates its holder VH for a
 * parent and view type, then fills it with a T at a position.
 */
package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * MultiAdapter 中一种数据（T）的条目：创建并绑定它的 ViewHolder（VH）
 */
public abstract class ItemViewHolder<T, VH extends RecyclerView.ViewHolder> {

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position, T data);
}

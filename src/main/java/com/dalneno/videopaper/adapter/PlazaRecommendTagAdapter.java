/*
 * Shows recommended tag names in cells and starts loading them itself the first time it is
 * attached with no data.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dalneno.corelib.bean.TagInfo;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;

/**
 * 推荐标签：标签名的格子，放到列表上时开始加载。服务端列表中名为"全部"的一项是全部标签的入口
 */
public class PlazaRecommendTagAdapter extends EnhanceRecyclerAdapter<TagInfo> {

    public PlazaRecommendTagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public static boolean isAllTagEntry(Context context, TagInfo tagInfo) {
        // An exact string match against the localized resource text; a null name gives false.
        return context.getString(R.string.plaza_all_tag_entry).equals(tagInfo.name);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching again after data has loaded does not start another request.
        if (isDataEmpty()) {
            refresh(null);
        }
    }

    @Override
    protected DataSource<TagInfo> loadData(Bundle extras) {
        // Pages are fetched from the network ConfigManager using the base adapter's pageIndex and
        // pageSize.
        return ConfigManager.getRecommendTags(pageIndex, pageSize);
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        holder.setText(R.id.tv_tag_name, getItem(position).name);
    }
}

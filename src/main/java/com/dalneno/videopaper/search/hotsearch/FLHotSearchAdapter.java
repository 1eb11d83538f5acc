/*
 * Adapter that shows each hot word as a numbered row, with a first colour and a visible tag for
 * the top three positions and a second colour with no tag for the rest.
 */
package com.dalneno.videopaper.search.hotsearch;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;

import java.util.List;

public class FLHotSearchAdapter extends EnhanceRecyclerAdapter<HotSearchItem>{

    public FLHotSearchAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);
        HotSearchItem item = getItem(position);
        if (item == null) {
            return;
        }

        holder.setText(R.id.text_view_number, "" + item.rank);
        // Goes by adapter position, not by item.rank, so the highlight follows list order even if
        // ranks were set differently.
        if (position < 3) { // 头 3 个，显示热度提示。
            holder.setTextColor(R.id.text_view_number, Color.parseColor("#ff5a5a"));
            holder.setVisibility(R.id.text_view_tag, View.VISIBLE);
        } else { // 后面的不显示提示。
            holder.setTextColor(R.id.text_view_number, Color.parseColor("#fe9b2a"));
            // INVISIBLE rather than GONE keeps the tag's space, so rows stay aligned with the top
            // three.
            holder.setVisibility(R.id.text_view_tag, View.INVISIBLE);
        }
        holder.setText(R.id.text_view_text, item.word);
    }

    /**
     * Appends to the existing rows rather than replacing them, so each call adds more rows; it
     * refreshes even when the list is null or empty.
     */
    @Override
    public void addData(List<HotSearchItem> list) {
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }

        notifyDataSetChanged();
    }
}
